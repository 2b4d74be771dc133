package de.norvevia.android.puzzlestarbase;

/**
 * Two consecutive values: DialogNoTitle is 2131099648 and TableBgStyle is 2131099649.
 */
public final class R$style {
    public static final int DialogNoTitle = 2131099648;
    public static final int TableBgStyle = 2131099649;
}
