package de.norvevia.android.puzzlestarbase;

/**
 * All 34 values fill 2130837504 to 2130837537 with no gap, in an order unrelated to the
 * declarations, and arrow_done holds the lowest. Each is a compile-time constant, so calling code
 * keeps the old number until it is recompiled.
 */
public final class R$drawable {
    public static final int block_b_ro = 2130837516;
    public static final int block_blue = 2130837517;
    public static final int block_dgreen = 2130837518;
    public static final int block_green = 2130837519;
    public static final int block_grey = 2130837520;
    public static final int block_lila = 2130837521;
    public static final int block_orange = 2130837522;
    public static final int block_red = 2130837523;
    public static final int block_ro_b = 2130837524;
    public static final int block_shadow = 2130837525;
    public static final int block_yellow = 2130837526;
    public static final int icon = 2130837532;
    public static final int bg_1 = 2130837513;
    public static final int bg_1_small = 2130837514;
    public static final int bg_main_menu = 2130837515;
    public static final int button_right = 2130837529;
    public static final int button_up = 2130837530;
    public static final int button_left = 2130837528;
    public static final int button_down = 2130837527;
    public static final int puzzlestar_logo = 2130837537;
    public static final int icon_lock = 2130837533;
    public static final int icon_nolock = 2130837534;
    /**
     * The arrow_n_* and arrow_p_* sets each run down, left, right, up in numeric order. For
     * example, arrow_n_d is 2130837505 and arrow_n_u is 2130837508.
     */
    public static final int arrow_done = 2130837504;
    public static final int arrow_n_l = 2130837506;
    public static final int arrow_n_r = 2130837507;
    public static final int arrow_n_u = 2130837508;
    public static final int arrow_n_d = 2130837505;
    public static final int arrow_p_l = 2130837510;
    public static final int arrow_p_r = 2130837511;
    public static final int arrow_p_u = 2130837512;
    public static final int arrow_p_d = 2130837509;
    public static final int logo_puzzlestar_2 = 2130837535;
    public static final int myaddummy = 2130837536;
    public static final int ic_launcher = 2130837531;
}
