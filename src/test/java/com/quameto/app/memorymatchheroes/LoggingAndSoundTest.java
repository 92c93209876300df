/*
 * Drives three utilities and checks what each leaves behind: LogControl sending System.out to a
 * dated log file under external storage and back to the console, SDCardUtil's mounted check, and
 * SoundManager's one-shot and looped playback, seen through its SoundPool read by reflection and
 * Robolectric's shadow of that pool. The results are checked on the files, the shadowed storage
 * state and the recorded playbacks.
 */
package com.quameto.app.memorymatchheroes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Environment;

import com.quameto.app.memorymatch.library.R;
import com.quameto.app.memorymatchheroes.util.LogControl;
import com.quameto.app.memorymatchheroes.util.SDCardUtil;
import com.quameto.app.memorymatchheroes.util.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggingAndSoundTest {

	@Test
	public void theLogGoesToADatedFileAndBackToTheConsoleWhereTheEmptyLogsAreDeleted() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Quameto/MemoryMatchHeroes");
		// mkdirs returning true proves the folder did not exist before, so the empty old log made
		// next is the only file in it.
		assertTrue(folder.mkdirs());
		File empty = new File(folder, "MemoryMatchHeroes-20200101_000000.log");
		assertTrue(empty.createNewFile());
		PrintStream console = System.out;

		LogControl.writeTo("console");
		// Logging to the console keeps the very same PrintStream and leaves the file flag off.
		assertSame(console, System.out);
		assertFalse(LogControl.isLogToFile());

		LogControl.writeTo("file");
		assertTrue(LogControl.isLogToFile());
		// System.out has been replaced, so this line goes to the new dated file and not to the
		// console.
		System.out.println("to the log");
		// This call must also restore the console; afterwards the pre-made empty log is gone and
		// only the new log, which has content, is left.
		LogControl.deleteEmptyLogFile();
		assertSame(console, System.out);
		File[] logs = folder.listFiles();
		assertEquals(1, logs.length);
		// The name is passed as the assertion message so a mismatch shows it; the pattern wants
		// eight digits, an underscore and six digits.
		assertTrue(logs[0].getName(), logs[0].getName().matches("MemoryMatchHeroes-\\d{8}_\\d{6}\\.log"));
		// The file holds exactly the printed line and its newline, so nothing else was written to
		// it.
		assertArrayEquals("to the log\n".getBytes(), Files.readAllBytes(logs[0].toPath()));
	}

	@Test
	public void theStorageServesOnlyWhenMountedForWriting() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(SDCardUtil.checkSDCardMounted());
		// A read-only mount does not count as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(SDCardUtil.checkSDCardMounted());
	}

	@Test
	public void aSoundPlaysOnceOrInALoopUntilTheManagerIsReleased() {
		// The sound is registered under key 2, and every later call addresses it by that key, not
		// by the resource id.
		SoundManager sounds = new SoundManager(RuntimeEnvironment.getApplication(), 3);
		sounds.addSound(2, R.raw.succes);
		sounds.playSound(2);
		sounds.playLoopedSound(2);
		sounds.pauseLoopedSound(2);
		sounds.resumeLoopedSound(2);
		// Pausing, resuming and stopping the loop start no new playback, so only the two plays are
		// recorded.
		sounds.stopLoopedSound(2);
		SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
		List<ShadowSoundPool.Playback> plays = shadowOf(pool).getResourcePlaybacks(R.raw.succes);
		assertEquals(2, plays.size());
		assertEquals(0, plays.get(0).loop);
		// The one-shot play has loop 0, played once; the looped one has -1, SoundPool's value for
		// repeating until stopped.
		assertEquals(-1, plays.get(1).loop);

		sounds.soundCleanUp();
		// Cleanup releases the pool and clears the field.
		assertNull(ReflectionHelpers.getField(sounds, "soundPool"));
	}
}
