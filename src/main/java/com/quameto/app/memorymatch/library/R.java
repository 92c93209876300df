package com.quameto.app.memorymatch.library;

public final class R {
    public static final class color {
        public static final int gray = 0x7f050003;
        public static final int greenTowel = 0x7f050000;
        public static final int offWhite = 0x7f050002;
        public static final int white = 0x7f050001;
    }
    public static final class drawable {
        public static final int a_number_000 = 0x7f020000;
        public static final int a_number_001 = 0x7f020001;
        public static final int a_number_002 = 0x7f020002;
        public static final int a_number_003 = 0x7f020003;
        public static final int a_number_004 = 0x7f020004;
        public static final int a_number_005 = 0x7f020005;
        public static final int a_number_006 = 0x7f020006;
        public static final int a_number_007 = 0x7f020007;
        public static final int a_number_008 = 0x7f020008;
        public static final int a_number_009 = 0x7f020009;
        public static final int a_number_010 = 0x7f02000a;
        public static final int a_number_011 = 0x7f02000b;
        public static final int a_number_012 = 0x7f02000c;
        public static final int a_number_013 = 0x7f02000d;
        public static final int a_number_014 = 0x7f02000e;
        public static final int a_number_015 = 0x7f02000f;
        public static final int a_number_016 = 0x7f020010;
        public static final int a_number_017 = 0x7f020011;
        public static final int a_number_018 = 0x7f020012;
        public static final int a_number_019 = 0x7f020013;
        public static final int a_number_020 = 0x7f020014;
        public static final int a_number_021 = 0x7f020015;
        public static final int a_number_022 = 0x7f020016;
        public static final int a_number_023 = 0x7f020017;
        public static final int a_number_024 = 0x7f020018;
        public static final int a_number_025 = 0x7f020019;
        public static final int a_number_026 = 0x7f02001a;
        public static final int a_number_027 = 0x7f02001b;
        public static final int back_repeat = 0x7f02001c;
        public static final int back_texture = 0x7f02001d;
        public static final int bt_change_level = 0x7f02001e;
        public static final int bt_hide_matched = 0x7f02001f;
        public static final int bt_play = 0x7f020020;
        public static final int bt_play_again = 0x7f020021;
        public static final int bt_reset_score = 0x7f020022;
        public static final int bt_show_matched = 0x7f020023;
        public static final int bt_sound_off = 0x7f020024;
        public static final int bt_sound_on = 0x7f020025;
        public static final int bt_vibrate_off = 0x7f020026;
        public static final int bt_vibrate_on = 0x7f020027;
        public static final int card_back_question = 0x7f020028;
        public static final int card_back_seen = 0x7f020029;
        public static final int heroes = 0x7f02002a;
        public static final int ic_launcher = 0x7f02002b;
    }
    public static final class id {
        public static final int cardGrid = 0x7f070001;
        public static final int etPlayer = 0x7f07000b;
        public static final int flTop = 0x7f070003;
        public static final int ibShowHideMatched = 0x7f070010;
        public static final int ibSoundOnOff = 0x7f07000e;
        public static final int ibVibrateOnOff = 0x7f07000f;
        public static final int ivChangeLevel = 0x7f070034;
        public static final int ivHeroes = 0x7f070004;
        public static final int ivPlayAgain = 0x7f070035;
        public static final int ivResetScore = 0x7f070033;
        public static final int ivStartGame = 0x7f070009;
        public static final int llLine0 = 0x7f070014;
        public static final int llLine1 = 0x7f070017;
        public static final int llLine2 = 0x7f07001a;
        public static final int llLine3 = 0x7f07001d;
        public static final int llLine4 = 0x7f070020;
        public static final int llLine5 = 0x7f070023;
        public static final int llLine6 = 0x7f070026;
        public static final int llLine7 = 0x7f070029;
        public static final int llLine8 = 0x7f07002c;
        public static final int llLine9 = 0x7f07002f;
        public static final int llTop = 0x7f070000;
        public static final int rlAdView = 0x7f070002;
        public static final int rlOptions = 0x7f07000c;
        public static final int rlReset = 0x7f070032;
        public static final int rlTop = 0x7f070005;
        public static final int rlVersion = 0x7f07000d;
        public static final int sbGameLevel = 0x7f070008;
        public static final int scoreName0 = 0x7f070015;
        public static final int scoreName1 = 0x7f070018;
        public static final int scoreName2 = 0x7f07001b;
        public static final int scoreName3 = 0x7f07001e;
        public static final int scoreName4 = 0x7f070021;
        public static final int scoreName5 = 0x7f070024;
        public static final int scoreName6 = 0x7f070027;
        public static final int scoreName7 = 0x7f07002a;
        public static final int scoreName8 = 0x7f07002d;
        public static final int scoreName9 = 0x7f070030;
        public static final int scoreValue0 = 0x7f070016;
        public static final int scoreValue1 = 0x7f070019;
        public static final int scoreValue2 = 0x7f07001c;
        public static final int scoreValue3 = 0x7f07001f;
        public static final int scoreValue4 = 0x7f070022;
        public static final int scoreValue5 = 0x7f070025;
        public static final int scoreValue6 = 0x7f070028;
        public static final int scoreValue7 = 0x7f07002b;
        public static final int scoreValue8 = 0x7f07002e;
        public static final int scoreValue9 = 0x7f070031;
        public static final int tvAbout = 0x7f070011;
        public static final int tvChooseLevel = 0x7f070006;
        public static final int tvCopyright = 0x7f070012;
        public static final int tvGameLevel = 0x7f070007;
        public static final int tvPlayer = 0x7f07000a;
        public static final int tvScore = 0x7f070013;
    }
    public static final class layout {
        public static final int game = 0x7f030000;
        public static final int main = 0x7f030001;
        public static final int score = 0x7f030002;
    }
    public static final class raw {
        public static final int button = 0x7f040000;
        public static final int flip = 0x7f040001;
        public static final int succes = 0x7f040002;
    }
    public static final class string {
        public static final int ad_unit_id_banner = 0x7f06000b;
        public static final int ad_unit_id_iab_banner = 0x7f06000c;
        public static final int ad_unit_id_iab_leaderboard = 0x7f06000d;
        public static final int app_name = 0x7f060000;
        public static final int card_load = 0x7f060009;
        public static final int choose_level = 0x7f060001;
        public static final int congrat_best = 0x7f060004;
        public static final int congrat_top = 0x7f060005;
        public static final int copyright = 0x7f060002;
        public static final int gamer_name = 0x7f060003;
        public static final int io_error = 0x7f060008;
        public static final int keep_training = 0x7f060007;
        public static final int load_and_shuffle = 0x7f06000a;
        public static final int your_score = 0x7f060006;
    }
}
