package com.quameto.app.memorymatchheroes.util;

/**
 * EndGameListener implements the interface that inform game status.
 * 
 *	private EndGameListener mEndGameListener;
 *
 *	mEndGameListener = new EndGameListener();
 *	mEndGameListener.registerListener(this);
 *
 *	@Override
 *	public void onGameStateChange(boolean GameStatus) {
 *		if (GameStatus) {
 *		// Do something
 *		}
 *	}
 *	private void setEndGameState() {
 *	...
 *	mEndGameListener.manageGameState(true);
 *	...
 *	}
 */
public class EndGameListener {

	/**
	 * Holds a single listener, so registering again replaces the earlier one.
	 */
	private Listener mListener = null;			// Initialize a listener	
	private boolean isGameEnded = false;
	
	public EndGameListener() {
		isGameEnded = false;
	}

	/**
	 * register the listener
	 * @param Listener	the listener 
	 */
	public void registerListener(Listener Listener){
		this.mListener = Listener;
	}
	
	/**
	 * managed the game status and register.
	 * @param boolean	the game status
	 */
	public void manageGameState(boolean GameStatus) {
		// The state is stored even with no listener registered, and every call notifies again,
		// even when the value has not changed.
		this.isGameEnded = GameStatus;
		if (mListener!=null) {
			mListener.onGameStateChange(isGameEnded);
		}
	}
	
	/**
	 * Listener interface.
	 */
	public static interface Listener {
		public void onGameStateChange(boolean GameStatus);
	}
}
