package com.quameto.app.memorymatchheroes.model;

/**
 * One entry of a level's score list: the game level, the player's name and the score, which is
 * the game time in milliseconds. Scores sort by time, so the best (lowest) comes first.
 */
public class Score implements Comparable<Score> {
	private int gameLevel;
	private String playerName;
	private int score;

	public int getGameLevel() {
		return gameLevel;
	}

	public void setGameLevel(int gameLevel) {
		this.gameLevel = gameLevel;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Lowest time sorts first. Integer.compare avoids the overflow that subtracting two scores
	 * could give. A null argument throws NullPointerException.
	 */
	public int compareTo(Score another) {
		return Integer.compare(score, another.score);
	}
}
