package de.norvevia.android.puzzlestarbase;

/**
 * Only one menu resource, and its value is neither a view nor a layout ID.
 */
public final class R$menu {
    public static final int menu = 2131296256;
}
