package de.norvevia.android.puzzlestar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
