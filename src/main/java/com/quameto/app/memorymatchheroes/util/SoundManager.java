package com.quameto.app.memorymatchheroes.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Arrays;
import java.util.List;

/**
 * Note SoundPool soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
 * Creating the SoundPool object takes the maximum number of streams as its first param 
 * and since we're using SoundPool for sound effects a value of STREAM_MUSIC. 
 * 
 * The 3rd param is not used, so it's set to 0. To load a sound into the SoundPool object we use:
 * 
 * int soundID = soundPool.load(Context, ResourceID, 1);
 * 
 * This loads a sound from the resources with the given ResourceID. 
 * This returns an ID that we can use to play or free the sound.
 * 
 * To play the given sound:
 * 
 * float AudioManager = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
 * float max = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
 * float vol = AudioManager / max;
 * 
 * soundPool.play(soundID, vol, vol, 1, 0, 1.0f);
 * 
 * We're passing the sound ID and the relative volume to the play method along 
 * with a priority, loop count and playback rate. 
 * In this case we'll leave the loop count as 0 so the sound only plays once. 
 * The playback rate is 1 which is normal speed.
 * 
 * To loop a sound, we pass the value -1 as the loop count parameter. 
 * When we want to reclaim the sound (for example if the player returns to the menu screen) 
 * we can remove it from memory:
 * 
 * soundPool.unload(soundID);
 * 
 * 
 */
public class SoundManager {
    /**
     * Its size limits how many sounds can play at the same time.
     */
    private SoundPool soundPool;							// Used to play short sounds
    private List<SoundList> soundList;						// List with the Sounds to be play
	private Context ctx;
	private AudioManager audioManager;						// Used to get Max volume of audio

	/**
	 * Pairs the load ID returned by SoundPool.load with the stream ID of the most recent play,
	 * which stop, pause and resume need.
	 */
	private class SoundList {
		private int loadID = 0;								// ID used when adding the Sound to SoundPool
		private int playID = 0;								// ID used when playing the Sound
		
		public int getLoadID() {
			return loadID;
		}
		public void setLoadID(int loadID) {
			this.loadID = loadID;
		}
		public int getPlayID() {
			return playID;
		}
		public void setPlayID(int playID) {
			this.playID = playID;
		}
	}
    
    /**
     * Constructor  
     *  
     * @param ctx	Activity Context
     * @param maxStreams Number of sound that can be use at the same time
     */
    public SoundManager(Context ctx, int maxStreams) {
        this.ctx = ctx;
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        // fixed-size list, one entry per stream
        soundList = Arrays.asList(new SoundList[maxStreams]);
        for (int i=0; i<soundList.size(); i++) {
        	soundList.set(i, new SoundList());
        }
        audioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Add a sound to be use by the app
     * @param index App Index for Sound
     * @param ResourceID ID ID of the resource
     */
    public void addSound(int index,  int ResourceID) {
    	// SP Load ID
    	soundList.get(index).setLoadID(soundPool.load(ctx, ResourceID, 1));

    }
 
    /**
     * It plays the sound once.
     * @param index The sound to be playFX
     */
    public void playSound(int index) {
    	// Volume relative to the ring stream
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Scales the ring volume to 0–1 for SoundPool. For example, 5 of 7 gives about 0.71. A max
        // volume of 0 would produce NaN.
        volume = volume / maxVolume;
         
        // SP Play ID
        soundList.get(index).setPlayID(soundPool.play(soundList.get(index).getLoadID(), volume, volume, 1, 0, 1f));
    }
 
    /**
     * It plays the sound in a loop, until it is stopped.
     * @param index The sound to be playFX.
     */
    public void playLoopedSound(int index) {
    	// Volume relative to the music stream
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = volume / maxVolume;
        // SP Play ID      
        soundList.get(index).setPlayID(soundPool.play(soundList.get(index).getLoadID(), volume, volume, 1, -1, 1f));
    }
 
    /**
     * Stop the sound being played.
     * @param index  The sound to be stopped.
     */
    public void stopLoopedSound(int index) {
        soundPool.stop(soundList.get(index).getPlayID());
    }
 
 
    /**
     * Pause the sound being played.
     * @param index  The sound to be pause
     */
    public void pauseLoopedSound(int index) {
        soundPool.pause(soundList.get(index).getPlayID());
    }
 
    /**
     * Resume a paused sound.
     * @param index The sound to be resumed
     */
    public void resumeLoopedSound(int index) {
        soundPool.resume(soundList.get(index).getPlayID());
    }   
 
    /**
     * CleanUp all the sounds. call when ending our SP
     */
    public void soundCleanUp() {
        soundPool.release();
        // After release every other method throws NullPointerException, so this must be the last
        // call on the manager.
        soundPool = null;
    }

}
