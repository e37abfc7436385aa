/*
 * Lists named integer constants grouped by name prefix. The declarations follow alphabetical name
 * order rather than value order. Every value is distinct, the range runs from 2131034112 to
 * 2131034191, and no entry uses 2131034149 through 2131034153. Because they are static final ints
 * with literal values, they are compile-time constants, so Java copies each value into the classes
 * that read it when those classes are compiled. Changing a value here only reaches code that is
 * recompiled.
 */
package com.evsavio.kidsgames;

public final class StringIds  {
	/**
	 * The six auth_client_ entries hold 2131034112 to 2131034117; the lowest of these is declared
	 * last, at auth_client_using_bad_version_title.
	 */
	public static final int auth_client_needs_enabling_title = 2131034113;

	public static final int auth_client_needs_installation_title = 2131034114;

	public static final int auth_client_needs_update_title = 2131034115;

	public static final int auth_client_play_services_err_notification_msg = 2131034116;

	public static final int auth_client_requested_by_msg = 2131034117;

	public static final int auth_client_using_bad_version_title = 2131034112;

	/**
	 * The com_facebook_ entries take every value from 2131034155 to 2131034179, one each, in no
	 * numeric order.
	 */
	public static final int com_facebook_choose_friends = 2131034170;

	public static final int com_facebook_dialogloginactivity_ok_button = 2131034155;

	public static final int com_facebook_internet_permission_error_message = 2131034174;

	public static final int com_facebook_internet_permission_error_title = 2131034173;

	public static final int com_facebook_loading = 2131034172;

	public static final int com_facebook_loginview_cancel_action = 2131034161;

	public static final int com_facebook_loginview_log_in_button = 2131034157;

	public static final int com_facebook_loginview_log_out_action = 2131034160;

	public static final int com_facebook_loginview_log_out_button = 2131034156;

	public static final int com_facebook_loginview_logged_in_as = 2131034158;

	public static final int com_facebook_loginview_logged_in_using_facebook = 2131034159;

	public static final int com_facebook_logo_content_description = 2131034162;

	public static final int com_facebook_nearby = 2131034171;

	public static final int com_facebook_picker_done_button_text = 2131034169;

	public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131034167;

	public static final int com_facebook_placepicker_subtitle_format = 2131034166;

	public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131034168;

	public static final int com_facebook_requesterror_password_changed = 2131034177;

	public static final int com_facebook_requesterror_permissions = 2131034179;

	public static final int com_facebook_requesterror_reconnect = 2131034178;

	public static final int com_facebook_requesterror_relogin = 2131034176;

	public static final int com_facebook_requesterror_web_login = 2131034175;

	public static final int com_facebook_usersettingsfragment_log_in_button = 2131034163;

	public static final int com_facebook_usersettingsfragment_logged_in = 2131034164;

	public static final int com_facebook_usersettingsfragment_not_logged_in = 2131034165;

	/**
	 * The common_google_play_services_ entries take every value from 2131034118 to 2131034140,
	 * sitting between the auth_client_ block and the common_signin_ pair, which holds 2131034141
	 * and 2131034142.
	 */
	public static final int common_google_play_services_enable_button = 2131034129;

	public static final int common_google_play_services_enable_text = 2131034128;

	public static final int common_google_play_services_enable_title = 2131034127;

	public static final int common_google_play_services_error_notification_requested_by_msg = 2131034122;

	public static final int common_google_play_services_install_button = 2131034126;

	public static final int common_google_play_services_install_text_phone = 2131034124;

	public static final int common_google_play_services_install_text_tablet = 2131034125;

	public static final int common_google_play_services_install_title = 2131034123;

	public static final int common_google_play_services_invalid_account_text = 2131034135;

	public static final int common_google_play_services_invalid_account_title = 2131034134;

	public static final int common_google_play_services_needs_enabling_title = 2131034121;

	public static final int common_google_play_services_network_error_text = 2131034133;

	public static final int common_google_play_services_network_error_title = 2131034132;

	public static final int common_google_play_services_notification_needs_installation_title = 2131034119;

	public static final int common_google_play_services_notification_needs_update_title = 2131034120;

	public static final int common_google_play_services_notification_ticker = 2131034118;

	public static final int common_google_play_services_unknown_issue = 2131034136;

	public static final int common_google_play_services_unsupported_date_text = 2131034139;

	public static final int common_google_play_services_unsupported_text = 2131034138;

	public static final int common_google_play_services_unsupported_title = 2131034137;

	public static final int common_google_play_services_update_button = 2131034140;

	public static final int common_google_play_services_update_text = 2131034131;

	public static final int common_google_play_services_update_title = 2131034130;

	public static final int common_signin_button_text = 2131034141;

	public static final int common_signin_button_text_long = 2131034142;

	/**
	 * dialog_close holds 2131034148, the last value before the gap noted above.
	 */
	public static final int dialog_close = 2131034148;

	/**
	 * The three facebook entries without the com_facebook_ prefix hold 2131034180, 2131034181 and
	 * 2131034183, just past the com_facebook_ block.
	 */
	public static final int facebookAppId = 2131034181;

	public static final int facebookAppProviderAndroidAuthorities = 2131034180;

	public static final int facebook_share = 2131034183;

	/**
	 * The four gamehelper_ entries take 2131034144 through 2131034147.
	 */
	public static final int gamehelper_app_misconfigured = 2131034145;

	public static final int gamehelper_license_failed = 2131034146;

	public static final int gamehelper_sign_in_failed = 2131034144;

	public static final int gamehelper_unknown_error = 2131034147;

	/**
	 * image_picker_choose_image, loading_from_cloud and saved_score hold 2131034189 to 2131034191,
	 * the top of the range.
	 */
	public static final int image_picker_choose_image = 2131034189;

	public static final int like_share = 2131034182;

	public static final int loading_from_cloud = 2131034190;

	public static final int login_to_twitter = 2131034184;

	public static final int logout = 2131034185;

	/**
	 * The saved_ entries hold 2131034186 to 2131034188 plus 2131034191, so they do not form one
	 * contiguous run.
	 */
	public static final int saved_achievements = 2131034186;

	public static final int saved_completed_levels = 2131034187;

	public static final int saved_disabled_blockers = 2131034188;

	public static final int saved_score = 2131034191;

	/**
	 * twitter_login_activity_name holds 2131034154, the first value after the gap.
	 * wallet_buy_button_place_holder holds 2131034143, just below the gamehelper_ block.
	 */
	public static final int twitter_login_activity_name = 2131034154;

	public static final int wallet_buy_button_place_holder = 2131034143;

}
