package de.norvevia.android.puzzlestarbase.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One row of the online highscore: the player's server id, name and wins (as text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Highscore {

	private int id;
	private String username;
	private String win;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWin() {
		return win;
	}

	public void setWin(String win) {
		this.win = win;
	}
}
