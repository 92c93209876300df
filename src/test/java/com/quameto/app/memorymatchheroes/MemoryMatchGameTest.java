/*
 * Plays the game activity end to end under Robolectric with native graphics. Each game is opened
 * from the menu with the level and switches stored first, its card-loading AsyncTask is held in a
 * list and run on demand, and the board is read through the MemoryMatchInterface singleton's card
 * rows. Taps reach the panel as touch-down events near a card's corner, time moves only when the
 * paused main looper is idled for a span, and what the player sees is read from the frames that
 * ShadowDrawingSurfaceView.Holder copies on each post. The helpers pick cards by number, so a test
 * can choose a pair, a miss or an untouched card whatever the shuffle.
 */
package com.quameto.app.memorymatchheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.quameto.app.memorymatch.library.R;
import com.quameto.app.memorymatchheroes.model.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemoryMatchGameTest {

	/**
	 * AsyncTasks are queued here instead of run, so a test can look at the game while its cards
	 * are still loading.
	 */
	private final List<Runnable> background = new ArrayList<Runnable>();
	private MemoryMatchInterface mmi;
	private ActivityController<MemoryMatchGame> game;
	private MemoryMatchPanel panel;
	private ShadowDrawingSurfaceView.Holder holder;

	@Before
	public void setUp() {
		// Set before each test, so every AsyncTask started afterwards is queued rather than run.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
	}

	/** Opens the game from the menu's start button, at level index 0 (3x4) unless told. */
	private void startGame(int level, boolean showMatched, boolean vibrate) {
		openGame(level, showMatched, vibrate);
		loadCards();
	}

	/** Opens the game; its cards are still loading. */
	private void openGame(int level, boolean showMatched, boolean vibrate) {
		// The singleton is reset first, so the values stored next are read by a new one.
		Launch.resetGame();
		// The menu reads these, so the game opens at the given level index and with the given
		// show-matched and vibrate switches.
		RuntimeEnvironment.getApplication().getSharedPreferences("memorymatch", Context.MODE_PRIVATE).edit()
				.putInt("game_level", level).putBoolean("showpairs_on_off", showMatched)
				.putBoolean("vibrate_on_off", vibrate).commit();
		MemoryMatchMain main = Launch.menu().get();
		main.findViewById(R.id.ivStartGame).performClick();
		game = Launch.next(main, MemoryMatchGame.class);
		mmi = MemoryMatchInterface.getInstance();
		panel = game.get().findViewById(R.id.cardGrid);
		// The holder is the shadow's Holder, whose frames list gathers every posted frame.
		holder = (ShadowDrawingSurfaceView.Holder) panel.getHolder();

		// The cards are built behind the progress dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, mmi.arrayOfCardRows);
	}

	private void loadCards() {
		Dialog progress = ShadowDialog.getLatestDialog();
		// Running the queued tasks builds the cards; idling the main looper then delivers their
		// results to the main thread, which must close the progress dialog.
		background.forEach(Runnable::run);
		background.clear();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
	}

	private List<Card> cards() {
		List<Card> cards = new ArrayList<Card>();
		// Rows are taken in order, so the list reads the board row by row.
		for (List<Card> row : mmi.arrayOfCardRows) {
			cards.addAll(row);
		}
		return cards;
	}

	private Card partner(Card card) {
		for (Card other : cards()) {
			// The identity check keeps a card from matching itself; the partner is the other card
			// with the same number.
			if (other != card && other.getCardNumber() == card.getCardNumber()) {
				return other;
			}
		}
		throw new AssertionError("no partner");
	}

	private Card other(Card... not) {
		for (Card card : cards()) {
			// Skips cards sharing a number with the first card, or with the second when two are
			// given, so the result pairs with neither.
			if (card.getCardNumber() != not[0].getCardNumber() && (not.length < 2 || card.getCardNumber() != not[1].getCardNumber())) {
				return card;
			}
		}
		throw new AssertionError("no other card");
	}

	private void tapAt(int x, int y) {
		// Only an ACTION_DOWN at panel coordinates is sent, with no up event after it.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** A tap where the player sees the card. */
	private void tap(Card card) {
		// One pixel inside the card's top-left corner, so the tap lands on the card.
		tapAt(card.getCoordX() + 1, card.getCoordY() + 1);
	}

	private static void later(int ms) {
		// Advances the paused main looper's clock and runs the messages due by then; the game
		// clock and the delayed turn-backs move with it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Finds the pairs left, a step of ms before each tap but the first. */
	private void playRest(int ms, boolean first) {
		// Each unmatched card is tapped together with its partner, which is then matched and
		// skipped when the loop reaches it; first only drops the wait before the very first tap,
		// so n taps give n-1 waits.
		for (Card card : cards()) {
			if (!card.isMatched()) {
				for (Card tapped : new Card[] {card, partner(card)}) {
					if (!first) {
						later(ms);
					}
					first = false;
					tap(tapped);
				}
			}
		}
	}

	private static int at(Bitmap frame, Card card) {
		// Two pixels in from the corner, the sample falls inside the card's drawn image.
		return frame.getPixel(card.getCoordX() + 2, card.getCoordY() + 2);
	}

	private Bitmap frame(int fromLast) {
		// frame(0) is the latest posted frame and frame(1) the one before it.
		return holder.frames.get(holder.frames.size() - 1 - fromLast);
	}

	@Test
	public void aGamePlayedByTapsEndsOnTheScoreScreenWithTheTimePlayed() {
		startGame(0, false, false);
		// The clock starts on the first tap, which has no wait before it, and stops on the last.
		playRest(1000, true);
		// Twelve cards, twelve taps: eleven steps of a second.
		assertEquals(11000, mmi.getGameTime());
		// Finding the last pair finishes the game and asks for the score screen.
		assertTrue(game.get().isFinishing());
		assertEquals(MemoryMatchScore.class.getName(), Launch.startedBy(game.get()));
	}

	@Test
	public void theBoardIsLaidOutForTheLevelAndTheOrientation() {
		startGame(2, false, false);
		assertEquals(5, mmi.getxCells());
		assertEquals(6, mmi.getyCells());
		// Level index 2 is 5 columns by 6 rows in portrait, 30 cards.
		assertEquals(30, cards().size());
		Card last = mmi.arrayOfCardRows.get(5).get(4);
		// The last card, row 5, column 4, sits four cell widths and five cell heights in, plus 3
		// dp and the card offset.
		assertEquals(panel.getWidth() / 5 * 4 + mmi.getDp(3) + mmi.getCardOffsetX(), last.getCoordX());
		assertEquals(panel.getHeight() / 6 * 5 + mmi.getDp(3) + mmi.getCardOffsetY(), last.getCoordY());

		// "+land" adds landscape to the current qualifiers; the same level then swaps to 6 columns
		// by 5 rows.
		RuntimeEnvironment.setQualifiers("+land");
		startGame(2, false, false);
		assertEquals(6, mmi.getxCells());
		assertEquals(5, mmi.getyCells());
	}

	@Test
	public void aMissShowsBothCardsThenTurnsThemBackAndASeenCardShowsTheOtherBack() {
		startGame(0, false, false);
		Card first = cards().get(0);
		Card second = other(first);
		Card unseen = other(first, second);
		tap(first);
		tap(second);

		// frame(1) still shows both faces; frame(0), the latest, has them turned back, each
		// showing the seen back, while a card never tapped keeps the question back.
		assertEquals(first.getBitmap().getPixel(2, 2), at(frame(1), first));
		assertEquals(second.getBitmap().getPixel(2, 2), at(frame(1), second));
		assertFalse(first.isShow() || second.isShow() || first.isMatched() || second.isMatched());
		assertEquals(mmi.getCardBackSeen().getPixel(2, 2), at(frame(0), first));
		assertEquals(mmi.getCardBackSeen().getPixel(2, 2), at(frame(0), second));
		assertEquals(mmi.getCardBackQuestion().getPixel(2, 2), at(frame(0), unseen));
	}

	@Test
	public void aFoundPairStaysFaceUpWithShowMatchedOnAndLeavesTheBoardWithItOff() {
		for (boolean showMatched : new boolean[] {false, true}) {
			// Vibrate follows showMatched, so one pass has both switches off and the other both
			// on.
			startGame(0, showMatched, showMatched);
			Vibrator vibrator = (Vibrator) game.get().getSystemService(Context.VIBRATOR_SERVICE);
			Card card = cards().get(0);
			Card pair = partner(card);
			tap(card);
			tap(pair);

			assertTrue(card.isMatched() && pair.isMatched());
			assertEquals(showMatched, card.isShow() && pair.isShow());
			// With show-matched off the pixel where the pair was is 0, fully transparent.
			assertEquals(showMatched ? card.getBitmap().getPixel(2, 2) : 0, at(frame(0), pair));
			assertEquals(showMatched, shadowOf(vibrator).isVibrating());
			SoundPool sounds = ReflectionHelpers.getField(mmi.sm, "soundPool");
			// The success sound is checked in both passes, so a pair plays it whatever the
			// switches.
			assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.succes));
		}
	}

	@Test
	public void tapsOnAFaceUpOrMatchedCardOrOutsideTheCardsChangeNothing() {
		startGame(0, true, false);
		// A tap in the corner, outside every card, still leaves just one frame after five seconds.
		tapAt(1, 1);
		later(5000);
		assertEquals(0, holder.frames.size() - 1);

		Card card = cards().get(0);
		tap(card);
		// The second tap on the face-up card is ignored, so the partner tapped a second later
		// completes the pair.
		tap(card);
		later(1000);
		tap(partner(card));
		assertTrue(card.isMatched() && partner(card).isMatched());
		int frames = holder.frames.size();
		tap(card);
		// Tapping a matched card posts no frame.
		assertEquals(frames, holder.frames.size());

		// The remaining pairs are found with no waits.
		playRest(0, false);
		// The clock started on the card's tap, not on the tap outside the cards.
		assertEquals(1000, mmi.getGameTime());
	}

	@Test
	public void cardsLoadedAfterTheScreenWasLeftAreDrawnWhenItComesBack() {
		openGame(0, false, false);
		// The screen is stopped and its surface destroyed while the cards are still loading.
		game.pause().stop();
		holder.destroy();
		// Brings the surface back if the draw thread waits for it, so that a wait fails the test
		// rather than hanging it.
		Thread device = new Thread(() -> {
			try {
				Thread.sleep(3000);
				holder.valid = true;
			} catch (InterruptedException stopped) {
			}
		});
		device.start();
		loadCards();
		// Stops the helper once loading is done, so the surface stays invalid for the frame count
		// below.
		device.interrupt();
		// No frame is posted while the surface is gone.
		assertEquals(0, holder.frames.size());

		game.restart().resume();
		// Coming back and recreating the surface must draw the loaded board, showing the question
		// back on an untouched card.
		holder.recreate();
		assertEquals(mmi.getCardBackQuestion().getPixel(2, 2), at(frame(0), cards().get(0)));
	}

	@Test
	public void theTimeSpentPausedIsLeftOutOfTheGameTime() {
		startGame(0, false, false);
		Card card = cards().get(0);
		tap(card);
		later(1000);
		game.pause();
		later(5000);
		game.resume();
		later(2000);
		game.pause();
		later(10000);
		game.resume();
		later(500);
		tap(partner(card));
		playRest(0, false);
		// From the first tap, 1000 ms played, 5000 paused, 2000 played, 10000 paused and 500
		// played, and the rest went with no waits, so 1000 + 2000 + 500 = 3500.
		assertEquals(3500, mmi.getGameTime());
	}
}
