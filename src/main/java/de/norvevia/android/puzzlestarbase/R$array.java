package de.norvevia.android.puzzlestarbase;

/**
 * Values run from 2131165184 to 2131165188 without gaps, but not in declaration order.
 */
public final class R$array {
    public static final int board = 2131165184;
    public static final int list = 2131165187;
    public static final int shapeType = 2131165185;
    public static final int speed = 2131165186;
    public static final int values = 2131165188;
}
