package de.norvevia.android.puzzlestarbase;

/**
 * The 23 values fill 2130903040 (about) to 2130903062 (waiting_opponent) without gaps. Each names
 * a whole layout, not a view, so inflating game_view here is not the same as looking up
 * R$id.game_view.
 */
public final class R$layout {
    public static final int main = 2130903051;
    public static final int rowlayout = 2130903054;
    public static final int single_player = 2130903058;
    public static final int multiplayer_menu = 2130903052;
    public static final int create_game_mp = 2130903043;
    public static final int about = 2130903040;
    public static final int setting = 2130903057;
    public static final int credits = 2130903044;
    public static final int waiting_opponent = 2130903062;
    public static final int enter_passwd = 2130903045;
    public static final int highscore_single = 2130903049;
    public static final int highscore_multi = 2130903048;
    public static final int beta_info = 2130903042;
    public static final int advise_full_version = 2130903041;
    public static final int terms_conditions = 2130903059;
    public static final int level_chooser = 2130903050;
    public static final int game_view_free = 2130903047;
    public static final int game_view = 2130903046;
    public static final int rate_me = 2130903053;
    public static final int server_offline = 2130903056;
    public static final int server_connect_lost = 2130903055;
    public static final int update_needed = 2130903061;
    public static final int update_full_version = 2130903060;
}
