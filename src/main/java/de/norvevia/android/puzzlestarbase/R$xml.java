package de.norvevia.android.puzzlestarbase;

/**
 * Single entry. settings here is not R$id.settings, whose value is 2131362019.
 */
public final class R$xml {
    public static final int settings = 2130968576;
}
