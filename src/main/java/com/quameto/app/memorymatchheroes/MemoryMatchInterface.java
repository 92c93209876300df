/*
 * Holds the game's shared state in a single instance: player settings kept in the "memorymatch"
 * preferences file, the board and card sizes, a game timer, the sound manager and the shuffled
 * deck for the current game. setAppCtx must run before any preference accessor, loadBackCards,
 * loadCard or shuffleCardCurrentGame, because each of them reads appCtx. The cell and card sizes
 * must be set before loadBackCards, which fits the card backs into them and shrinks one card side
 * in place. loadCard then scales each face to that fitted size. shuffleCardCurrentGame reads the
 * stored level to decide how many pairs to deal.
 */
package com.quameto.app.memorymatchheroes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.esotericsoftware.minlog.Log;
import com.quameto.app.memorymatch.library.R;
import com.quameto.app.memorymatchheroes.model.Card;
import com.quameto.app.memorymatchheroes.util.SoundManager;
import com.quameto.app.memorymatchheroes.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class MemoryMatchInterface {

	// For all logs (minlog error level)
	private int logLevel = Log.LEVEL_ERROR;

	// Application context
	private Context appCtx;

	// Preferences constants and variables
	private static final String PREF_NAME = "memorymatch";
	/**
	 * Keys inside the preferences file; renaming one makes the stored value from earlier runs
	 * unreachable, so its getter falls back to its default.
	 */
	private static final String PREF_PLAYER = "player_name";
	private static final String GAME_LEVEL = "game_level";
	private static final String FIRST_RUN = "first_run";
	private static final String SOUND_ON_OFF = "sound_on_off";
	private static final String VIBRATE_ON_OFF = "vibrate_on_off";
	private static final String SHOW_MATCHED_ON_OFF = "showpairs_on_off";
	/**
	 * Created on first use by whichever preference accessor runs first, from appCtx.
	 */
	private SharedPreferences pref;

	// Singleton instance
	private static MemoryMatchInterface _gameInterfaceInstance = null;

	// Cards Data
	public static final int MAX_IMAGES = 28;
	private boolean cardsLoaded;
	/**
	 * Each row is a board size for one level index (0 to 4), and its two numbers multiply to the
	 * card count: 12, 20, 30, 42 or 56. Every product is even, so the cards form whole pairs, and
	 * the largest needs 28 distinct images, exactly MAX_IMAGES. A level outside 0 to 4 throws an
	 * ArrayIndexOutOfBoundsException in shuffleCardCurrentGame.
	 */
	public int[][] gameLevelMatrix = { { 3, 4 }, { 4, 5 }, { 5, 6 }, { 6, 7 },
			{ 7, 8 } };
	/**
	 * Image indexes for the current deal; each index appears exactly twice, in shuffled order.
	 */
	public ArrayList<Integer> cardsCurrentGame;
	public ArrayList<ArrayList<Card>> arrayOfCardRows;
	/**
	 * Pool of image indexes not yet dealt; an index is removed once it has been paired, so no
	 * image is dealt twice.
	 */
	private ArrayList<Integer> cardWorkSrc;
	private Bitmap cardBackQuestion;
	private Bitmap cardBackSeen;
	private int cellWidth;
	private int cellHeight;
	private int cardWidth;
	private int cardHeight;
	private int xCells;
	private int yCells;
	private Bitmap tempBmp;
	/**
	 * Set by loadBackCards to center the fitted card inside its cell.
	 */
	private int cardOffsetX;
	private int cardOffsetY;

	// Game variables
	private String playerName = "";
	private int gameLevel = 1;
	/**
	 * gameStartTime is an elapsedRealtime reading in milliseconds, and gameTime is the total
	 * milliseconds banked so far.
	 */
	private long gameStartTime;
	private int gameTime = 0;
	private boolean gamePaused = false;
	private boolean firstRun = true;
	private boolean soundOn = true;
	public SoundManager sm;
	private boolean vibrateOn = false;
	private boolean showMatched = false;

	// Game canvas sizes
	private int canvasWidth = 0;
	private int canvasHeight = 0;
	// Sizes conversion variables
	private float densityScale = 0.0f;
	private int screenWidthDp = 0;

	// Singleton members
	protected MemoryMatchInterface() {
	}

	/**
	 * The first check avoids taking the lock once the instance exists. The second check, inside
	 * the lock, stops two threads that both saw null from creating two instances.
	 */
	public static MemoryMatchInterface getInstance() {
		if (_gameInterfaceInstance == null) {
			synchronized (MemoryMatchInterface.class) {
				if (_gameInterfaceInstance == null) {
					_gameInterfaceInstance = new MemoryMatchInterface();
				}
			}
			return _gameInterfaceInstance;
		} else {
			return _gameInterfaceInstance;
		}
	}

	// Interface members

	public void loadSounds(Context ctx) {
		// Built only once; a later call keeps the first SoundManager and its context. Sound ids
		// are 0 for flip, 1 for success and 2 for button.
		if (sm == null) {
			sm = new SoundManager(ctx, 10);
			sm.addSound(0, R.raw.flip);
			sm.addSound(1, R.raw.succes);
			sm.addSound(2, R.raw.button);
		}
	}

	public void setAppCtx(Context ctx) {
		appCtx = ctx;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public int getGameLevel() {
		if (pref == null) {
			pref = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		// The value is read again from preferences on every call, defaulting to 1 (4 x 5 cards),
		// so another writer's change is always seen.
		gameLevel = pref.getInt(GAME_LEVEL, 1);
		return gameLevel;
	}

	public void setGameLevel(int gameLevel) {
		if (pref == null) {
			pref = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		// commit writes synchronously, so a getGameLevel call made right afterwards sees the new
		// value.
		pref.edit().putInt(GAME_LEVEL, gameLevel).commit();
		this.gameLevel = gameLevel;
	}

	public void startChrono() {
		gameStartTime = SystemClock.elapsedRealtime();
		gameTime = 0;
	}

	/**
	 * Adds the stretch since the last start or restart. Example: start at 1000 ms and pause at
	 * 4000 ms gives 3000; restart at 10000 ms and stop at 12000 ms gives 5000. After pauseChrono,
	 * restartChrono has to run before stopChrono or another pause, because gameStartTime is then
	 * 0.
	 */
	public void stopChrono() {
		gameTime = gameTime
				+ (int) (SystemClock.elapsedRealtime() - gameStartTime);
	}

	public void pauseChrono() {
		// Banks the stretch since the last start or restart, as stopChrono does, so a game can be
		// paused any number of times.
		gameTime = gameTime
				+ (int) (SystemClock.elapsedRealtime() - gameStartTime);
		gameStartTime = 0;
	}

	public void restartChrono() {
		gameStartTime = SystemClock.elapsedRealtime();
	}

	public int getGameTime() {
		return gameTime;
	}

	public boolean isCardsLoaded() {
		return cardsLoaded;
	}

	public void setCardsLoaded(boolean cardsLoaded) {
		this.cardsLoaded = cardsLoaded;
	}

	/**
	 * Fits the card into the current card width and height while keeping the back image's
	 * proportions, then centers it with offsets. Each call starts from the card size held at that
	 * moment and overwrites both offsets.
	 */
	public void loadBackCards() {

		// Create the options object from the resource
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the image size is decoded here, with no pixels, to get its proportions cheaply.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(appCtx.getResources(),
				R.drawable.card_back_question, options);

		// Always the long side over the short side, so it is at least 1.
		double proportion = 0;
		// Get the card dimension proportions
		if (options.outWidth > options.outHeight) {
			proportion = (double) options.outWidth / (double) options.outHeight;
		} else {
			proportion = (double) options.outHeight / (double) options.outWidth;
		}

		// Define the card offsets for centering in cell
		cardOffsetX = 0;
		cardOffsetY = 0;

		int tmp = 0;
		if (getCardHeight() > getCardWidth()) {
			// Cell taller than wide: example card 100x200 and image 300x400 give proportion 1.333.
			// Here tmp is 150, which is more than 100, so the height becomes 133, offsetY becomes
			// 33 and the card is 100x133.
			tmp = (int) ((double) getCardHeight() / proportion);
			if (tmp > getCardWidth()) {
				// get a height from min width = cardWidth
				int height = (int) ((double) getCardWidth() * proportion);
				// calculate new cardOffsetY
				cardOffsetY = (getCardHeight() - height) / 2;
				// Set new height
				setCardHeight(height);
			} else {
				// get a width from max height= cardHeight
				int width = tmp;
				// calculate new cardOffsetX
				cardOffsetX = (getCardWidth() - width) / 2;
				// Set new width
				setCardWidth(width);
			}
		} else {
			// Example card 120x100 with proportion 1.333: tmp is 160, which is more than 100, so
			// the width becomes 75, offsetX becomes 22 and the card is 75x100.
			tmp = (int) ((double) (getCardWidth()) * proportion);
			if (tmp > getCardHeight()) {
				// get a width from max height = cardHeight
				int width = (int) ((double) getCardHeight() / proportion);
				// calculate new cardOffsetX
				cardOffsetX = (getCardWidth() - width) / 2;
				// Set new width
				setCardWidth(width);
			} else {
				// get a height from width = cardWidth
				int height = tmp;
				// calculate new cardOffsetY
				cardOffsetY = (getCardHeight() - height) / 2;
				// Set new height
				setCardHeight(height);
			}
		}

		// Both backs are scaled to the fitted size, the same size loadCard uses, so faces and
		// backs line up.
		tempBmp = BitmapFactory.decodeResource(appCtx.getResources(),
				R.drawable.card_back_seen);
		setCardBackSeen(Bitmap.createScaledBitmap(tempBmp, getCardWidth(),
				getCardHeight(), true));

		tempBmp = BitmapFactory.decodeResource(appCtx.getResources(),
				R.drawable.card_back_question);
		setCardBackQuestion(Bitmap.createScaledBitmap(tempBmp, getCardWidth(),
				getCardHeight(), true));

		// Drops the scratch reference to the unscaled source bitmap.
		tempBmp = null;

	}

	public int getCardOffsetX() {
		return cardOffsetX;
	}

	public int getCardOffsetY() {
		return cardOffsetY;
	}

	public Bitmap getCardBackQuestion() {
		return cardBackQuestion;
	}

	public void setCardBackQuestion(Bitmap cardBackQuestion) {
		this.cardBackQuestion = cardBackQuestion;
	}

	public Bitmap getCardBackSeen() {
		return cardBackSeen;
	}

	public void setCardBackSeen(Bitmap cardBackSeen) {
		this.cardBackSeen = cardBackSeen;
	}

	public int getxCells() {
		return xCells;
	}

	public void setxCells(int xCells) {
		this.xCells = xCells;
	}

	public int getyCells() {
		return yCells;
	}

	public void setyCells(int yCells) {
		this.yCells = yCells;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public void setCellWidth(int cellWidth) {
		this.cellWidth = cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public void setCellHeight(int cellHeight) {
		this.cellHeight = cellHeight;
	}

	public int getCardWidth() {
		return cardWidth;
	}

	public void setCardWidth(int cardWidth) {
		this.cardWidth = cardWidth;
	}

	public int getCardHeight() {
		return cardHeight;
	}

	public void setCardHeight(int cardHeight) {
		this.cardHeight = cardHeight;
	}

	public float getDensityScale() {
		return densityScale;
	}

	public void setDensityScale(float densityScale) {
		this.densityScale = densityScale;
	}

	public int getDp(int dp) {
		// Rounds to the nearest pixel: 5 dp at scale 1.5 is 7.5, plus 0.5, cast to 8.
		return (int) ((dp) * (this.densityScale) + 0.5f);
	}

	public int getScreenWidthDp() {
		return screenWidthDp;
	}

	public void setScreenWidthDp(int screenWidthPx) {
		// The argument is in pixels and the stored value is in dp, rounded: 720 px at scale 2.0
		// gives 360.
		this.screenWidthDp = (int) ((float) screenWidthPx / densityScale + 0.5f);
	}

	public String getPlayerName() {
		if (pref == null) {
			pref = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		playerName = pref.getString(PREF_PLAYER, "");
		return playerName;
	}

	public void setPlayerName(String playerName) {
		if (pref == null) {
			pref = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		pref.edit().putString(PREF_PLAYER, playerName).commit();
		this.playerName = playerName;
	}

	public boolean isGamePaused() {
		return gamePaused;
	}

	public void setGamePaused(boolean gamePaused) {
		this.gamePaused = gamePaused;
	}

	public boolean isFirstRun() {
		if (pref == null) {
			pref = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		// Returns true only on the first call ever and stores false at once, so every later call,
		// even in the same run, returns false.
		firstRun = pref.getBoolean(FIRST_RUN, true);
		if (firstRun) {
			pref.edit().putBoolean(FIRST_RUN, false).commit();
		}
		return firstRun;
	}

	public boolean isSoundOn() {
		if (pref == null) {
			pref = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		soundOn = pref.getBoolean(SOUND_ON_OFF, true);
		return soundOn;
	}

	public void setSoundOn(boolean soundOn) {
		if (pref == null) {
			pref = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		pref.edit().putBoolean(SOUND_ON_OFF, soundOn).commit();
		this.soundOn = soundOn;
	}

	public boolean isVibrateOn() {
		if (pref == null) {
			pref = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		vibrateOn = pref.getBoolean(VIBRATE_ON_OFF, false);
		return vibrateOn;
	}

	public void setVibrateOn(boolean vibrateOn) {
		if (pref == null) {
			pref = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		pref.edit().putBoolean(VIBRATE_ON_OFF, vibrateOn).commit();
		this.vibrateOn = vibrateOn;
	}

	public boolean isShowMatched() {
		if (pref == null) {
			pref = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		showMatched = pref.getBoolean(SHOW_MATCHED_ON_OFF, false);
		return showMatched;
	}

	public void setShowMatched(boolean showMatched) {
		if (pref == null) {
			pref = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		pref.edit().putBoolean(SHOW_MATCHED_ON_OFF, showMatched).commit();
		this.showMatched = showMatched;
	}

	public int getCanvasWidth() {
		return canvasWidth;
	}

	public void setCanvasWidth(int canvasWidth) {
		this.canvasWidth = canvasWidth;
	}

	public int getCanvasHeight() {
		return canvasHeight;
	}

	public void setCanvasHeight(int canvasHeight) {
		this.canvasHeight = canvasHeight;
	}

	/**
	 * Deals pairs for the stored level: level 1 gives 4 x 5 = 20 cards. The loop runs for i = 0,
	 * 2, ... 18, picking 10 distinct images. Each is added twice and removed from the pool, then
	 * the whole list is shuffled.
	 */
	public void shuffleCardCurrentGame() {

		// Create an array of 0..n-1 where 'n' is the number of card images
		cardWorkSrc = new ArrayList<Integer>();
		for (int i = 0; i < MAX_IMAGES; i++) {
			cardWorkSrc.add(i);
		}

		// Calculate the number of cards
		int cardNumber = (gameLevelMatrix[getGameLevel()][0] * gameLevelMatrix[getGameLevel()][1]);
		// Create the array of card
		cardsCurrentGame = new ArrayList<Integer>();
		// Fill the cardsCurrentGame Arraylist
		int picSrcNbr = 0;
		// Level 4 needs 56 cards and takes 28 picks, which empties the 28-image pool exactly.
		for (int i = 0; i < cardNumber; i = i + 2) {
			// Get a random source
			picSrcNbr = Util.rndInt(0, cardWorkSrc.size() - 1);
			// Add the source to be displayed in the array only 1 time !!
			cardsCurrentGame.add(cardWorkSrc.get(picSrcNbr));
			// Add the same source to be displayed in the array a 2nd time !
			cardsCurrentGame.add(cardWorkSrc.get(picSrcNbr));
			// Remove source from the working one
			cardWorkSrc.remove(picSrcNbr);
		}
		// Shuffle the array, so to place card in 2D array
		Collections.shuffle(cardsCurrentGame);
	}

	/**
	 * Relies on the a_number drawable ids being consecutive, as they are in R, so pict 0 to 27
	 * maps to a_number_000 to a_number_027. The face is scaled to the card size, so loadBackCards
	 * must have fitted that size first.
	 */
	public Bitmap loadCard(int pict) {
		// Load the card image
		tempBmp = BitmapFactory.decodeResource(appCtx.getResources(),
				R.drawable.a_number_000 + pict);
		// Resize it to fit the current size screen
		return Bitmap.createScaledBitmap(tempBmp, getCardWidth(),
				getCardHeight(), true);
	}

}
