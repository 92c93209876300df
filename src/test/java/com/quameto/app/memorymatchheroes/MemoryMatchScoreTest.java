/*
 * Tests the score screen against a gscore file in the app's external files folder, where each line
 * is a level, a player and a time in milliseconds, each in double quotes and separated by commas.
 * The screen ranks a finished game's time among the ten best of the current level, shows them and
 * saves the file. gameEnded makes that result through the singleton's clock on the paused looper
 * and builds the screen, and rows reads the shown entries back, starring the yellow, highlighted
 * one. The tests cover the ranking messages, keeping other levels' lines, reset, navigation, and a
 * file that cannot be written.
 */
package com.quameto.app.memorymatchheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.quameto.app.memorymatch.library.R;
import com.quameto.app.memorymatchheroes.util.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryMatchScoreTest {

	private MemoryMatchInterface mmi;
	private File gscore;

	@Before
	public void setUp() {
		Launch.resetGame();
		mmi = MemoryMatchInterface.getInstance();
		mmi.setAppCtx(RuntimeEnvironment.getApplication());
		// The file the screen reads and writes; store seeds it and stored reads it back.
		gscore = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gscore");
	}

	/** A game of the stored level (index 1) has ended: the score screen opens on its player and time. */
	private ActivityController<MemoryMatchScore> gameEnded(String player, int ms) {
		mmi.setPlayerName(player);
		mmi.startChrono();
		// The clock follows the looper's time, so the recorded game time is exactly ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		mmi.stopChrono();
		return Robolectric.buildActivity(MemoryMatchScore.class).setup();
	}

	/** The shown rows as "name time", a * after the highlighted ones. */
	private static List<String> rows(Activity score) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			// The row views are taken as ids three apart, counted from the first name and value
			// ids, so the resource ids must keep that spacing.
			TextView name = score.findViewById(R.id.scoreName0 + 3 * i);
			TextView value = score.findViewById(R.id.scoreValue0 + 3 * i);
			// Rows with an empty time are unused slots and are left out.
			if (value.getText().length() > 0) {
				// Dots in the shown name are removed before comparing.
				rows.add(name.getText().toString().replace(".", "") + " " + value.getText()
						+ (value.getCurrentTextColor() == Color.YELLOW ? "*" : ""));
			}
		}
		return rows;
	}

	private static String message(Activity score) {
		return ((TextView) score.findViewById(R.id.tvScore)).getText().toString();
	}

	private void store(String... lines) throws Exception {
		gscore.getParentFile().mkdirs();
		Files.write(gscore.toPath(), Arrays.asList(lines));
	}

	private List<String> stored() throws Exception {
		return Files.readAllLines(gscore.toPath());
	}

	private static String line(int level, String player, int ms) {
		// line(1, "Ana", 5000) gives "1","Ana","5000", with each field in double quotes.
		return "\"" + level + "\",\"" + player + "\",\"" + ms + "\"";
	}

	@Test
	public void theTimeIsRankedAgainstTheLevelsTopTen() throws Exception {
		// On an empty level the first time makes the top ten; a better time then ranks best and
		// goes first, and the earlier one stays.
		Activity first = gameEnded("Ana", 5000).get();
		assertEquals(first.getString(R.string.congrat_top), message(first));
		assertEquals(Arrays.asList("Ana 00:05.00*"), rows(first));

		Activity best = gameEnded("Bob", 4000).get();
		assertEquals(best.getString(R.string.congrat_best), message(best));
		assertEquals(Arrays.asList("Bob 00:04.00*", "Ana 00:05.00"), rows(best));

		String[] full = new String[10];
		for (int i = 0; i < 10; i++) {
			full[i] = line(1, "P" + i, 1000 * (i + 1));
		}
		// Ten stored times from 1000 to 10000 fill the list, so 10000 only ties the slowest and
		// stays out; the message shows the time and the file is unchanged.
		store(full);
		Activity slow = gameEnded("Cy", 10000).get();
		assertEquals(slow.getString(R.string.your_score) + " 00:10.00" + slow.getString(R.string.keep_training), message(slow));
		assertEquals(Arrays.asList(full), stored());

		// 9500 beats the tenth time of 10000, so it takes the last row and the slowest entry
		// drops, keeping ten rows.
		Activity eleventh = gameEnded("Di", 9500).get();
		assertEquals(eleventh.getString(R.string.congrat_top), message(eleventh));
		List<String> rows = rows(eleventh);
		assertEquals(10, rows.size());
		assertEquals("P8 00:09.00", rows.get(8));
		assertEquals("Di 00:09.50*", rows.get(9));
	}

	@Test
	public void theOtherLevelsSurviveASaveAndALevelIsReadBackAfterANewLaunch() throws Exception {
		store(line(2, "Yan", 7000), line(0, "Zed", 3000));
		gameEnded("Ana", 5000);
		// Re-running setUp gives a new singleton, which must read level 1 back from the file.
		setUp();
		Activity again = gameEnded("Bob", 6000).get();
		assertEquals(Arrays.asList("Ana 00:05.00", "Bob 00:06.00*"), rows(again));
		// The saved lines come back in order of level, then time, and the lines of levels 0 and 2
		// survive.
		assertEquals(Arrays.asList(line(0, "Zed", 3000), line(1, "Ana", 5000), line(1, "Bob", 6000), line(2, "Yan", 7000)), stored());
	}

	@Test
	public void resetEmptiesTheShownLevelsListOnly() throws Exception {
		store(line(0, "Zed", 3000), line(1, "P0", 1000));
		Activity score = gameEnded("Ana", 5000).get();
		score.findViewById(R.id.ivResetScore).performClick();
		// Reset removes only level 1's lines, then the screen asks for itself again and finishes.
		assertEquals(Arrays.asList(line(0, "Zed", 3000)), stored());
		assertEquals(MemoryMatchScore.class.getName(), Launch.startedBy(score));
		assertTrue(score.isFinishing());
	}

	@Test
	public void playAgainChangeLevelAndBackLeadWhereTheySay() {
		// Queued tasks are dropped, so the game opened below never loads its cards and only
		// navigation is exercised.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		Activity score = gameEnded("Ana", 5000).get();
		score.findViewById(R.id.ivPlayAgain).performClick();
		// Play again deals a new game of the stored level index 1, 20 cards.
		assertEquals(20, mmi.cardsCurrentGame.size());
		MemoryMatchGame game = Launch.next(score, MemoryMatchGame.class).get();
		assertTrue(score.isFinishing());

		// Back from the game leads to the menu.
		game.onBackPressed();
		assertEquals(MemoryMatchMain.class.getName(), Launch.startedBy(game));
		assertTrue(game.isFinishing());

		score = gameEnded("Ana", 5000).get();
		score.findViewById(R.id.ivChangeLevel).performClick();
		assertEquals(MemoryMatchMain.class.getName(), Launch.startedBy(score));
		score = gameEnded("Ana", 5000).get();
		score.onBackPressed();
		assertEquals(MemoryMatchMain.class.getName(), Launch.startedBy(score));

		MemoryMatchMain main = Launch.menu().get();
		SoundManager sounds = mmi.sm;
		// Back on the menu ends the app: the sound manager is cleaned up, its pool released and
		// the singleton's reference cleared.
		main.onBackPressed();
		assertNull(mmi.sm);
		assertNull(ReflectionHelpers.getField(sounds, "soundPool"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void whereTheScoresCannotBeSavedTheTimeIsShownAndTheErrorToasted() {
		// A folder in the file's place makes the save fail.
		gscore.mkdirs();
		Activity score = gameEnded("Ana", 5000).get();
		assertEquals(Arrays.asList("Ana 00:05.00*"), rows(score));
		// The time is still ranked and shown, and the failure appears as a toast with io_error.
		assertEquals(score.getString(R.string.io_error), ShadowToast.getTextOfLatestToast());
	}
}
