package com.quameto.app.memorymatchheroes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.esotericsoftware.minlog.Log;
import com.google.ads.AdView;
import com.quameto.app.memorymatch.library.R;
import com.quameto.app.memorymatchheroes.model.Advertise;
import com.quameto.app.memorymatchheroes.util.GetVersion;

/**
 * Main menu screen. It lets the player set a name, game level, sound, vibration and the show/hide
 * matched cards option, then starts MemoryMatchGame. All settings are stored in the
 * MemoryMatchInterface singleton, not in this Activity.
 */
public class MemoryMatchMain extends Activity implements SeekBar.OnSeekBarChangeListener {
	private static final String TAG = MemoryMatchMain.class.getSimpleName();

	private MemoryMatchInterface mmi;

	private Advertise ad; 
	
	private Context ctx;
	
	private Resources res;
	private RelativeLayout rlTop, rlAdView;
	private TextView tvGameLevel, tvAbout;
	private ImageView ivStartGame;
	private EditText etPlayer;
	private SeekBar sbGameLevel;	
	private ImageButton ibSoundOnOff, ibVibrateOnOff, ibShowHideMatched;
	private FrameLayout flTop;
	private ImageView ivHeroes;
	
	private AdView adView;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ctx=this;
		res=ctx.getResources();
		
		// Get Memory Match Interface singleton for Application specific context etc.
		if (mmi==null) {
	    	mmi = MemoryMatchInterface.getInstance();
	    	// The application context is stored, so the long-lived singleton does not hold a
	    	// reference to this Activity.
	    	mmi.setAppCtx(ctx.getApplicationContext());
		}

		// Set the LOG Level
		mmi.setLogLevel(Log.LEVEL_ERROR);
		Log.set(mmi.getLogLevel());	

		Log.debug(TAG, "onCreate()");

	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    // Fullscreen is applied only when debug logging is off, so the status bar stays visible
	    // while debugging.
	    if (!Log.DEBUG) {
	    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }

		// Left title icon only on API 10 and below
	    int version = Build.VERSION.SDK_INT;	
	    if (version<=Build.VERSION_CODES.GINGERBREAD_MR1) {
	    	// requestWindowFeature must be called before setContentView. The feature drawable can
	    	// only be set after it, which is why the version check is split around setContentView.
	    	requestWindowFeature(Window.FEATURE_LEFT_ICON);
	    }
		setContentView(R.layout.main);

	    if (version<=Build.VERSION_CODES.GINGERBREAD_MR1) {
	    	getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,R.drawable.bt_show_matched);
	    }
		
		
    	flTop=(FrameLayout)findViewById(R.id.flTop);    	
    	ivHeroes=(ImageView)flTop.findViewById(R.id.ivHeroes);
    	rlTop=(RelativeLayout)flTop.findViewById(R.id.rlTop);
    	tvGameLevel=(TextView)rlTop.findViewById(R.id.tvGameLevel);
    	sbGameLevel=(SeekBar)rlTop.findViewById(R.id.sbGameLevel);
    	ivStartGame = (ImageView)rlTop.findViewById(R.id.ivStartGame);    	
    	etPlayer=(EditText)rlTop.findViewById(R.id.etPlayer);
    	ibSoundOnOff=(ImageButton)rlTop.findViewById(R.id.ibSoundOnOff);
    	ibVibrateOnOff=(ImageButton)rlTop.findViewById(R.id.ibVibrateOnOff);
    	ibShowHideMatched=(ImageButton)rlTop.findViewById(R.id.ibShowHideMatched);
    	tvAbout=(TextView)rlTop.findViewById(R.id.tvAbout);
    	rlAdView=(RelativeLayout)rlTop.findViewById(R.id.rlAdView);

    	tvAbout.setText(res.getString(R.string.app_name)+" - V"+ GetVersion.getVersionNumber(ctx));
    	
    	mmi.loadSounds(ctx);
    	
    	// We don't want the focus to be on the EditText since we want the user 
    	// to have to click to it.
		ivStartGame.requestFocus();

		// Set sound/vibrate/show/hide display based on game settings
	    if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {			    
		    if (mmi.isSoundOn()) {
		    	ibSoundOnOff.setBackgroundDrawable(res.getDrawable(R.drawable.bt_sound_on));
		    } else {
		    	ibSoundOnOff.setBackgroundDrawable(res.getDrawable(R.drawable.bt_sound_off));	
		    }
		    if (mmi.isVibrateOn()) {
		    	ibVibrateOnOff.setBackgroundDrawable(res.getDrawable(R.drawable.bt_vibrate_on));
		    } else {
		    	ibVibrateOnOff.setBackgroundDrawable(res.getDrawable(R.drawable.bt_vibrate_off));	
		    }
		    if (mmi.isShowMatched()) {
		    	ibShowHideMatched.setBackgroundDrawable(res.getDrawable(R.drawable.bt_show_matched));
		    } else {
		    	ibShowHideMatched.setBackgroundDrawable(res.getDrawable(R.drawable.bt_hide_matched));	
		    }
	    } else {		    
		    if (mmi.isSoundOn()) {
		    	ibSoundOnOff.setBackground(res.getDrawable(R.drawable.bt_sound_on));
		    } else {
		    	ibSoundOnOff.setBackground(res.getDrawable(R.drawable.bt_sound_off));	
		    }
		    if (mmi.isVibrateOn()) {
		    	ibVibrateOnOff.setBackground(res.getDrawable(R.drawable.bt_vibrate_on));
		    } else {
		    	ibVibrateOnOff.setBackground(res.getDrawable(R.drawable.bt_vibrate_off));	
		    }
		    if (mmi.isShowMatched()) {
		    	ibShowHideMatched.setBackground(res.getDrawable(R.drawable.bt_show_matched));
		    } else {
		    	ibShowHideMatched.setBackground(res.getDrawable(R.drawable.bt_hide_matched));	
		    }			    
	    }
    	
	    // Set the SeekBar listener so we can adjust game levels
		sbGameLevel.setOnSeekBarChangeListener(this);
		etPlayer.setText(mmi.getPlayerName());
		
		// Get the display metrics so we can set the width for the Heroes image
		// in proportion to the screen size
		Display display = getWindowManager().getDefaultDisplay(); 
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// The density is stored so that mmi.getDp can convert dp values to pixels for the image
		// sizing below.
		mmi.setDensityScale(outMetrics.density);
		mmi.setScreenWidthDp(outMetrics.widthPixels);
		
		// Load the ad		
		ad=new Advertise(ctx);
		adView = ad.startAdView(adView, rlAdView, false);
		
		// Size the Heroes for the screen
		
		// First we need to get the w/h ratio from the image.  We do this by NOT getting the actual
		// image (but we could).  Plus we then won't have to recycle it to free up memory.  By using
		// the inJustDecodeBounds = true parameter we can just get the boundaries without retrieving the entire image.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call returns no bitmap. It only fills options.outWidth
		// and options.outHeight, so there is nothing to recycle afterwards.
		BitmapFactory.decodeResource(res, R.drawable.heroes, options);
		// Get the aspect ratio of the image
		float heroesImageProportion = (float)options.outWidth / (float)options.outHeight;

		// Screen width minus 15 dp each side for spacing
		int newImageWidth = outMetrics.widthPixels - (mmi.getDp(15) * 2);
		
		// Height keeps the image's aspect ratio, and the + 0.5f rounds to the nearest pixel
		// instead of truncating. For example, a 900x600 image gives a proportion of 1.5, so a
		// width of 451 px gives 451 / 1.5 + 0.5 = 301.17, which becomes 301 px.
		FrameLayout.LayoutParams  flParams = new  FrameLayout.LayoutParams(
				newImageWidth,						
				(int) (newImageWidth/heroesImageProportion + 0.5f),
				Gravity.CENTER);
		ivHeroes.setLayoutParams(flParams);
		
		// Set the image to the background
		ivHeroes.setImageResource(R.drawable.heroes);
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.debug(TAG, "onRestart()");
	}


	@Override
	protected void onStart() {
		super.onStart();
		Log.debug(TAG, "onStart()");
	}


	@Override
	protected void onResume() {
		super.onResume();
		Log.debug(TAG, "onResume()");
		// Sync up stored settings
		setGameLevelText();
        // The label is set first because setProgress does not call onProgressChanged when the
        // progress is already at this value.
        sbGameLevel.setProgress(mmi.getGameLevel());
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.debug(TAG, "onPause()");
	}


	@Override
	protected void onStop() {
		super.onStop();
		Log.debug(TAG, "onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		Log.debug(TAG, "onDestroy()");
		// This pairs with startAdView in onCreate and uses the same adView field.
		ad.stopAdView(adView);
		ad=null;
		flTop = null;
		System.gc();
	}

	@Override
	public void onBackPressed() {
		Log.debug(TAG, "onBackPressed()");
		// The sound manager is released here before finishing. mmi.sm is null after this, so the
		// click sounds in this class cannot run again on it.
		mmi.sm.soundCleanUp();
		mmi.sm=null;	
		finish();		
	}

	@SuppressWarnings("deprecation")
	public void onClickStartGameButton(View v) {
    	Log.debug(TAG, "onClickStartGameButton()");
    	
    	// The click sound plays only when sound is enabled. Sound id 2 is the shared button click
    	// used by every handler here.
    	if (mmi.isSoundOn()) {
    	 	mmi.sm.playSound(2);
    	}	
    	
    	// setAlpha(float) only exists from API 11 on
	    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
	    	// setAlpha(int) takes 0-255. 154 is about 60% of 255, which matches the .6f used on
	    	// newer APIs.
	    	ivStartGame.setAlpha(154);
	    } else {
	    	ivStartGame.setAlpha(.6f);
	    }

    	// The player name is saved only when the game starts. Edits are not stored if the user
    	// leaves another way.
    	mmi.setPlayerName(etPlayer.getText().toString());
    	
    	// Shuffle the index to the heroes card
    	mmi.shuffleCardCurrentGame();
    	
		Intent i = new Intent(this, MemoryMatchGame.class);
		// CLEAR_TOP together with finish() keeps this menu off the back stack once the game
		// starts.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	@SuppressWarnings("deprecation")
	public void onClickSoundOnOffToggle(View v) {
    	Log.debug(TAG, "onClickSoundOnOffToggle()");

    	// If we turn it off we don't want to hear the button click
    	if (mmi.isSoundOn()) {
    		mmi.sm.playSound(2);
    	}
	    if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
		    if (mmi.isSoundOn()) { 
		    	mmi.setSoundOn(false);
		    	ibSoundOnOff.setBackgroundDrawable(res.getDrawable(R.drawable.bt_sound_off));
		    } else {
		    	mmi.setSoundOn(true);
		    	ibSoundOnOff.setBackgroundDrawable(res.getDrawable(R.drawable.bt_sound_on));
		    }
	    } else {
		    if (mmi.isSoundOn()) { 
		    	mmi.setSoundOn(false);
		    	ibSoundOnOff.setBackground(res.getDrawable(R.drawable.bt_sound_off));
		    } else {
		    	mmi.setSoundOn(true);
		    	ibSoundOnOff.setBackground(res.getDrawable(R.drawable.bt_sound_on));
		    }
	    	
	    }
	}

	@SuppressWarnings("deprecation")
	public void onClickVibrateOnOffToggle(View v) {
    	Log.debug(TAG, "onClickVibrateOnOffToggle()");

    	// The click is played before the vibrate state changes, so it depends only on the sound
    	// setting.
    	if (mmi.isSoundOn()) {
    		mmi.sm.playSound(2);
    	}    	

	    if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
		    if (mmi.isVibrateOn()) { 
		    	mmi.setVibrateOn(false);
		    	ibVibrateOnOff.setBackgroundDrawable(res.getDrawable(R.drawable.bt_vibrate_off));
		    } else {
		    	mmi.setVibrateOn(true);
		    	ibVibrateOnOff.setBackgroundDrawable(res.getDrawable(R.drawable.bt_vibrate_on));
		    }
	    } else {
		    if (mmi.isVibrateOn()) { 
		    	mmi.setVibrateOn(false);
		    	ibVibrateOnOff.setBackground(res.getDrawable(R.drawable.bt_vibrate_off));
		    } else {
		    	mmi.setVibrateOn(true);
		    	ibVibrateOnOff.setBackground(res.getDrawable(R.drawable.bt_vibrate_on));
		    }
	    	
	    	
	    }
	    
	}

	@SuppressWarnings("deprecation")
	public void onClickShowHideMatchedToggle(View v) {
    	Log.debug(TAG, "onClickShowHideMatchedPairsToggle()");

    	if (mmi.isSoundOn()) { 
    		mmi.sm.playSound(2);
    	}
    	
	    if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
		    if (mmi.isShowMatched()) { 
		    	mmi.setShowMatched(false);
		    	ibShowHideMatched.setBackgroundDrawable(res.getDrawable(R.drawable.bt_hide_matched));
		    } else {
		    	mmi.setShowMatched(true);
		    	ibShowHideMatched.setBackgroundDrawable(res.getDrawable(R.drawable.bt_show_matched));
		    }
	    } else {
		    if (mmi.isShowMatched()) { 
		    	mmi.setShowMatched(false);
		    	ibShowHideMatched.setBackground(res.getDrawable(R.drawable.bt_hide_matched));
		    } else {
		    	mmi.setShowMatched(true);
		    	ibShowHideMatched.setBackground(res.getDrawable(R.drawable.bt_show_matched));
		    }
	    	
	    }
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
    	Log.debug(TAG, "onProgressChanged() - SeekBar");
    	// This fires for the setProgress call in onResume as well as for user drags, which is why
    	// fromUser is ignored. The stored level and the label are kept in step either way.
    	mmi.setGameLevel(progress);
    	setGameLevelText();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private void setGameLevelText() {
		// The level is stored 0-based and shown 1-based. It indexes a row of gameLevelMatrix,
		// whose [0] and [1] entries are shown as the grid size, so the SeekBar maximum must not go
		// past the last row.
		tvGameLevel.setText("Game Level: " + (mmi.getGameLevel()+1) + 
				" (" + mmi.gameLevelMatrix[mmi.getGameLevel()][0] + "x" + mmi.gameLevelMatrix[mmi.getGameLevel()][1] + ")");
	}
}
