package com.g.gysdk;

public final class R {
	private R() {}

	public static final class attr {
		private attr() {}

		public static final int gtGif = 2130969237;
		public static final int gtGifViewStyle = 2130969238;
		public static final int gtPaused = 2130969239;
	}

	public static final class id_2 {
		private id_2() {}

	    public static final int gy_e_login_logo = 2131362533;
	    public static final int gy_e_login_brand = 2131362530;
	    public static final int gy_e_login_number_tv = 2131362538;
	    public static final int gy_e_login_param_tv = 2131362539;
	    public static final int gy_e_login_check = 2131362531;
	    public static final int gy_e_login_privacy_ll = 2131362540;
	    public static final int gy_e_login_switch_tv = 2131362545;
	    public static final int gy_e_login_submit_gif = 2131362541;
	    public static final int gy_e_login_submit_tv = 2131362544;
	    public static final int gy_e_login_submit_iv = 2131362542;
	    public static final int gy_e_login_bg_layout = 2131362529;
	    public static final int gy_e_login_nav_back = 2131362535;
	    public static final int gy_e_login_nav_title = 2131362537;
	    public static final int gy_e_login_main_layout = 2131362534;
		public static final int gy_e_login_web = 2131362546;
		public static final int gy_e_login_web_bg_layout = 2131362547;
		public static final int gy_e_login_fr_nav = 2131362532;
		public static final int gy_e_login_submit_layout = 2131362543;
		public static final int gy_e_login_nav_layout = 2131362536;
		public static final int gy_e_login_animate_surface_view= 2131362528;
	}



	public static final class anim {
		private anim() {}
		public static final int gy_anim_loading = 2130772028;
		
		public static final int umcsdk_anim_loading = 2130772087;
	}

	public static final class dimen {
		private dimen() {}
		
		public static final int umcsdk_capaids_margin = 2131166856;
		public static final int umcsdk_title_height = 2131166879;
		public static final int umcsdk_mobilelogo_margin = 2131166872;
		public static final int umcsdk_smscode_login_margin = 2131166877;
		public static final int umcsdk_loginbtn_margin = 2131166870;
		public static final int umcsdk_smscode_margin = 2131166878;
		public static final int umcsdk_loginbtn_left = 2131166869;
		public static final int umcsdk_server_clause_margin = 2131166876;
		public static final int umcsdk_version_margin = 2131166880;
		
		public static final int umcsdk_btn_height = 2131166855;
		
		public static final int umcsdk_padding_account = 2131166873;
		public static final int umcsdk_padding_container = 2131166874;
		
		public static final int umcsdk_server_checkbox_size = 2131166875;
		
		public static final int umcsdk_font_eleven = 2131166862;
		public static final int umcsdk_font_ten = 2131166866;
		public static final int umcsdk_font_thirteen = 2131166867;
		public static final int umcsdk_font_fourteen = 2131166863;
		public static final int umcsdk_font_sixteen = 2131166865;
		public static final int umcsdk_font_seventeen = 2131166864;
		public static final int umcsdk_font_eighteen = 2131166861;
		public static final int umcsdk_min_width = 2131166871;
		public static final int umcsdk_font_twenteen = 2131166868;
		public static final int umcsdk_dimen_eight = 2131166857;
		public static final int umcsdk_dimen_ten = 2131166859;
		public static final int umcsdk_dimen_fifteen = 2131166858;
		public static final int umcsdk_dimen_twenty = 2131166860;
	}
	
	public static final class string {
		private string() {}

		public static final int app_name = 2131951655;
		
	    public static final int umcsdk_capability = 2131953556;
	    public static final int umcsdk_account_login = 2131953552;
	    public static final int umcsdk_get_sms_code = 2131953562;
	    public static final int umcsdk_capaids_text = 2131953557;
	    public static final int umcsdk_sure = 2131953595;
	    public static final int umcsdk_pref_about = 2131953586;
	    public static final int umcsdk_pref_item1 = 2131953587;
	    public static final int umcsdk_pref_item2 = 2131953588;
	    public static final int umcsdk_pref_value1 = 2131953589;
	    public static final int umcsdk_pref_value2 = 2131953590;
	    public static final int umcsdk_verify_identity = 2131953597;
	    
		public static final int umcsdk_cmcc_wap = 2131953559;
		public static final int umcsdk_cmcc_wifi = 2131953560;
		public static final int umcsdk_login_limit = 2131953572;

	    public static final int umcsdk_local_mobile = 2131953567;
	    public static final int umcsdk_login_other_number = 2131953573;
	    public static final int umcsdk_login_owner_number = 2131953574;
	    public static final int umcsdk_sms_login = 2131953591;
	    public static final int umcsdk_account_name = 2131953553;
	    public static final int umcsdk_oauth_version_name = 2131953577;
	    public static final int umcsdk_openapi_error = 2131953578;
	    public static final int umcsdk_auto_login = 2131953554;
	    public static final int umcsdk_auto_login_ing = 2131953555;
	    
	    public static final int umcsdk_other_wap = 2131953579;
	    public static final int umcsdk_other_wifi = 2131953580;
	    public static final int umcsdk_switch_account = 2131953596;
	    public static final int umcsdk_login_ing = 2131953571;
	    public static final int umcsdk_network_error = 2131953576;
	    public static final int umcsdk_login_success = 2131953575;
	    public static final int umcsdk_smscode_error = 2131953592;
	    public static final int umcsdk_smscode_wait_time = 2131953593;
	    public static final int umcsdk_getsmscode_failure = 2131953564;
	    public static final int umcsdk_getphonenumber_timeout = 2131953563;
	    public static final int umcsdk_phonenumber_failure = 2131953585;
	    public static final int umcsdk_smslogin_failure = 2131953594;
	    public static final int umcsdk_login_failure = 2131953570;
	    public static final int umcsdk_hint_username = 2131953566;
	    public static final int umcsdk_get = 2131953561;
	    public static final int umcsdk_login = 2131953568;
	    public static final int umcsdk_hint_passwd = 2131953565;
	    public static final int umcsdk_permission = 2131953581;
	    public static final int umcsdk_permission_ok = 2131953583;
	    public static final int umcsdk_permission_no = 2131953582;
	    public static final int umcsdk_permission_tips = 2131953584;
	    public static final int umcsdk_version_name = 2131953598;
	    public static final int umcsdk_login_account_info_expire = 2131953569;

	}

	public static final class drawable {
		private drawable() {}

		public static final int dialog_loading = 2131231117;
		public static final int loading = 2131231315;
		public static final int gy_logo = 2131231140;
		public static final int gy_load_dot_white = 2131231139;
		public static final int gy_one_login_bg = 2131231141;
		public static final int gy_one_login_btn_normal = 2131231142;
		public static final int gy_one_login_checked = 2131231143;
		public static final int gy_one_login_ic_chevron_left_black = 2131231144;
		public static final int gy_one_login_unchecked = 2131231145;


		public static final int umcsdk_check_image = 2131231690;
		public static final int umcsdk_exception_bg = 2131231691;
		public static final int umcsdk_exception_icon = 2131231692;
		public static final int umcsdk_get_smscode_btn_bg = 2131231693;
		public static final int umcsdk_load_complete_w = 2131231694;
		public static final int umcsdk_load_dot_white = 2131231695;
		public static final int umcsdk_login_btn_bg = 2131231696;
		public static final int umcsdk_login_btn_normal = 2131231697;
		public static final int umcsdk_login_btn_press = 2131231698;
		public static final int umcsdk_login_btn_unable = 2131231699;
		public static final int umcsdk_mobile_logo = 2131231700;
		public static final int umcsdk_return_bg = 2131231701;
		public static final int umcsdk_shape_input = 2131231702;
		public static final int umcsdk_sms_normal = 2131231703;
		public static final int umcsdk_sms_press = 2131231704;
		public static final int umcsdk_sms_unable = 2131231705;
		public static final int umcsdk_toast_bg = 2131231706;
		public static final int umcsdk_uncheck_image = 2131231707;
	}
	
	public static final class layout {
		private layout() {}

		public static final int gy_e_login_nav = 2131558640;
		public static final int gy_progress_dialog = 2131558641;
		public static final int gy_activity_e_login = 2131558638;
		public static final int gy_activity_e_login_web = 2131558639;

	}

	public static final class style {
		private style() {}

		public static final int gtWidget_GifView = 2132018097;

	}

	public static final class styleable {
		private styleable() {}

		public static final int[] gtCustomTheme = new int[]{2130969238};

		public static final int[] gtGifView = new int[]{2130969237, 2130969239};
		public static final int gtCustomTheme_gtGifViewStyle = 0;
		public static final int gtGifView_gtGif = 0;
		public static final int gtGifView_gtPaused = 1;

	}
}
