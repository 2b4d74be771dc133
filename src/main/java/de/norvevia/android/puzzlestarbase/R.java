package de.norvevia.android.puzzlestarbase;

public final class R {
}
