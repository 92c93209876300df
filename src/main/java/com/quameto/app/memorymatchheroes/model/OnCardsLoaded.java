/*
 * Callback that AsyncLoadCards runs on the UI thread once the card grid is built.
 */
package com.quameto.app.memorymatchheroes.model;

public interface OnCardsLoaded {
	public void onCardsLoaded();
}
