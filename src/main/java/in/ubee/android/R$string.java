/*
 * Maps string resource names to the IDs that Context.getString(int) and Resources.getString(int)
 * take, so displayed text is fetched through the resource system by symbol. The values are
 * compile-time constants copied into callers, so a changed number only reaches a caller after that
 * caller is recompiled. All values lie in one range starting at 2131165184, separate from the
 * view, drawable and layout IDs.
 */
package in.ubee.android;

/**
 * Fields are grouped by name prefix, not by value. For example, abc_action_bar_home_description is
 * 2131165184 while the next field is 2131165315, so neighbouring fields can be far apart in value.
 */
public final class R$string {
	public final static int abc_action_bar_home_description = 2131165184;
	public final static int abc_action_bar_home_description_format = 2131165315;
	public final static int abc_action_bar_home_subtitle_description_format = 2131165316;
	public final static int abc_action_bar_up_description = 2131165185;
	public final static int abc_action_menu_overflow_description = 2131165186;
	public final static int abc_action_mode_done = 2131165187;
	public final static int abc_activity_chooser_view_see_all = 2131165188;
	public final static int abc_activitychooserview_choose_application = 2131165189;
	public final static int abc_search_hint = 2131165317;
	public final static int abc_searchview_description_clear = 2131165190;
	public final static int abc_searchview_description_query = 2131165191;
	public final static int abc_searchview_description_search = 2131165192;
	public final static int abc_searchview_description_submit = 2131165193;
	public final static int abc_searchview_description_voice = 2131165194;
	public final static int abc_shareactionprovider_share_with = 2131165195;
	public final static int abc_shareactionprovider_share_with_application = 2131165196;
	public final static int abc_toolbar_collapse_description = 2131165318;
	public final static int accept = 2131165319;
	/**
	 * The two auth_ display-name IDs (2131165323, 2131165324) are separate strings. Which one is
	 * shown depends only on which field the caller passes.
	 */
	public final static int auth_google_play_services_client_facebook_display_name = 2131165323;
	public final static int auth_google_play_services_client_google_display_name = 2131165324;
	public final static int common_android_wear_notification_needs_update_text = 2131165197;
	public final static int common_android_wear_update_text = 2131165198;
	public final static int common_android_wear_update_title = 2131165199;
	public final static int common_google_play_services_api_unavailable_text = 2131165200;
	public final static int common_google_play_services_enable_button = 2131165201;
	public final static int common_google_play_services_enable_text = 2131165202;
	public final static int common_google_play_services_enable_title = 2131165203;
	public final static int common_google_play_services_error_notification_requested_by_msg = 2131165204;
	public final static int common_google_play_services_install_button = 2131165205;
	public final static int common_google_play_services_install_text_phone = 2131165206;
	public final static int common_google_play_services_install_text_tablet = 2131165207;
	public final static int common_google_play_services_install_title = 2131165208;
	public final static int common_google_play_services_invalid_account_text = 2131165209;
	public final static int common_google_play_services_invalid_account_title = 2131165210;
	public final static int common_google_play_services_needs_enabling_title = 2131165211;
	public final static int common_google_play_services_network_error_text = 2131165212;
	public final static int common_google_play_services_network_error_title = 2131165213;
	public final static int common_google_play_services_notification_needs_update_title = 2131165214;
	public final static int common_google_play_services_notification_ticker = 2131165215;
	public final static int common_google_play_services_sign_in_failed_text = 2131165216;
	public final static int common_google_play_services_sign_in_failed_title = 2131165217;
	public final static int common_google_play_services_unknown_issue = 2131165218;
	public final static int common_google_play_services_unsupported_text = 2131165219;
	public final static int common_google_play_services_unsupported_title = 2131165220;
	public final static int common_google_play_services_update_button = 2131165221;
	public final static int common_google_play_services_update_text = 2131165222;
	public final static int common_google_play_services_update_title = 2131165223;
	public final static int common_google_play_services_updating_text = 2131165224;
	public final static int common_google_play_services_updating_title = 2131165225;
	public final static int common_open_on_phone = 2131165226;
	public final static int common_signin_button_text = 2131165227;
	public final static int common_signin_button_text_long = 2131165228;
	public final static int create_calendar_message = 2131165326;
	public final static int create_calendar_title = 2131165327;
	public final static int decline = 2131165328;
	public final static int store_picture_message = 2131165491;
	public final static int store_picture_title = 2131165492;
	
	/**
	 * The ub_ string IDs fill 2131165291 to 2131165300 in alphabetical order of name:
	 * ub_description 291, ub_error_different_floors 292, ub_error_graph_not_found 293,
	 * ub_expiration 294, ub_goal_reached 295, ub_highlight 296, ub_icon 297, ub_offer 298,
	 * ub_text_button 299, ub_title 300. Any new value chosen inside that span would duplicate one
	 * of them.
	 */
	public final static int ub_error_different_floors = 2131165292;
	public final static int ub_error_graph_not_found = 2131165293;
	public final static int ub_text_button = 2131165299;
	/**
	 * ub_expiration, ub_description, ub_icon, ub_title, ub_offer and ub_highlight repeat names
	 * from R$id with different numbers. Choose the class that matches the call, since both are
	 * plain int and the compiler accepts either.
	 */
	public final static int ub_expiration = 2131165294;
	public final static int ub_description = 2131165291;
	public final static int ub_icon = 2131165297;
	public final static int ub_title = 2131165300;
	public final static int ub_offer = 2131165298;
	public final static int ub_highlight = 2131165296;
	
	/**
	 * ub_goal_reached (2131165295) sits in the middle of the ub_ run even though it is declared
	 * last. Declaration order does not reflect value order.
	 */
	public final static int ub_goal_reached = 2131165295;
	
}
