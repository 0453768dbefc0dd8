package com.talnora.google.wallet;

public final class R {

	private R() {}

	public static final class xml {
		private xml() {}

		public static final int filepaths = 0x7f0e0001;
	}

	public static final class style {
		private style() {}

		public static final int Theme_IAPTheme = 0x7f0c011a;
	}

	public static final class string {
		private string() {}

		public static final int app_name = 0x7f0b001d;
		public static final int ar_ae_clgGoogleBuyFailError = 0x7f0b001e;
		public static final int ar_ae_clgGoogleServerError = 0x7f0b001f;
		public static final int ar_ae_clgGoogleStoreError = 0x7f0b0020;
		public static final int clgGoogleBuyFailError = 0x7f0b0023;
		public static final int clgGoogleServerError = 0x7f0b0024;
		public static final int clgGoogleStoreError = 0x7f0b0025;
		public static final int com_crashlytics_android_build_id = 0x7f0b0026;
		public static final int common_google_play_services_enable_button = 0x7f0b003e;
		public static final int common_google_play_services_enable_text = 0x7f0b003f;
		public static final int common_google_play_services_enable_title = 0x7f0b0040;
		public static final int common_google_play_services_install_button = 0x7f0b0041;
		public static final int common_google_play_services_install_text = 0x7f0b0042;
		public static final int common_google_play_services_install_title = 0x7f0b0043;
		public static final int common_google_play_services_notification_channel_name = 0x7f0b0044;
		public static final int common_google_play_services_notification_ticker = 0x7f0b0045;
		public static final int common_google_play_services_unknown_issue = 0x7f0b0046;
		public static final int common_google_play_services_unsupported_text = 0x7f0b0047;
		public static final int common_google_play_services_update_button = 0x7f0b0048;
		public static final int common_google_play_services_update_text = 0x7f0b0049;
		public static final int common_google_play_services_update_title = 0x7f0b004a;
		public static final int common_google_play_services_updating_text = 0x7f0b004b;
		public static final int common_google_play_services_wear_update_text = 0x7f0b004c;
		public static final int common_open_on_phone = 0x7f0b004d;
		public static final int common_signin_button_text = 0x7f0b004e;
		public static final int common_signin_button_text_long = 0x7f0b004f;
		public static final int de_de_clgGoogleBuyFailError = 0x7f0b0050;
		public static final int de_de_clgGoogleServerError = 0x7f0b0051;
		public static final int de_de_clgGoogleStoreError = 0x7f0b0052;
		public static final int en_id_clgGoogleBuyFailError = 0x7f0b0054;
		public static final int en_id_clgGoogleServerError = 0x7f0b0055;
		public static final int en_id_clgGoogleStoreError = 0x7f0b0056;
		public static final int en_us_clgGoogleBuyFailError = 0x7f0b0057;
		public static final int en_us_clgGoogleServerError = 0x7f0b0058;
		public static final int en_us_clgGoogleStoreError = 0x7f0b0059;
		public static final int fcm_fallback_notification_channel_label = 0x7f0b005d;
		public static final int gcm_fallback_notification_channel_label = 0x7f0b0060;
		public static final int ko_kr_clgGoogleBuyFailError = 0x7f0b0065;
		public static final int ko_kr_clgGoogleServerError = 0x7f0b0066;
		public static final int ko_kr_clgGoogleStoreError = 0x7f0b0067;
		public static final int ru_ru_clgGoogleBuyFailError = 0x7f0b006a;
		public static final int ru_ru_clgGoogleServerError = 0x7f0b006b;
		public static final int ru_ru_clgGoogleStoreError = 0x7f0b006c;
		public static final int s1 = 0x7f0b006d;
		public static final int s2 = 0x7f0b006e;
		public static final int s3 = 0x7f0b006f;
		public static final int s4 = 0x7f0b0070;
		public static final int s5 = 0x7f0b0071;
		public static final int s6 = 0x7f0b0072;
		public static final int s7 = 0x7f0b0073;
		public static final int th_th_clgGoogleBuyFailError = 0x7f0b0090;
		public static final int th_th_clgGoogleServerError = 0x7f0b0091;
		public static final int th_th_clgGoogleStoreError = 0x7f0b0092;
		public static final int vi_vn_clgGoogleBuyFailError = 0x7f0b0093;
		public static final int vi_vn_clgGoogleServerError = 0x7f0b0094;
		public static final int vi_vn_clgGoogleStoreError = 0x7f0b0095;
		public static final int zh_ch_clgGoogleBuyFailError = 0x7f0b0096;
		public static final int zh_ch_clgGoogleServerError = 0x7f0b0097;
		public static final int zh_ch_clgGoogleStoreError = 0x7f0b0098;
		public static final int zh_hk_clgGoogleBuyFailError = 0x7f0b0099;
		public static final int zh_hk_clgGoogleServerError = 0x7f0b009a;
		public static final int zh_hk_clgGoogleStoreError = 0x7f0b009b;
	}

	public static final class integer {
		private integer() {}

		public static final int google_play_services_version = 0x7f080004;
	}

	public static final class id {
		private id() {}

		public static final int adjust_height = 0x7f07001a;
		public static final int adjust_width = 0x7f07001b;
		public static final int auto = 0x7f070020;
		public static final int contact = 0x7f07003c;
		public static final int dark = 0x7f070040;
		public static final int date = 0x7f070041;
		public static final int demote_common_words = 0x7f070044;
		public static final int demote_rfc822_hostnames = 0x7f070045;
		public static final int email = 0x7f07004a;
		public static final int html = 0x7f070055;
		public static final int icon_only = 0x7f070058;
		public static final int icon_uri = 0x7f070059;
		public static final int index_entity_types = 0x7f07005e;
		public static final int instant_message = 0x7f070061;
		public static final int intent_action = 0x7f070062;
		public static final int intent_activity = 0x7f070063;
		public static final int intent_data = 0x7f070064;
		public static final int intent_data_id = 0x7f070065;
		public static final int intent_extra_data = 0x7f070066;
		public static final int large_icon_uri = 0x7f070069;
		public static final int light = 0x7f07006b;
		public static final int match_global_nicknames = 0x7f070071;
		public static final int none = 0x7f070078;
		public static final int omnibox_title_section = 0x7f07007d;
		public static final int omnibox_url_section = 0x7f07007e;
		public static final int plain = 0x7f070083;
		public static final int rfc822 = 0x7f070088;
		public static final int standard = 0x7f0700a6;
		public static final int text1 = 0x7f0700b2;
		public static final int text2 = 0x7f0700b3;
		public static final int thing_proto = 0x7f0700b6;
		public static final int url = 0x7f0700c0;
		public static final int wide = 0x7f0700c2;
	}

	public static final class drawable {
		private drawable() {}

		public static final int common_full_open_on_phone = 0x7f060070;
		public static final int common_google_signin_btn_icon_dark = 0x7f060071;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f060072;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f060073;
		public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f060074;
		public static final int common_google_signin_btn_icon_disabled = 0x7f060075;
		public static final int common_google_signin_btn_icon_light = 0x7f060076;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f060077;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f060078;
		public static final int common_google_signin_btn_icon_light_normal_background = 0x7f060079;
		public static final int common_google_signin_btn_text_dark = 0x7f06007a;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f06007b;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f06007c;
		public static final int common_google_signin_btn_text_dark_normal_background = 0x7f06007d;
		public static final int common_google_signin_btn_text_disabled = 0x7f06007e;
		public static final int common_google_signin_btn_text_light = 0x7f06007f;
		public static final int common_google_signin_btn_text_light_focused = 0x7f060080;
		public static final int common_google_signin_btn_text_light_normal = 0x7f060081;
		public static final int common_google_signin_btn_text_light_normal_background = 0x7f060082;
		public static final int googleg_disabled_color_18 = 0x7f060083;
		public static final int googleg_standard_color_18 = 0x7f060084;
		public static final int ic_plusone_medium_off_client = 0x7f060086;
		public static final int ic_plusone_small_off_client = 0x7f060087;
		public static final int ic_plusone_standard_off_client = 0x7f060088;
		public static final int ic_plusone_tall_off_client = 0x7f060089;
	}

	public static final class color {
		private color() {}

		public static final int common_google_signin_btn_text_dark = 0x7f04003f;
		public static final int common_google_signin_btn_text_dark_default = 0x7f040040;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f040041;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f040042;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f040043;
		public static final int common_google_signin_btn_text_light = 0x7f040044;
		public static final int common_google_signin_btn_text_light_default = 0x7f040045;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f040046;
		public static final int common_google_signin_btn_text_light_focused = 0x7f040047;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f040048;
		public static final int common_google_signin_btn_tint = 0x7f040049;
	}

	public static final class attr {
		private attr() {}

		public static final int adSize = 0x7f020022;
		public static final int adSizes = 0x7f020023;
		public static final int adUnitId = 0x7f020024;
		public static final int allowShortcuts = 0x7f020029;
		public static final int buttonSize = 0x7f020044;
		public static final int circleCrop = 0x7f020051;
		public static final int colorScheme = 0x7f020060;
		public static final int contentProviderUri = 0x7f02007c;
		public static final int corpusId = 0x7f02007f;
		public static final int corpusVersion = 0x7f020080;
		public static final int defaultIntentAction = 0x7f020082;
		public static final int defaultIntentActivity = 0x7f020083;
		public static final int defaultIntentData = 0x7f020084;
		public static final int documentMaxAgeSecs = 0x7f02008d;
		public static final int featureType = 0x7f020097;
		public static final int imageAspectRatio = 0x7f0200ac;
		public static final int imageAspectRatioAdjust = 0x7f0200ad;
		public static final int indexPrefixes = 0x7f0200b0;
		public static final int inputEnabled = 0x7f0200b2;
		public static final int noIndex = 0x7f0200d0;
		public static final int paramName = 0x7f0200da;
		public static final int paramValue = 0x7f0200db;
		public static final int perAccountTemplate = 0x7f0200dc;
		public static final int schemaOrgProperty = 0x7f0200e9;
		public static final int schemaOrgType = 0x7f0200ea;
		public static final int scopeUris = 0x7f0200eb;
		public static final int searchEnabled = 0x7f0200ec;
		public static final int searchLabel = 0x7f0200ef;
		public static final int sectionContent = 0x7f0200f1;
		public static final int sectionFormat = 0x7f0200f2;
		public static final int sectionId = 0x7f0200f3;
		public static final int sectionType = 0x7f0200f4;
		public static final int sectionWeight = 0x7f0200f5;
		public static final int semanticallySearchable = 0x7f0200f9;
		public static final int settingsDescription = 0x7f0200fa;
		public static final int sourceClass = 0x7f020100;
		public static final int subsectionSeparator = 0x7f02010a;
		public static final int toAddressesSection = 0x7f020133;
		public static final int trimmable = 0x7f02013c;
		public static final int userInputSection = 0x7f02013d;
		public static final int userInputTag = 0x7f02013e;
		public static final int userInputValue = 0x7f02013f;
	}

}
