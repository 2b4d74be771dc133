package de.norvevia.android.puzzlestarbase.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The outcome of a multiplayer game for one player; win is 1 for a win, 0 for a loss.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {

	private long score;
	private int lines;
	private int speed;
	private Integer win;

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public int getLines() {
		return lines;
	}

	public void setLines(int lines) {
		this.lines = lines;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public Integer getWin() {
		return win;
	}

	public void setWin(Integer win) {
		this.win = win;
	}
}
