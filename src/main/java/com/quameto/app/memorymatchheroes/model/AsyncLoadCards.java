/*
 * Builds the grid of Card objects for the current game off the UI thread and shows a cancelable
 * progress dialog meanwhile. onPreExecute opens the dialog, doInBackground fills the shared
 * mmi.arrayOfCardRows row by row from mmi.cardsCurrentGame, and onPostExecute notifies the
 * OnCardsLoaded listener and then closes the dialog.
 */
package com.quameto.app.memorymatchheroes.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.esotericsoftware.minlog.Log;
import com.quameto.app.memorymatch.library.R;
import com.quameto.app.memorymatchheroes.MemoryMatchInterface;

import java.util.ArrayList;

public class AsyncLoadCards extends AsyncTask<Void, Void, Void> {
	private static final String TAG = AsyncLoadCards.class.getSimpleName();
	private Context ctx;
	private Resources res;
	private MemoryMatchInterface mmi;
	private ArrayList<Card> cardRow;
	private int cardX = 0;
	private int cardY = 0;
	private ProgressDialog progrDialog;
	private OnCardsLoaded cardsLoaded;

	public AsyncLoadCards(Context ctx, OnCardsLoaded cardsLoaded) {
		Log.debug(TAG, "AsyncLoadCards()");
		this.ctx = ctx;
		this.cardsLoaded = cardsLoaded;
		if (mmi == null) {
			mmi = MemoryMatchInterface.getInstance();
		}
		Log.set(mmi.getLogLevel());
	}

	@Override
	protected void onPreExecute() {
		res = ctx.getResources();
		progrDialog = ProgressDialog.show(ctx, res.getString(R.string.card_load), res.getString(R.string.load_and_shuffle), true, true);
	}

	@Override
	protected Void doInBackground(Void... params) {
		Card card;
		int ind = 0;
		// The list is replaced, not cleared. cardsCurrentGame must hold at least xCells*yCells
		// numbers, which ind reads in row-major order.
		mmi.arrayOfCardRows = new ArrayList<ArrayList<Card>>();
		for (int row = 0; row < mmi.getyCells(); row++) {
			cardRow = new ArrayList<Card>();
			for (int col = 0; col < mmi.getxCells(); col++) {
				// Integer division drops the remainder: a width of 700 over 4 columns gives 175,
				// so column 2 starts at 350. Each card is then placed 3 dp in, plus the shared
				// offsets, with no bitmap yet.
				cardX = (mmi.getCanvasWidth() / mmi.getxCells()) * col;
				cardY = (mmi.getCanvasHeight() / mmi.getyCells()) * row;
				card = new Card(null, cardX + mmi.getDp(3) + mmi.getCardOffsetX(), cardY + mmi.getDp(3) + mmi.getCardOffsetY(), mmi.cardsCurrentGame.get(ind), row, col);
				cardRow.add(card);
				ind++;
			}
			mmi.arrayOfCardRows.add(cardRow);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		cardsLoaded.onCardsLoaded();
		progrDialog.dismiss();
	}
}
