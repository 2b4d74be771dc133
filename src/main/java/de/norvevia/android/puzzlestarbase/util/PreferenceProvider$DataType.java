package de.norvevia.android.puzzlestarbase.util;

/**
 * Values for the type column, set when a row is first inserted.
 */
public enum PreferenceProvider$DataType
{
	String, Integer, Long, Boolean, Double, Undefined
}
