package de.norvevia.android.puzzlestarbase.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * What a player reports after each locked shape: its fill in %, the cleared rows for the rival
 * (10 digits a row) and how many shapes it has left.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Report {

	private Float fillStatus;
	private String linesToAdd;
	private int remainingShapes;

	public Float getFillStatus() {
		return fillStatus;
	}

	public void setFillStatus(Float fillStatus) {
		this.fillStatus = fillStatus;
	}

	public String getLinesToAdd() {
		return linesToAdd;
	}

	public void setLinesToAdd(String linesToAdd) {
		this.linesToAdd = linesToAdd;
	}

	public int getRemainingShapes() {
		return remainingShapes;
	}

	public void setRemainingShapes(int remainingShapes) {
		this.remainingShapes = remainingShapes;
	}
}
