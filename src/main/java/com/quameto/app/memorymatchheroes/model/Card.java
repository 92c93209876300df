/*
 * Holds one card's screen position, grid cell, face number and flip state. Its bitmap is loaded
 * lazily through the shared MemoryMatchInterface. Hit-testing uses the card size stored in that
 * singleton, not the bitmap's size.
 */
package com.quameto.app.memorymatchheroes.model;

import android.graphics.Bitmap;

import com.quameto.app.memorymatchheroes.MemoryMatchInterface;

public class Card {
	private Bitmap bitmap;
	private int coordX;
	private int coordY;
	private boolean show;
	private int cardNumber;
	private int row;
	private int col;
	private boolean touched;
	private boolean firstTime;
	private boolean matched;
	private MemoryMatchInterface mmi;

	public Card(Bitmap bitmap, int coordX, int coordY, int cardNumber, int row, int col) {
		this.bitmap = bitmap;
		this.coordX = coordX;
		this.coordY = coordY;
		this.cardNumber = cardNumber;
		setRow(row);
		setCol(col);
		show = false;
		setMatched(false);
		touched = false;
		firstTime = true;
		if (mmi == null) {
			mmi = MemoryMatchInterface.getInstance();
		}
	}

	public Bitmap getBitmap() {
		if (bitmap == null) {
			// The first call with no bitmap loads the face for cardNumber and clears firstTime.
			// Later calls reuse the stored bitmap, so setBitmap(null) forces a reload.
			bitmap = mmi.loadCard(cardNumber);
			firstTime = false;
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getCoordX() {
		return coordX;
	}

	public void setCoordX(int coordX) {
		this.coordX = coordX;
	}

	public int getCoordY() {
		return coordY;
	}

	public void setCoordY(int coordY) {
		this.coordY = coordY;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public int getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(int cardNumber) {
		this.cardNumber = cardNumber;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public boolean isFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	public boolean isMatched() {
		return matched;
	}

	public void setMatched(boolean matched) {
		this.matched = matched;
	}

	public void handleActionDown(int eventX, int eventY) {
		// Edges are inclusive: with coordX 10 and a card width of 100, any x from 10 to 110 counts
		// as a hit. A miss on either axis resets touched to false, so the flag reflects the latest
		// press.
		if (eventX >= coordX && eventX <= (coordX + mmi.getCardWidth())) {
			if (eventY >= coordY && eventY <= (coordY + mmi.getCardHeight())) {
				setTouched(true);
			} else {
				setTouched(false);
			}
		} else {
			setTouched(false);
		}
	}
}
