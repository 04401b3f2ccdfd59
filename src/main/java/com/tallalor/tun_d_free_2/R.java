package com.tallalor.tun_d_free_2;

public final class R {
    public static final class array {
        public static final int Banjo = 2131230738;
        public static final int Cello = 2131230740;
        public static final int Chromatic = 2131230723;
        public static final int Dobro = 2131230736;
        public static final int Drop_D = 2131230727;
        public static final int Half_Tone_Flat = 2131230724;
        public static final int Mandolin = 2131230739;
        public static final int Modal_D = 2131230730;
        public static final int Modal_G = 2131230733;
        public static final int Open_A = 2131230735;
        public static final int Open_C = 2131230728;
        public static final int Open_D = 2131230729;
        public static final int Open_D_Minor = 2131230731;
        public static final int Open_G = 2131230732;
        public static final int Open_G_Minor = 2131230734;
        public static final int Seven_String = 2131230726;
        public static final int Standard_Guitar = 2131230722;
        public static final int Ukulele = 2131230737;
        public static final int Viola = 2131230742;
        public static final int Violin = 2131230741;
        public static final int Whole_Tone_Flat = 2131230725;
        public static final int ads_test_devices = 2131230720;
        public static final int noteFrequencies = 2131230744;
        public static final int noteNames = 2131230743;
        public static final int tuningNames = 2131230721;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int cameraBearing = 2130771972;
        public static final int cameraTargetLat = 2130771973;
        public static final int cameraTargetLng = 2130771974;
        public static final int cameraTilt = 2130771975;
        public static final int cameraZoom = 2130771976;
        public static final int mapType = 2130771971;
        public static final int uiCompass = 2130771977;
        public static final int uiRotateGestures = 2130771978;
        public static final int uiScrollGestures = 2130771979;
        public static final int uiTiltGestures = 2130771980;
        public static final int uiZoomControls = 2130771981;
        public static final int uiZoomGestures = 2130771982;
        public static final int useViewLifecycle = 2130771983;
        public static final int zOrderOnTop = 2130771984;
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2131296256;
        public static final int ga_reportUncaughtExceptions = 2131296257;
    }

    public static final class color {
        public static final int activeBlue = 2130968591;
        public static final int common_action_bar_splitter = 2130968585;
        public static final int common_signin_btn_dark_text_default = 2130968576;
        public static final int common_signin_btn_dark_text_disabled = 2130968578;
        public static final int common_signin_btn_dark_text_focused = 2130968579;
        public static final int common_signin_btn_dark_text_pressed = 2130968577;
        public static final int common_signin_btn_default_background = 2130968584;
        public static final int common_signin_btn_light_text_default = 2130968580;
        public static final int common_signin_btn_light_text_disabled = 2130968582;
        public static final int common_signin_btn_light_text_focused = 2130968583;
        public static final int common_signin_btn_light_text_pressed = 2130968581;
        public static final int common_signin_btn_text_dark = 2130968592;
        public static final int common_signin_btn_text_light = 2130968593;
        public static final int inactiveGray = 2130968588;
        public static final int off_white = 2130968589;
        public static final int tundBg = 2130968586;
        public static final int tundOrange = 2130968587;
        public static final int white = 2130968590;
    }

    public static final class drawable {
        public static final int common_signin_btn_icon_dark = 2130837504;
        public static final int common_signin_btn_icon_disabled_dark = 2130837505;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837506;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837507;
        public static final int common_signin_btn_icon_disabled_light = 2130837508;
        public static final int common_signin_btn_icon_focus_dark = 2130837509;
        public static final int common_signin_btn_icon_focus_light = 2130837510;
        public static final int common_signin_btn_icon_light = 2130837511;
        public static final int common_signin_btn_icon_normal_dark = 2130837512;
        public static final int common_signin_btn_icon_normal_light = 2130837513;
        public static final int common_signin_btn_icon_pressed_dark = 2130837514;
        public static final int common_signin_btn_icon_pressed_light = 2130837515;
        public static final int common_signin_btn_text_dark = 2130837516;
        public static final int common_signin_btn_text_disabled_dark = 2130837517;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837518;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837519;
        public static final int common_signin_btn_text_disabled_light = 2130837520;
        public static final int common_signin_btn_text_focus_dark = 2130837521;
        public static final int common_signin_btn_text_focus_light = 2130837522;
        public static final int common_signin_btn_text_light = 2130837523;
        public static final int common_signin_btn_text_normal_dark = 2130837524;
        public static final int common_signin_btn_text_normal_light = 2130837525;
        public static final int common_signin_btn_text_pressed_dark = 2130837526;
        public static final int common_signin_btn_text_pressed_light = 2130837527;
        public static final int ic_launcher = 2130837528;
        public static final int ic_plusone_medium_off_client = 2130837529;
        public static final int ic_plusone_small_off_client = 2130837530;
        public static final int ic_plusone_standard_off_client = 2130837531;
        public static final int ic_plusone_tall_off_client = 2130837532;
        public static final int icon = 2130837533;
        public static final int list_selector = 2130837534;
        public static final int list_selector_pressed = 2130837535;
        public static final int list_selector_selected = 2130837536;
        public static final int neg_forty_active = 2130837537;
        public static final int neg_forty_inactive = 2130837538;
        public static final int neg_ten_active = 2130837539;
        public static final int neg_ten_inactive = 2130837540;
        public static final int neg_ten_yellow = 2130837541;
        public static final int neg_thirty_active = 2130837542;
        public static final int neg_thirty_inactive = 2130837543;
        public static final int neg_twenty_active = 2130837544;
        public static final int neg_twenty_inactive = 2130837545;
        public static final int ok_button = 2130837546;
        public static final int pos_forty_active = 2130837547;
        public static final int pos_forty_inactive = 2130837548;
        public static final int pos_ten_active = 2130837549;
        public static final int pos_ten_inactive = 2130837550;
        public static final int pos_ten_yellow = 2130837551;
        public static final int pos_thirty_active = 2130837552;
        public static final int pos_thirty_inactive = 2130837553;
        public static final int pos_twenty_active = 2130837554;
        public static final int pos_twenty_inactive = 2130837555;
        public static final int settings = 2130837556;
        public static final int tund_guitar = 2130837557;
        public static final int vol_green_1 = 2130837558;
        public static final int vol_green_2 = 2130837559;
        public static final int vol_green_3 = 2130837560;
        public static final int vol_green_4 = 2130837561;
        public static final int vol_green_5 = 2130837562;
        public static final int vol_grey_1 = 2130837563;
        public static final int vol_grey_2 = 2130837564;
        public static final int vol_grey_3 = 2130837565;
        public static final int vol_grey_4 = 2130837566;
        public static final int vol_grey_5 = 2130837567;
        public static final int zero_green = 2130837568;
        public static final int zero_grey = 2130837569;
        public static final int zero_red = 2130837570;
        public static final int zero_yellow = 2130837571;
    }

    public static final class id {
        public static final int MainLayout = 2131034119;
        public static final int TuningsListLayout = 2131034146;
        public static final int gmsBannerAd = 2131034117;
        public static final int gmsSmartBannerAd = 2131034118;
        public static final int hybrid = 2131034116;
        public static final int logoImageView = 2131034120;
        public static final int negFortyImageView = 2131034124;
        public static final int negTenImageView = 2131034128;
        public static final int negThirtyImageView = 2131034126;
        public static final int negTwentyImageView = 2131034127;
        public static final int none = 2131034112;
        public static final int normal = 2131034113;
        public static final int noteTextView = 2131034123;
        public static final int posFortyImageView = 2131034132;
        public static final int posTenImageView = 2131034129;
        public static final int posThirtyImageView = 2131034131;
        public static final int posTwentyImageView = 2131034130;
        public static final int promptTextView = 2131034147;
        public static final int satellite = 2131034114;
        public static final int settingsButton = 2131034122;
        public static final int string1TextView = 2131034133;
        public static final int string2TextView = 2131034134;
        public static final int string3TextView = 2131034135;
        public static final int string4TextView = 2131034136;
        public static final int string5TextView = 2131034137;
        public static final int string6TextView = 2131034138;
        public static final int string7TextView = 2131034139;
        public static final int terrain = 2131034115;
        public static final int tuningTextView = 2131034121;
        public static final int tuning_spinner_item = 2131034145;
        public static final int vol1 = 2131034140;
        public static final int vol2 = 2131034141;
        public static final int vol3 = 2131034142;
        public static final int vol4 = 2131034143;
        public static final int vol5 = 2131034144;
        public static final int zeroImageView = 2131034125;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131165184;
    }

    public static final class layout {
        public static final int banner_ad_layout = 2130903040;
        public static final int main = 2130903041;
        public static final int tuning_selector_item = 2130903042;
        public static final int tunings = 2130903043;
    }

    public static final class string {
        public static final int app_display_name = 2131099680;
        public static final int app_name = 2131099679;
        public static final int auth_client_needs_enabling_title = 2131099669;
        public static final int auth_client_needs_installation_title = 2131099670;
        public static final int auth_client_needs_update_title = 2131099671;
        public static final int auth_client_play_services_err_notification_msg = 2131099672;
        public static final int auth_client_requested_by_msg = 2131099673;
        public static final int auth_client_using_bad_version_title = 2131099668;
        public static final int bannerUnitId = 2131099674;
        public static final int chromatic_key = 2131099685;
        public static final int common_google_play_services_enable_button = 2131099654;
        public static final int common_google_play_services_enable_text = 2131099653;
        public static final int common_google_play_services_enable_title = 2131099652;
        public static final int common_google_play_services_install_button = 2131099651;
        public static final int common_google_play_services_install_text_phone = 2131099649;
        public static final int common_google_play_services_install_text_tablet = 2131099650;
        public static final int common_google_play_services_install_title = 2131099648;
        public static final int common_google_play_services_invalid_account_text = 2131099660;
        public static final int common_google_play_services_invalid_account_title = 2131099659;
        public static final int common_google_play_services_network_error_text = 2131099658;
        public static final int common_google_play_services_network_error_title = 2131099657;
        public static final int common_google_play_services_unknown_issue = 2131099661;
        public static final int common_google_play_services_unsupported_date_text = 2131099664;
        public static final int common_google_play_services_unsupported_text = 2131099663;
        public static final int common_google_play_services_unsupported_title = 2131099662;
        public static final int common_google_play_services_update_button = 2131099665;
        public static final int common_google_play_services_update_text = 2131099656;
        public static final int common_google_play_services_update_title = 2131099655;
        public static final int common_signin_button_text = 2131099666;
        public static final int common_signin_button_text_long = 2131099667;
        public static final int default_note = 2131099683;
        public static final int default_tuning = 2131099684;
        public static final int ga_trackingId = 2131099676;
        public static final int mat_advertiser_id = 2131099677;
        public static final int mat_conversion_key = 2131099678;
        public static final int selectorPrompt = 2131099681;
        public static final int settings = 2131099682;
        public static final int smartBannerUnitId = 2131099675;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int defaultStyle = 2131361794;
        public static final int tundListView = 2131361795;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};
    }
}
