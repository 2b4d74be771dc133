/*
 * Jackson-mapped bean for the player as sent in requests and read back in answers, with unknown
 * JSON properties ignored on reading. The five-argument constructor fills what the app knows of
 * itself: uid, name, package name, version code and whether it is the full version.
 */
package de.norvevia.android.puzzlestarbase.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A player as sent to the game server: uid is the random id the app keeps, id the number the
 * server gives on requestUserId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

	private int id;
	private String uid;
	private String username;
	private String packageName;
	private int versionCode;
	private boolean fullVersion;

	public User() {
	}

	/**
	 * id is not a parameter, so a user built here carries 0 until setId is called with the
	 * server's number.
	 */
	public User(String uid, String username, String packageName,
			int versionCode, boolean fullVersion) {
		this.uid = uid;
		this.username = username;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.fullVersion = fullVersion;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isFullVersion() {
		return fullVersion;
	}

	public void setFullVersion(boolean fullVersion) {
		this.fullVersion = fullVersion;
	}
}
