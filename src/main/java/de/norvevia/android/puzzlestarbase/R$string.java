package de.norvevia.android.puzzlestarbase;

/**
 * All 113 values fill 2131230720 (app_name) to 2131230832 without gaps, but declaration order is
 * not numeric. Many names repeat names in R$id with different numbers: btn_multiplayer is
 * 2131230747 here and 2131361965 there. Because both are plain ints, using the R$id value for
 * text, or this value for findViewById, still compiles yet finds the wrong resource or none. The
 * constants are inlined into calling code, so callers see a changed value only after recompiling.
 */
public final class R$string {
    public static final int allow = 2131230823;
    public static final int application_error = 2131230824;
    public static final int control_summary = 2131230815;
    public static final int control_title = 2131230814;
    public static final int credit_text = 2131230802;
    public static final int settings_shortcut = 2131230807;
    public static final int settings_label = 2131230805;
    public static final int summary_soundEffect = 2131230813;
    public static final int summary_music = 2131230811;
    public static final int summary_shadow = 2131230809;
    public static final int settings_title = 2131230806;
    public static final int copyright_text = 2131230804;
    public static final int title_shadow = 2131230808;
    public static final int title_copyright = 2131230803;
    public static final int title_credit = 2131230801;
    public static final int title_soundEffect = 2131230812;
    public static final int title_music = 2131230810;
    public static final int app_name = 2131230720;
    public static final int btn_text_quit = 2131230730;
    public static final int check_license = 2131230820;
    public static final int checking_license = 2131230821;
    public static final int control_by_btn = 2131230816;
    public static final int control_by_touch = 2131230817;
    public static final int description_bgImage = 2131230818;
    public static final int description_logo = 2131230819;
    public static final int dont_allow = 2131230822;
    /**
     * unlicensed_dialog_title, unlicensed_dialog_body and unlicensed_dialog_retry_body run from
     * 2131230825 to 2131230827. They are followed by buy_button at 2131230828, retry_button at
     * 2131230829 and quit_button at 2131230830.
     */
    public static final int unlicensed_dialog_title = 2131230825;
    public static final int unlicensed_dialog_body = 2131230826;
    public static final int unlicensed_dialog_retry_body = 2131230827;
    public static final int buy_button = 2131230828;
    public static final int quit_button = 2131230830;
    public static final int retry_button = 2131230829;
    public static final int about_title_terms = 2131230831;
    public static final int about_term_acceptance_remove = 2131230832;
    public static final int multiplayer = 2131230736;
    public static final int open_games = 2131230738;
    public static final int play_online = 2131230737;
    public static final int text_highscore = 2131230740;
    public static final int text_position = 2131230741;
    public static final int text_points = 2131230743;
    public static final int btn_text_create_game = 2131230739;
    public static final int btn_text_credits = 2131230728;
    public static final int btn_text_highscore = 2131230727;
    public static final int btn_text_multiplayer = 2131230724;
    public static final int btn_multiplayer = 2131230747;
    public static final int btn_text_new_game = 2131230722;
    public static final int btn_text_rate_me = 2131230725;
    public static final int btn_text_setting = 2131230726;
    public static final int btn_single_player = 2131230746;
    public static final int btn_text_update_fullversion_wait = 2131230763;
    public static final int btn_join_game = 2131230793;
    public static final int btn_text_beta_info = 2131230755;
    public static final int btn_text_rate_now = 2131230750;
    public static final int btn_text_create = 2131230791;
    public static final int btn_text_waiting_opponent_cancel = 2131230796;
    public static final int btn_text_server_offline = 2131230783;
    public static final int btn_text_about = 2131230729;
    public static final int btn_text_advise_fullversion_later = 2131230767;
    public static final int btn_text_advise_fullversion_now = 2131230766;
    public static final int btn_text_arcade = 2131230732;
    public static final int btn_text_classic = 2131230733;
    public static final int btn_text_continue = 2131230735;
    public static final int btn_text_expert = 2131230734;
    public static final int btn_text_rate_later = 2131230751;
    public static final int btn_text_rate_no = 2131230752;
    public static final int btn_text_server_connect_lost = 2131230786;
    public static final int btn_text_single_player = 2131230723;
    public static final int btn_text_terms_accept = 2131230779;
    public static final int btn_text_terms_quit = 2131230780;
    public static final int btn_text_update_fullversion = 2131230762;
    public static final int btn_text_update_later = 2131230759;
    public static final int btn_text_update_now = 2131230758;
    public static final int checkbox_label_private_game = 2131230789;
    public static final int field_label_password = 2131230790;
    public static final int field_label_username = 2131230788;
    public static final int game_mode_chooser_title = 2131230797;
    public static final int level_chooser_message = 2131230798;
    public static final int msg_start = 2131230721;
    public static final int single_player = 2131230731;
    /**
     * terms_title_n and terms_text_n alternate from 2131230769 to 2131230778, with title n at
     * 2131230767 + 2n and text n one more. They share names with R$id.terms_* but not values.
     */
    public static final int terms_text_1 = 2131230770;
    public static final int terms_text_2 = 2131230772;
    public static final int terms_text_3 = 2131230774;
    public static final int terms_text_4 = 2131230776;
    public static final int terms_text_5 = 2131230778;
    public static final int terms_title_1 = 2131230769;
    public static final int terms_title_2 = 2131230771;
    public static final int terms_title_3 = 2131230773;
    public static final int terms_title_4 = 2131230775;
    public static final int terms_title_5 = 2131230777;
    public static final int text_advise_fullversion = 2131230765;
    public static final int text_beta_info = 2131230754;
    public static final int text_mode = 2131230742;
    public static final int text_rate_me = 2131230749;
    public static final int text_server_connect_lost = 2131230785;
    public static final int text_server_offline = 2131230782;
    public static final int text_update_fullversion_limit_reached = 2131230761;
    public static final int text_update_needed = 2131230757;
    public static final int text_username = 2131230744;
    public static final int text_waiting_opponent = 2131230795;
    public static final int text_win = 2131230745;
    public static final int title_advise_fullversion = 2131230764;
    public static final int title_beta_info = 2131230753;
    public static final int title_create_game = 2131230787;
    public static final int title_enter_passwd = 2131230792;
    public static final int title_highscore = 2131230800;
    public static final int title_rate_me = 2131230748;
    public static final int title_server_connect_lost = 2131230784;
    public static final int title_server_offline = 2131230781;
    public static final int title_setting = 2131230799;
    public static final int title_terms = 2131230768;
    public static final int title_update_fullversion = 2131230760;
    public static final int title_update_needed = 2131230756;
    public static final int title_waiting_opponent = 2131230794;
}
