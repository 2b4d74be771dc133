/*
 * Selects which piece set and color scheme Shape uses.
 */
package de.norvevia.android.puzzlestarbase;

public enum ShapeModeEnum {
	Classic,
	Extended
}
