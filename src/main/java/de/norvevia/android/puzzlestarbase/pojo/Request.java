/*
 * Jackson-mapped bean for one outgoing request. The constructors fill id, action and user, and the
 * four-argument form adds a game. Report and result can only be set afterwards through their
 * setters. Unknown JSON properties are ignored on reading, and any field never set stays null, or
 * 0 for id.
 */
package de.norvevia.android.puzzlestarbase.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One package from the app to the game server: a running id, the action and what it concerns.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Request {

	private int id;
	private String action;
	private User user;
	private Game game;
	private Report report;
	private Result result;

	public Request() {
	}

	public Request(int id, String action, User user) {
		this.id = id;
		this.action = action;
		this.user = user;
	}

	/**
	 * Chains to the three-argument constructor, so id, action and user are set the same way, then
	 * adds the game; report and result stay null.
	 */
	public Request(int id, String action, User user, Game game) {
		this(id, action, user);
		this.game = game;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}
