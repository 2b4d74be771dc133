package de.norvevia.android.puzzlestarbase;

/**
 * Holds no constants, so no attribute ID can be referenced through this class.
 */
public final class R$attr {
}
