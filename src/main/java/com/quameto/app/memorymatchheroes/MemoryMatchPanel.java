package com.quameto.app.memorymatchheroes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.esotericsoftware.minlog.Log;
import com.quameto.app.memorymatchheroes.model.AsyncLoadCards;
import com.quameto.app.memorymatchheroes.model.OnCardsLoaded;
import com.quameto.app.memorymatchheroes.util.EndGameListener;

/**
 * Each draw pass runs on a fresh thread that startThread joins at once, so the UI thread blocks
 * until the frame is posted and any reveal delay has passed.
 */
public class MemoryMatchPanel extends SurfaceView implements SurfaceHolder.Callback, Runnable, OnCardsLoaded, EndGameListener.Listener {
	private static final String TAG = MemoryMatchPanel.class.getSimpleName();
	
	private Context ctx;
	private MemoryMatchInterface mmi;	//Used by all activities.
	
	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	private Thread thread;
	public  EndGameListener endGameListener;
	private final Object lock = new Object();

	private int cardX = 0;
	private int cardY = 0;
	/**
	 * 999 marks an empty slot; it only works because no card number is 999. Both slots go back to
	 * 999 after every second pick, matched or not.
	 */
	private int showFirstCard[] = {999,0,0}; //index 0: card number, 1:row number, 2:col number
	private int showSecondCard[] = {999,0,0};//index 0: card number, 1:row number, 2:col number
	private boolean running = false;
	private long time=0;
	private boolean gameStarted = false;
	private boolean gameEnded = false;
	private boolean isCardsLoaded;
    private boolean lastDraw = true;

	private Vibrator vibrator;

	public MemoryMatchPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.debug(TAG, "MemoryMatchPanel() - Constructor");

		// mmi is always null in a fresh instance, so this always fetches the shared instance.
		if (mmi == null)
			mmi = MemoryMatchInterface.getInstance();

		Log.set(mmi.getLogLevel());
		ctx = context;

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		setFocusable(true);
		endGameListener = new EndGameListener();
		endGameListener.registerListener(this);
		
		isCardsLoaded = false;
		
		vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		
		mmi.loadSounds(context);
	}

	public void onResumeMySurfaceView() {
		Log.debug(TAG, "onResumeMySurfaceView()");
		// Resume and pause only toggle the chrono while the game is running, so a finished game's
		// time is never changed.
		if (!gameEnded && mmi.isGamePaused()){
			mmi.setGamePaused(false);
			mmi.restartChrono();
		}
	}

	public void onPauseMySurfaceView() {
		Log.debug(TAG, "onPauseMySurfaceView()");
		if (!gameEnded && !mmi.isGamePaused()){
			mmi.setGamePaused(true);
			mmi.pauseChrono();
		}
	}

	//This method is called from EndGameListener
	public void onGameStateChange(boolean isGameEnded) {
		Log.debug(TAG, "onGameStateChange()");
		if (isGameEnded){
			//Start Score activity
			Log.debug(TAG, "onGameStateChange() - Game Ended");
			Intent i = new Intent(ctx, MemoryMatchScore.class);
			//CLEAR_TOP causes the top activity to finish so it asynchronously perform finish() method
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ctx.startActivity(i);
			((Activity)getContext()).finish();
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		Log.debug(TAG, "surfaceChanged()");
		mmi.setCanvasWidth(width);
		mmi.setCanvasHeight(height);
		Log.debug(TAG, "Original Canvas: Width: " + width + " - Height: " + height);

		//Depending on the cellWidth and cellHeight change the xCells and yCells accordingly.
		if (mmi.getCanvasWidth() < mmi.getCanvasHeight()){
			//xCells and yCells when height greater than width
			mmi.setxCells(mmi.gameLevelMatrix[mmi.getGameLevel()][0]);
			mmi.setyCells(mmi.gameLevelMatrix[mmi.getGameLevel()][1]);
		} else {
			//xCells and yCells when width greater than height
			mmi.setxCells(mmi.gameLevelMatrix[mmi.getGameLevel()][1]);
			mmi.setyCells(mmi.gameLevelMatrix[mmi.getGameLevel()][0]);
		}
		//calculate cellWidth and cellHeight cards
		mmi.setCellWidth((int)((float)mmi.getCanvasWidth()/(float)mmi.getxCells()+0.5f));
		mmi.setCellHeight((int)((float)mmi.getCanvasHeight()/(float)mmi.getyCells()+0.5f));

		//calculate cardWidth and cardHeight
		mmi.setCardWidth(mmi.getCellWidth()-mmi.getDp(6));//6 is the border of each card: left, right, top, bottom
		mmi.setCardHeight(mmi.getCellHeight()-mmi.getDp(6));//6 is the border of each card: left, right, top, bottom

		//Scale bitmaps and load cardBack images
		mmi.loadBackCards();

		//load cards given the way how the cards will be shown:
		if (!isCardsLoaded)		
			new AsyncLoadCards(getContext(), MemoryMatchPanel.this).execute();
		else
			startThread(0);
	}

	public void onCardsLoaded() {
		Log.debug(TAG, "onCardsLoaded()");
		isCardsLoaded = true;
		startThread(0);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Log.debug(TAG, "surfaceCreated()");
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.debug(TAG, "surfaceDestroyed()");
	}

	//Here we manage all the events related with the touch related.
	public boolean onTouchEvent(MotionEvent event) {
		if (gameEnded)
			return false;
		if (!isCardsLoaded)
			return false;

		if (event.getAction() == MotionEvent.ACTION_DOWN){
			Log.debug(TAG, "onTouchEvent() - Coords: x=" + event.getX() + ", y=" + event.getY());
			cardX = (int) event.getX();
			cardY = (int) event.getY();

			for(int rw = 0; rw < mmi.getyCells(); rw++){
				for(int cl =0; cl < mmi.getxCells(); cl++){
					mmi.arrayOfCardRows.get(rw).get(cl).handleActionDown(cardX, cardY);
					// A card counts only when it is hit, not already matched and not face up.
					// Tapping the shown first card again therefore cannot be picked as its own
					// pair.
					if (mmi.arrayOfCardRows.get(rw).get(cl).isTouched() && !mmi.arrayOfCardRows.get(rw).get(cl).isMatched() && !mmi.arrayOfCardRows.get(rw).get(cl).isShow()){
						// The chrono starts on the first valid tap, not when the board appears.
						if (!gameStarted){
							gameStarted = true;
							//start chrono
							mmi.startChrono();
						}

						if (showFirstCard[0] == 999){
							showFirstCard[0] = mmi.arrayOfCardRows.get(rw).get(cl).getCardNumber();
							showFirstCard[1] = mmi.arrayOfCardRows.get(rw).get(cl).getRow();
							showFirstCard[2] = mmi.arrayOfCardRows.get(rw).get(cl).getCol();
							synchronized (lock) {
								mmi.arrayOfCardRows.get(rw).get(cl).setShow(true);
							}
							if (mmi.isSoundOn())
								mmi.sm.playSound(0);
							startThread(0);
						} else { //showFirstCard is used, then let's set showSecondCard card data
							if (showSecondCard[0] == 999){
								showSecondCard[0] = mmi.arrayOfCardRows.get(rw).get(cl).getCardNumber();
								showSecondCard[1] = mmi.arrayOfCardRows.get(rw).get(cl).getRow();
								showSecondCard[2] = mmi.arrayOfCardRows.get(rw).get(cl).getCol();
								//here we must test deck for matched components
								//compare the card numbers of both selected cards
								if (showFirstCard[0] == showSecondCard[0]){
									//deck matched
									synchronized (lock) {
										mmi.arrayOfCardRows.get(showFirstCard[1]).get(showFirstCard[2]).setShow(true);
										mmi.arrayOfCardRows.get(showSecondCard[1]).get(showSecondCard[2]).setShow(true);
									}
									//Show cards for 500 milliseconds and set set the matched cards to matched
									if (mmi.isSoundOn())
										mmi.sm.playSound(1);
									if(mmi.isVibrateOn()){
										vibrator.vibrate(200);
									}
									// This blocks the touch handler for 500 ms with both cards
									// drawn face up, before their matched state is set.
									startThread(500);//Here we show cards during 500 milliseconds
									// With show-matched on, matched cards stay face up; otherwise
									// they are hidden and drawn as nothing, since matched
									// face-down cards are skipped.
									if (mmi.isShowMatched()) {
										synchronized (lock) {
											mmi.arrayOfCardRows.get(showFirstCard[1]).get(showFirstCard[2]).setMatched(true);
											mmi.arrayOfCardRows.get(showSecondCard[1]).get(showSecondCard[2]).setMatched(true);
										}
									} else {
										synchronized (lock) {
											mmi.arrayOfCardRows.get(showFirstCard[1]).get(showFirstCard[2]).setShow(false);
											mmi.arrayOfCardRows.get(showSecondCard[1]).get(showSecondCard[2]).setShow(false);
											mmi.arrayOfCardRows.get(showFirstCard[1]).get(showFirstCard[2]).setMatched(true);
											mmi.arrayOfCardRows.get(showSecondCard[1]).get(showSecondCard[2]).setMatched(true);
										}
									}
									startThread(0);
								} else { //deck not matched
									//Show cards for 700 milliseconds
									synchronized (lock) {
										mmi.arrayOfCardRows.get(showFirstCard[1]).get(showFirstCard[2]).setShow(true);
										mmi.arrayOfCardRows.get(showSecondCard[1]).get(showSecondCard[2]).setShow(true);
									}
									if (mmi.isSoundOn())
										mmi.sm.playSound(0);
									// This blocks for 700 ms with the mismatched pair visible,
									// then turns both face down again.
									startThread(700);//Here we show cards during 700 milliseconds
									synchronized (lock) {
										mmi.arrayOfCardRows.get(showFirstCard[1]).get(showFirstCard[2]).setShow(false);
										mmi.arrayOfCardRows.get(showSecondCard[1]).get(showSecondCard[2]).setShow(false);
									}
									startThread(0);
								}
								showFirstCard[0] = 999;
								showSecondCard[0] =999;
							}
						}
					}
				}
			}
		}
		return true;
	}

	//time <= 0, let run showing everything
	//time > 0, pause and back to original time --> function restore card pictures
	private void startThread(long waitTime){
		synchronized (lock) {
			running = true;
			time = waitTime;
			thread = new Thread(this);
			thread.start();
			//join thread to have control of it:
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}
	}

	//Render the card to the canvas
    public void run() {
		while(running) {
			// It draws one frame if the surface is valid, and none if the surface is gone (the
			// screen was left), since the UI thread that joins it could never bring it back.
			// running is cleared after one pass, so each thread draws at most once.
			if (surfaceHolder.getSurface().isValid()) {
				Log.debug(TAG, "run() - Thread Run.");
				canvas = surfaceHolder.lockCanvas();
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//Clear the canvas leaving transparent to look the background photo
				drawCards(canvas);
				surfaceHolder.unlockCanvasAndPost(canvas);//End invalidating
				if (time > 0){
					//timing
					try {
						// The wait happens after posting, so the frame just drawn stays on screen
						// for that long.
						Thread.sleep(time);
					} catch (InterruptedException e) {
					}
					time = 0;
				}
			}
			running = false;
		}
		Log.debug(TAG, "run() - Thread Stop.");
    }
	
	public void drawCards(Canvas canvas){
        if (isCardsLoaded){
			// The game ends on the first frame in which every card is matched. That frame then
			// stops the chrono and notifies the end listener.
			lastDraw = true;
			for (int rows = 0; rows < mmi.getyCells(); rows++){
				for (int cols = 0; cols<mmi.getxCells(); cols++){
                    // Any unmatched card, even one face up, keeps the game going.
                    if (!mmi.arrayOfCardRows.get(rows).get(cols).isMatched())
                        lastDraw = false;
					if (mmi.arrayOfCardRows.get(rows).get(cols).isShow()){
						canvas.drawBitmap(mmi.arrayOfCardRows.get(rows).get(cols).getBitmap(),mmi.arrayOfCardRows.get(rows).get(cols).getCoordX(), mmi.arrayOfCardRows.get(rows).get(cols).getCoordY(), null);
					} else {
						if (!mmi.arrayOfCardRows.get(rows).get(cols).isMatched()){
							// Unseen cards show the question back; cards that were seen before
							// show the other back image.
							if (mmi.arrayOfCardRows.get(rows).get(cols).isFirstTime())
								canvas.drawBitmap(mmi.getCardBackQuestion(), mmi.arrayOfCardRows.get(rows).get(cols).getCoordX(), mmi.arrayOfCardRows.get(rows).get(cols).getCoordY(), null);
							else
								canvas.drawBitmap(mmi.getCardBackSeen(),mmi.arrayOfCardRows.get(rows).get(cols).getCoordX(), mmi.arrayOfCardRows.get(rows).get(cols).getCoordY(), null);
						}
					}
				}
			}
            if (lastDraw){
				mmi.stopChrono();
                gameEnded = true;
                endGameListener.manageGameState(gameEnded);
            }
        }
	}
}
