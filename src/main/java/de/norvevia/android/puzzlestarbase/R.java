package de.norvevia.android.puzzlestarbase;

public final class R {
    /**
     * Values run from 2131165184 to 2131165188 without gaps, but not in declaration order.
     */
    public static final class array {
        public static final int board = 2131165184;
        public static final int list = 2131165187;
        public static final int shapeType = 2131165185;
        public static final int speed = 2131165186;
        public static final int values = 2131165188;
    }

    /**
     * Holds no constants, so no attribute ID can be referenced through this class.
     */
    public static final class attr {
    }

    /**
     * All 34 values fill 2130837504 to 2130837537 with no gap, in an order unrelated to the
     * declarations, and arrow_done holds the lowest. Each is a compile-time constant, so calling code
     * keeps the old number until it is recompiled.
     */
    public static final class drawable {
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

    /**
     * Every value is unique within this class and lies between 2131361792 (about_title) and 2131362019
     * (settings). Declaration order does not follow numeric order, so neighbours in the source are not
     * neighbours in value. These are compile-time constants that are inlined into calling code, so a
     * changed value here only reaches callers that are recompiled. A number that no view in the
     * inflated layout carries makes findViewById return null.
     */
    public static final class id {
        public static final int btn_about = 2131361969;
        public static final int btn_arcade = 2131361990;
        public static final int btn_classic = 2131361991;
        public static final int btn_continue = 2131361993;
        public static final int btn_create_game = 2131361835;
        public static final int btn_credits = 2131361968;
        public static final int btn_expert = 2131361992;
        public static final int btn_highscore = 2131361967;
        public static final int btn_join_game = 2131361848;
        public static final int btn_multiplayer = 2131361965;
        public static final int btn_setting = 2131361966;
        public static final int btn_single_player = 2131361964;
        public static final int checkbox_private_game = 2131361832;
        public static final int iconLocked = 2131361978;
        public static final int labelOpenGameUsername = 2131361979;
        public static final int labelOpenUserStats = 2131361981;
        public static final int btn_beta_info = 2131361826;
        public static final int btn_advise_fullversion_now = 2131361821;
        public static final int btn_advise_fullversion_later = 2131361822;
        public static final int btn_rate_later = 2131361976;
        public static final int btn_rate_no = 2131361977;
        public static final int btn_rate_now = 2131361975;
        public static final int btn_waiting_opponent_cancel = 2131362018;
        public static final int text_waiting_opponent = 2131362017;
        public static final int text_server_offline = 2131361986;
        public static final int btn_server_offline = 2131361987;
        public static final int text_server_connect_lost = 2131361983;
        public static final int btn_server_connect_lost = 2131361984;
        public static final int text_update_fullversion_limit_reached = 2131362009;
        public static final int btn_update_fullversion_wait = 2131362011;
        public static final int btn_update_fullversion = 2131362010;
        public static final int text_update_needed = 2131362013;
        public static final int btn_update_now = 2131362014;
        public static final int btn_update_later = 2131362015;
        public static final int btn_terms_accept = 2131362006;
        public static final int btn_terms_quit = 2131362007;
        public static final int field_password = 2131361833;
        public static final int field_username = 2131361829;
        public static final int table_score = 2131361856;
        public static final int score_head_pos = 2131361853;
        public static final int score_head_win = 2131361855;
        public static final int swipe_view = 2131361862;
        public static final int terms_conditions_box = 2131361994;
        /**
         * Shares its name with R$layout.game_view, which is 2130903046. Only this value, 2131361849,
         * identifies the view inside a layout.
         */
        public static final int game_view = 2131361849;
        public static final int game_board = 2131361850;
        /**
         * btn_1 to btn_100 form an unbroken run from 2131361863 to 2131361962, so btn_n equals
         * 2131361863 + n - 1. For example, btn_50 is 2131361863 + 49 = 2131361912. Any arithmetic over
         * this run holds only while all hundred stay consecutive. page_control at 2131361963 sits
         * directly after btn_100, so an index past 100 lands on it instead of failing.
         */
        public static final int btn_1 = 2131361863;
        public static final int btn_2 = 2131361864;
        public static final int btn_3 = 2131361865;
        public static final int btn_4 = 2131361866;
        public static final int btn_5 = 2131361867;
        public static final int btn_6 = 2131361868;
        public static final int btn_7 = 2131361869;
        public static final int btn_8 = 2131361870;
        public static final int btn_9 = 2131361871;
        public static final int btn_10 = 2131361872;
        public static final int btn_11 = 2131361873;
        public static final int btn_12 = 2131361874;
        public static final int btn_13 = 2131361875;
        public static final int btn_14 = 2131361876;
        public static final int btn_15 = 2131361877;
        public static final int btn_16 = 2131361878;
        public static final int btn_17 = 2131361879;
        public static final int btn_18 = 2131361880;
        public static final int btn_19 = 2131361881;
        public static final int btn_20 = 2131361882;
        public static final int btn_21 = 2131361883;
        public static final int btn_22 = 2131361884;
        public static final int btn_23 = 2131361885;
        public static final int btn_24 = 2131361886;
        public static final int btn_25 = 2131361887;
        public static final int btn_26 = 2131361888;
        public static final int btn_27 = 2131361889;
        public static final int btn_28 = 2131361890;
        public static final int btn_29 = 2131361891;
        public static final int btn_30 = 2131361892;
        public static final int btn_31 = 2131361893;
        public static final int btn_32 = 2131361894;
        public static final int btn_33 = 2131361895;
        public static final int btn_34 = 2131361896;
        public static final int btn_35 = 2131361897;
        public static final int btn_36 = 2131361898;
        public static final int btn_37 = 2131361899;
        public static final int btn_38 = 2131361900;
        public static final int btn_39 = 2131361901;
        public static final int btn_40 = 2131361902;
        public static final int btn_41 = 2131361903;
        public static final int btn_42 = 2131361904;
        public static final int btn_43 = 2131361905;
        public static final int btn_44 = 2131361906;
        public static final int btn_45 = 2131361907;
        public static final int btn_46 = 2131361908;
        public static final int btn_47 = 2131361909;
        public static final int btn_48 = 2131361910;
        public static final int btn_49 = 2131361911;
        public static final int btn_50 = 2131361912;
        public static final int btn_51 = 2131361913;
        public static final int btn_52 = 2131361914;
        public static final int btn_53 = 2131361915;
        public static final int btn_54 = 2131361916;
        public static final int btn_55 = 2131361917;
        public static final int btn_56 = 2131361918;
        public static final int btn_57 = 2131361919;
        public static final int btn_58 = 2131361920;
        public static final int btn_59 = 2131361921;
        public static final int btn_60 = 2131361922;
        public static final int btn_61 = 2131361923;
        public static final int btn_62 = 2131361924;
        public static final int btn_63 = 2131361925;
        public static final int btn_64 = 2131361926;
        public static final int btn_65 = 2131361927;
        public static final int btn_66 = 2131361928;
        public static final int btn_67 = 2131361929;
        public static final int btn_68 = 2131361930;
        public static final int btn_69 = 2131361931;
        public static final int btn_70 = 2131361932;
        public static final int btn_71 = 2131361933;
        public static final int btn_72 = 2131361934;
        public static final int btn_73 = 2131361935;
        public static final int btn_74 = 2131361936;
        public static final int btn_75 = 2131361937;
        public static final int btn_76 = 2131361938;
        public static final int btn_77 = 2131361939;
        public static final int btn_78 = 2131361940;
        public static final int btn_79 = 2131361941;
        public static final int btn_80 = 2131361942;
        public static final int btn_81 = 2131361943;
        public static final int btn_82 = 2131361944;
        public static final int btn_83 = 2131361945;
        public static final int btn_84 = 2131361946;
        public static final int btn_85 = 2131361947;
        public static final int btn_86 = 2131361948;
        public static final int btn_87 = 2131361949;
        public static final int btn_88 = 2131361950;
        public static final int btn_89 = 2131361951;
        public static final int btn_90 = 2131361952;
        public static final int btn_91 = 2131361953;
        public static final int btn_92 = 2131361954;
        public static final int btn_93 = 2131361955;
        public static final int btn_94 = 2131361956;
        public static final int btn_95 = 2131361957;
        public static final int btn_96 = 2131361958;
        public static final int btn_97 = 2131361959;
        public static final int btn_98 = 2131361960;
        public static final int btn_99 = 2131361961;
        public static final int btn_100 = 2131361962;
        public static final int page_control = 2131361963;
        public static final int btn_highscore_offline = 2131361857;
        public static final int btn_highscore_online = 2131361858;
        public static final int adContainer = 2131361851;
        public static final int about_title = 2131361792;
        public static final int about_version_title = 2131361794;
        public static final int about_version_content = 2131361795;
        public static final int about_date_title = 2131361796;
        public static final int about_date_content = 2131361797;
        public static final int about_compa_title = 2131361798;
        public static final int about_compa_content = 2131361799;
        public static final int about_author_title = 2131361800;
        public static final int about_author_content = 2131361801;
        public static final int about_email_title = 2131361802;
        public static final int about_email_content = 2131361803;
        public static final int about_info_title = 2131361804;
        public static final int about_info_content = 2131361805;
        public static final int title_about_terms = 2131361806;
        /**
         * title_about_term_n is 2131361805 + 2n and text_about_term_n is one more. Term 4 therefore
         * has 2131361813 for its title and 2131361814 for its text.
         */
        public static final int title_about_term_1 = 2131361807;
        public static final int text_about_term_1 = 2131361808;
        public static final int title_about_term_2 = 2131361809;
        public static final int text_about_term_2 = 2131361810;
        public static final int title_about_term_3 = 2131361811;
        public static final int text_about_term_3 = 2131361812;
        public static final int title_about_term_4 = 2131361813;
        public static final int text_about_term_4 = 2131361814;
        public static final int title_about_term_5 = 2131361815;
        public static final int text_about_term_5 = 2131361816;
        public static final int text_about_term_acceptance_remove = 2131361817;
        public static final int title_advise_fullversion = 2131361819;
        public static final int text_advise_fullversion = 2131361820;
        public static final int advise_fullversion_box = 2131361818;
        public static final int title_beta_info = 2131361824;
        public static final int text_beta_info = 2131361825;
        public static final int title_enter_passwd = 2131361847;
        /**
         * terms_title_n and terms_text_n alternate from 2131361996 to 2131362005. Title n is
         * 2131361994 + 2n and text n is one more, so terms_text_3 is 2131362001.
         */
        public static final int terms_title_1 = 2131361996;
        public static final int terms_text_1 = 2131361997;
        public static final int terms_title_2 = 2131361998;
        public static final int terms_text_2 = 2131361999;
        public static final int terms_title_3 = 2131362000;
        public static final int terms_text_3 = 2131362001;
        public static final int terms_title_4 = 2131362002;
        public static final int terms_text_4 = 2131362003;
        public static final int terms_title_5 = 2131362004;
        public static final int terms_text_5 = 2131362005;
        public static final int title_waiting_opponent = 2131362016;
        public static final int title_terms_conditions = 2131361995;
        public static final int table_credits = 2131361793;
        public static final int title_rate_me = 2131361973;
        public static final int title_update_fullversion = 2131362008;
        public static final int title_update_needed = 2131362012;
        public static final int title_single_player = 2131361989;
        public static final int title_server_offline = 2131361985;
        public static final int title_server_connect_lost = 2131361982;
        public static final int title_setting = 2131361988;
        public static final int title_create_game = 2131361828;
        public static final int title_multiplayer = 2131361970;
        public static final int credits_title = 2131361836;
        public static final int table_head_open_games = 2131361971;
        public static final int list_open_games = 2131361972;
        public static final int label = 2131361980;
        public static final int titleChooserMsg = 2131361861;
        public static final int highscore_title = 2131361852;
        public static final int checkbox_label_private_game = 2131361831;
        public static final int edit_input_username = 2131361830;
        public static final int edit_input_password = 2131361834;
        public static final int highscore_box = 2131361823;
        /**
         * Many names here also appear in R$string with other numbers. For example, text_rate_me is
         * 2131361974 here and 2131230749 there. Passing this ID where a string resource is expected
         * finds no string and raises Resources.NotFoundException.
         */
        public static final int text_rate_me = 2131361974;
        /**
         * This is distinct from R$xml.settings (2130968576). The two numbers belong to different
         * resource kinds and are not interchangeable.
         */
        public static final int settings = 2131362019;
        public static final int dialog_create_game = 2131361827;
        public static final int score_head_username = 2131361854;
        public static final int score_head_mode = 2131361859;
        public static final int score_head_points = 2131361860;
        public static final int credit_pic_title = 2131361837;
        public static final int credit_pic_content = 2131361838;
        public static final int credit_music_title = 2131361839;
        public static final int credit_music_content = 2131361840;
        public static final int credit_soundeffects_title = 2131361841;
        public static final int credit_soundeffects_content = 2131361842;
        public static final int credit_swipe_title = 2131361843;
        public static final int credit_swipe_content = 2131361844;
        public static final int credit_font_title = 2131361845;
        public static final int credit_font_content = 2131361846;
    }

    /**
     * The 23 values fill 2130903040 (about) to 2130903062 (waiting_opponent) without gaps. Each names
     * a whole layout, not a view, so inflating game_view here is not the same as looking up
     * R$id.game_view.
     */
    public static final class layout {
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

    /**
     * Only one menu resource, and its value is neither a view nor a layout ID.
     */
    public static final class menu {
        public static final int menu = 2131296256;
    }

    /**
     * Six consecutive values from 2131034112 to 2131034117, declared in numeric order.
     */
    public static final class raw {
        public static final int addline = 2131034112;
        public static final int clearline = 2131034113;
        public static final int dubatao = 2131034114;
        public static final int loose = 2131034115;
        public static final int monday = 2131034116;
        public static final int win = 2131034117;
    }

    /**
     * All 113 values fill 2131230720 (app_name) to 2131230832 without gaps, but declaration order is
     * not numeric. Many names repeat names in R$id with different numbers: btn_multiplayer is
     * 2131230747 here and 2131361965 there. Because both are plain ints, using the R$id value for
     * text, or this value for findViewById, still compiles yet finds the wrong resource or none. The
     * constants are inlined into calling code, so callers see a changed value only after recompiling.
     */
    public static final class string {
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

    /**
     * Two consecutive values: DialogNoTitle is 2131099648 and TableBgStyle is 2131099649.
     */
    public static final class style {
        public static final int DialogNoTitle = 2131099648;
        public static final int TableBgStyle = 2131099649;
    }

    /**
     * Single entry. settings here is not R$id.settings, whose value is 2131362019.
     */
    public static final class xml {
        public static final int settings = 2130968576;
    }
}
