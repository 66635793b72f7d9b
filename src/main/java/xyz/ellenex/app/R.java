package xyz.ellenex.app;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int amber                 = 0x7f030000;
        public static int amber_ink             = 0x7f030001;
        public static int cream                 = 0x7f030006;
        public static int launcher_bg           = 0x7f03000e;
        public static int night                 = 0x7f03000f;
        public static int umber_800             = 0x7f030012;
        public static int umber_850             = 0x7f030013;
        public static int umber_900             = 0x7f030014;
        public static int umber_950             = 0x7f030015;
    }

    public static final class drawable {
        private drawable() {}

        public static int brand_logo            = 0x7f050001;
        public static int ic_android            = 0x7f050055;
        public static int ic_crest              = 0x7f05005c;
        public static int ic_fullscreen         = 0x7f05005d;
        public static int ic_fullscreen_exit    = 0x7f05005e;
        public static int ic_launcher_foreground = 0x7f05005f;
        public static int ic_nav_channels       = 0x7f050060;
        public static int ic_nav_corner         = 0x7f050061;
        public static int ic_nav_fixtures       = 0x7f050062;
        public static int ic_nav_live           = 0x7f050063;
        public static int ic_pause              = 0x7f050064;
        public static int ic_pip                = 0x7f050065;
        public static int ic_volume_off         = 0x7f050066;
        public static int ic_volume_on          = 0x7f050067;
        public static int overlay_bottom        = 0x7f050076;
        public static int overlay_top           = 0x7f050077;
        public static int overlay_top_right     = 0x7f050078;
        public static int splash_logo           = 0x7f050079;
    }

    public static final class font {
        private font() {}

        public static int bricolage             = 0x7f060000;
        public static int fraunces              = 0x7f060001;
        public static int fraunces_italic       = 0x7f060002;
    }

    public static final class id {
        private id() {}

        public static int mini_player_view      = 0x7f070077;
    }

    public static final class layout {
        private layout() {}

        public static int mini_player_view      = 0x7f09000d;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher           = 0x7f0a0000;
        public static int ic_launcher_round     = 0x7f0a0001;
    }

    public static final class string {
        private string() {}

        public static int about                 = 0x7f0c0000;
        public static int ad_badge              = 0x7f0c0001;
        public static int ad_brand_here         = 0x7f0c0002;
        public static int ad_contact            = 0x7f0c0003;
        public static int ad_cta                = 0x7f0c0004;
        public static int ad_cta_short          = 0x7f0c0005;
        public static int ad_group_channels     = 0x7f0c0006;
        public static int ad_group_fixtures     = 0x7f0c0007;
        public static int ad_group_home         = 0x7f0c0008;
        public static int ad_group_stream       = 0x7f0c0009;
        public static int ad_reserved           = 0x7f0c000a;
        public static int ad_sample_channels    = 0x7f0c000b;
        public static int ad_sample_fixtures    = 0x7f0c000c;
        public static int ad_sample_home        = 0x7f0c000d;
        public static int ad_sample_stream      = 0x7f0c000e;
        public static int ad_samples_hint       = 0x7f0c000f;
        public static int ad_samples_title      = 0x7f0c0010;
        public static int ad_space              = 0x7f0c0011;
        public static int ad_sponsored          = 0x7f0c0012;
        public static int ad_test_only          = 0x7f0c0013;
        public static int account               = 0x7f0c0014;
        public static int app_name              = 0x7f0c0015;
        public static int app_version           = 0x7f0c0016;
        public static int away_win              = 0x7f0c0018;
        public static int back                  = 0x7f0c0019;
        public static int back_to_live          = 0x7f0c001a;
        public static int bstat_3p_pct          = 0x7f0c001b;
        public static int bstat_assists         = 0x7f0c001c;
        public static int bstat_blocks          = 0x7f0c001d;
        public static int bstat_fg_pct          = 0x7f0c001e;
        public static int bstat_fieldGoals      = 0x7f0c001f;
        public static int bstat_fouls           = 0x7f0c0020;
        public static int bstat_freeThrows      = 0x7f0c0021;
        public static int bstat_ft_pct          = 0x7f0c0022;
        public static int bstat_points          = 0x7f0c0023;
        public static int bstat_rebounds        = 0x7f0c0024;
        public static int bstat_steals          = 0x7f0c0025;
        public static int bstat_threePointers   = 0x7f0c0026;
        public static int bstat_turnovers       = 0x7f0c0027;
        public static int buffering             = 0x7f0c0028;
        public static int channel               = 0x7f0c0030;
        public static int channel_prefix        = 0x7f0c0031;
        public static int channels_247          = 0x7f0c0032;
        public static int channels_empty        = 0x7f0c0033;
        public static int channels_eyebrow      = 0x7f0c0034;
        public static int channels_title        = 0x7f0c0035;
        public static int check_updates         = 0x7f0c0036;
        public static int close                 = 0x7f0c0037;
        public static int connecting            = 0x7f0c003a;
        public static int content_desc_android  = 0x7f0c003b;
        public static int content_desc_crest    = 0x7f0c003c;
        public static int content_desc_ersoy    = 0x7f0c003d;
        public static int corner_eyebrow        = 0x7f0c003e;
        public static int corner_lede           = 0x7f0c003f;
        public static int corner_open           = 0x7f0c0040;
        public static int corner_title          = 0x7f0c0041;
        public static int corners               = 0x7f0c0042;
        public static int derby                 = 0x7f0c0045;
        public static int derby_countdown       = 0x7f0c0046;
        public static int downloading           = 0x7f0c0047;
        public static int draw                  = 0x7f0c0048;
        public static int error_generic         = 0x7f0c004a;
        public static int exit_fullscreen       = 0x7f0c004b;
        public static int filter_all            = 0x7f0c0080;
        public static int filter_all_status     = 0x7f0c0081;
        public static int filter_live           = 0x7f0c0082;
        public static int filter_upcoming       = 0x7f0c0083;
        public static int finished              = 0x7f0c0084;
        public static int fixtures_title        = 0x7f0c0085;
        public static int form                  = 0x7f0c0086;
        public static int formation             = 0x7f0c0087;
        public static int full_time             = 0x7f0c0088;
        public static int fullscreen            = 0x7f0c0089;
        public static int goals_against         = 0x7f0c008a;
        public static int goals_for             = 0x7f0c008b;
        public static int handicap              = 0x7f0c008c;
        public static int health_degraded       = 0x7f0c008d;
        public static int health_down           = 0x7f0c008e;
        public static int health_ok             = 0x7f0c008f;
        public static int health_unknown        = 0x7f0c0090;
        public static int health_waiting        = 0x7f0c0091;
        public static int hero_headline         = 0x7f0c0092;
        public static int hero_hint             = 0x7f0c0093;
        public static int home_win              = 0x7f0c0094;
        public static int hours                 = 0x7f0c0095;
        public static int install_permission    = 0x7f0c0098;
        public static int language              = 0x7f0c0099;
        public static int language_english      = 0x7f0c009a;
        public static int language_turkish      = 0x7f0c009b;
        public static int later                 = 0x7f0c009c;
        public static int legal_cookies         = 0x7f0c009d;
        public static int legal_privacy         = 0x7f0c009e;
        public static int legal_terms           = 0x7f0c009f;
        public static int lineups               = 0x7f0c00a0;
        public static int live                  = 0x7f0c00a1;
        public static int live_count            = 0x7f0c00a2;
        public static int live_count_none       = 0x7f0c00a3;
        public static int live_matches          = 0x7f0c00a4;
        public static int loading_fixtures      = 0x7f0c00a5;
        public static int market                = 0x7f0c00de;
        public static int match_center          = 0x7f0c00df;
        public static int match_unavailable     = 0x7f0c00e0;
        public static int matches_played        = 0x7f0c00e1;
        public static int mini_open             = 0x7f0c00e2;
        public static int minutes               = 0x7f0c00e3;
        public static int moneyline             = 0x7f0c00e4;
        public static int mute                  = 0x7f0c00e5;
        public static int nav_channels          = 0x7f0c00e6;
        public static int nav_corner            = 0x7f0c00e7;
        public static int nav_fixtures          = 0x7f0c00e8;
        public static int nav_live              = 0x7f0c00e9;
        public static int mini_pip              = 0x7f0c00ea;
        public static int no_details            = 0x7f0c00eb;
        public static int no_results            = 0x7f0c00ec;
        public static int no_source             = 0x7f0c00ed;
        public static int no_lineups            = 0x7f0c00ee;
        public static int notifications_none    = 0x7f0c00ef;
        public static int now_playing           = 0x7f0c00f0;
        public static int odds                  = 0x7f0c00f1;
        public static int offline               = 0x7f0c00f2;
        public static int offline_cached        = 0x7f0c00f3;
        public static int on_air_now            = 0x7f0c00f4;
        public static int open_install_settings = 0x7f0c00f5;
        public static int other_matches         = 0x7f0c00f6;
        public static int over                  = 0x7f0c00f7;
        public static int pause                 = 0x7f0c00f8;
        public static int permission_install_title = 0x7f0c00f9;
        public static int pip                   = 0x7f0c00fa;
        public static int pip_description       = 0x7f0c00fb;
        public static int play                  = 0x7f0c00fc;
        public static int play_cta              = 0x7f0c00fd;
        public static int playback              = 0x7f0c00fe;
        public static int possession            = 0x7f0c00ff;
        public static int prediction            = 0x7f0c0100;
        public static int preview               = 0x7f0c0101;
        public static int reconnecting          = 0x7f0c0104;
        public static int refresh               = 0x7f0c0105;
        public static int refresh_failed        = 0x7f0c0106;
        public static int retry                 = 0x7f0c0107;
        public static int scoreboard            = 0x7f0c0108;
        public static int search_hint           = 0x7f0c0109;
        public static int seconds               = 0x7f0c010a;
        public static int settings              = 0x7f0c010c;
        public static int settings_title        = 0x7f0c010d;
        public static int source                = 0x7f0c010f;
        public static int source_unavailable    = 0x7f0c0110;
        public static int stalled               = 0x7f0c0111;
        public static int starters              = 0x7f0c0112;
        public static int stat_attack           = 0x7f0c0113;
        public static int stat_blocked          = 0x7f0c0114;
        public static int stat_corners          = 0x7f0c0115;
        public static int stat_dangerousAttack  = 0x7f0c0116;
        public static int stat_dribbles         = 0x7f0c0117;
        public static int stat_fouls            = 0x7f0c0118;
        public static int stat_freeKicks        = 0x7f0c0119;
        public static int stat_goals            = 0x7f0c011a;
        public static int stat_offTarget        = 0x7f0c011b;
        public static int stat_offsides         = 0x7f0c011c;
        public static int stat_passSuccess      = 0x7f0c011d;
        public static int stat_passes           = 0x7f0c011e;
        public static int stat_possession       = 0x7f0c011f;
        public static int stat_red              = 0x7f0c0120;
        public static int stat_saves            = 0x7f0c0121;
        public static int stat_shots            = 0x7f0c0122;
        public static int stat_shotsOnGoal      = 0x7f0c0123;
        public static int stat_substitutions    = 0x7f0c0124;
        public static int stat_tackles          = 0x7f0c0125;
        public static int stat_xg               = 0x7f0c0126;
        public static int stat_yellow           = 0x7f0c0127;
        public static int stats                 = 0x7f0c012b;
        public static int status_countdown_days = 0x7f0c012d;
        public static int status_countdown_hours = 0x7f0c012e;
        public static int status_countdown_minutes = 0x7f0c012f;
        public static int status_countdown_now  = 0x7f0c0130;
        public static int status_finished       = 0x7f0c0131;
        public static int status_live_clock     = 0x7f0c0132;
        public static int status_postgame       = 0x7f0c0133;
        public static int status_pregame        = 0x7f0c0134;
        public static int status_starts         = 0x7f0c0135;
        public static int status_today          = 0x7f0c0136;
        public static int stream_failed         = 0x7f0c0137;
        public static int streams               = 0x7f0c0138;
        public static int subs                  = 0x7f0c0139;
        public static int tap_for_sound         = 0x7f0c013c;
        public static int tape                  = 0x7f0c013d;
        public static int telegram              = 0x7f0c013e;
        public static int today                 = 0x7f0c0140;
        public static int total                 = 0x7f0c0143;
        public static int unavailable           = 0x7f0c0144;
        public static int under                 = 0x7f0c0145;
        public static int unmute                = 0x7f0c0146;
        public static int up_to_date            = 0x7f0c0147;
        public static int upcoming              = 0x7f0c0148;
        public static int update_available      = 0x7f0c0149;
        public static int update_error          = 0x7f0c014a;
        public static int update_notes          = 0x7f0c014b;
        public static int update_now            = 0x7f0c014c;
        public static int update_ready          = 0x7f0c014d;
        public static int updated_at            = 0x7f0c014e;
        public static int watch                 = 0x7f0c014f;
        public static int watch_live            = 0x7f0c0150;
        public static int website               = 0x7f0c0151;
        public static int x_twitter             = 0x7f0c0152;
        public static int yellow_cards          = 0x7f0c0153;
    }

    public static final class style {
        private style() {}

        public static int Theme_Ersoy           = 0x7f0d0030;
        public static int Theme_Ersoy_Splash    = 0x7f0d0031;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths            = 0x7f0f0000;
    }
}
