/*
 * Jackson-mapped bean for one incoming server package, filled by the mapper through the
 * no-argument constructor and the setters, with unknown properties ignored. Any object or list
 * absent from the JSON stays null and the id stays 0, so readers must check before use.
 */
package de.norvevia.android.puzzlestarbase.pojo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One package from the game server: the action it answers or announces, its result and the
 * data that goes with it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Response {

	private String action;
	private String result;
	private int id;
	private User user;
	private User rival;
	/**
	 * The open games of a game list; null when the package carries none.
	 */
	private List<Game> data;
	private List<Integer> shapes;
	private Report report;
	private List<Highscore> highscores;

	public Response() {
	}

	/**
	 * Builds a package in code with only action, result and id set; user, rival and every list and
	 * report stay null.
	 */
	public Response(String action, String result, int id) {
		this.action = action;
		this.result = result;
		this.id = id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getRival() {
		return rival;
	}

	public void setRival(User rival) {
		this.rival = rival;
	}

	public List<Game> getData() {
		return data;
	}

	public void setData(List<Game> data) {
		this.data = data;
	}

	public List<Integer> getShapes() {
		return shapes;
	}

	public void setShapes(List<Integer> shapes) {
		this.shapes = shapes;
	}

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public List<Highscore> getHighscores() {
		return highscores;
	}

	public void setHighscores(List<Highscore> highscores) {
		this.highscores = highscores;
	}
}
