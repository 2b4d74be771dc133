package de.norvevia.android.puzzlestarbase.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An open multiplayer game; access 2 means password protected, userStats is the creator's line
 * shown under the name in the list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Game {

	private String gid;
	private String name;
	private String passwd;
	private int access;
	private String userStats;

	public Game() {
	}

	public Game(String gid) {
		this.gid = gid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public int getAccess() {
		return access;
	}

	public void setAccess(int access) {
		this.access = access;
	}

	public String getUserStats() {
		return userStats;
	}

	public void setUserStats(String userStats) {
		this.userStats = userStats;
	}
}
