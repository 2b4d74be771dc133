package de.norvevia.android.puzzlestarbase;

/**
 * Six consecutive values from 2131034112 to 2131034117, declared in numeric order.
 */
public final class R$raw {
    public static final int addline = 2131034112;
    public static final int clearline = 2131034113;
    public static final int dubatao = 2131034114;
    public static final int loose = 2131034115;
    public static final int monday = 2131034116;
    public static final int win = 2131034117;
}
