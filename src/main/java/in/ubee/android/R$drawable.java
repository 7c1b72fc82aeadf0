/*
 * Maps drawable resource names to the integer IDs that Android resource calls such as
 * Resources.getDrawable(int) or ImageView.setImageResource(int) take, so code can name images and
 * state drawables by symbol instead of by number. Every field is a static final int set to a
 * constant, so Java treats it as a compile-time constant and copies the number into each class
 * that reads it. Changing a value here therefore has no effect on callers until they are
 * recompiled too. Each number is only meaningful against the resource table packaged with the same
 * app.
 */
package in.ubee.android;

/**
 * Holds no state besides its constants. A field edited here without the matching change in the
 * packaged resources makes a lookup fail or return a different drawable. Callers write the class
 * name with the dollar sign, as R$drawable.ub_balloon, because the dollar sign is part of the
 * name.
 */
public final class R$drawable {
	/**
	 * From here to abc_textfield_search_material the values run one apart in declaration order:
	 * 2130837504, 2130837505, and so on up to 2130837562, which makes 59 IDs. Any hand-picked
	 * value inside that span is already taken, so inserting one there would give two names the
	 * same drawable.
	 */
	public final static int abc_ab_share_pack_mtrl_alpha = 2130837504;
	public final static int abc_btn_borderless_material = 2130837505;
	public final static int abc_btn_check_material = 2130837506;
	public final static int abc_btn_check_to_on_mtrl_000 = 2130837507;
	public final static int abc_btn_check_to_on_mtrl_015 = 2130837508;
	public final static int abc_btn_default_mtrl_shape = 2130837509;
	public final static int abc_btn_radio_material = 2130837510;
	public final static int abc_btn_radio_to_on_mtrl_000 = 2130837511;
	public final static int abc_btn_radio_to_on_mtrl_015 = 2130837512;
	public final static int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
	public final static int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
	public final static int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
	public final static int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
	public final static int abc_cab_background_internal_bg = 2130837517;
	public final static int abc_cab_background_top_material = 2130837518;
	public final static int abc_cab_background_top_mtrl_alpha = 2130837519;
	public final static int abc_dialog_material_background_dark = 2130837520;
	public final static int abc_dialog_material_background_light = 2130837521;
	public final static int abc_edit_text_material = 2130837522;
	public final static int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
	public final static int abc_ic_clear_mtrl_alpha = 2130837524;
	public final static int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
	public final static int abc_ic_go_search_api_mtrl_alpha = 2130837526;
	public final static int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
	public final static int abc_ic_menu_cut_mtrl_alpha = 2130837528;
	public final static int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
	public final static int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
	public final static int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
	public final static int abc_ic_menu_share_mtrl_alpha = 2130837532;
	public final static int abc_ic_search_api_mtrl_alpha = 2130837533;
	public final static int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
	public final static int abc_item_background_holo_dark = 2130837535;
	public final static int abc_item_background_holo_light = 2130837536;
	public final static int abc_list_divider_mtrl_alpha = 2130837537;
	public final static int abc_list_focused_holo = 2130837538;
	public final static int abc_list_longpressed_holo = 2130837539;
	public final static int abc_list_pressed_holo_dark = 2130837540;
	public final static int abc_list_pressed_holo_light = 2130837541;
	public final static int abc_list_selector_background_transition_holo_dark = 2130837542;
	public final static int abc_list_selector_background_transition_holo_light = 2130837543;
	public final static int abc_list_selector_disabled_holo_dark = 2130837544;
	public final static int abc_list_selector_disabled_holo_light = 2130837545;
	public final static int abc_list_selector_holo_dark = 2130837546;
	public final static int abc_list_selector_holo_light = 2130837547;
	public final static int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
	public final static int abc_popup_background_mtrl_mult = 2130837549;
	public final static int abc_ratingbar_full_material = 2130837550;
	public final static int abc_spinner_mtrl_am_alpha = 2130837551;
	public final static int abc_spinner_textfield_background_material = 2130837552;
	public final static int abc_switch_thumb_material = 2130837553;
	public final static int abc_switch_track_mtrl_alpha = 2130837554;
	public final static int abc_tab_indicator_material = 2130837555;
	public final static int abc_tab_indicator_mtrl_alpha = 2130837556;
	public final static int abc_text_cursor_mtrl_alpha = 2130837557;
	public final static int abc_textfield_activated_mtrl_alpha = 2130837558;
	public final static int abc_textfield_default_mtrl_alpha = 2130837559;
	public final static int abc_textfield_search_activated_mtrl_alpha = 2130837560;
	public final static int abc_textfield_search_default_mtrl_alpha = 2130837561;
	public final static int abc_textfield_search_material = 2130837562;
	/**
	 * The common_ entries form their own consecutive run, from 2130837603 up to 2130837628. It
	 * does not overlap the abc_ run above, so no value is shared between the two groups.
	 */
	public final static int common_full_open_on_phone = 2130837603;
	public final static int common_ic_googleplayservices = 2130837604;
	public final static int common_signin_btn_icon_dark = 2130837605;
	public final static int common_signin_btn_icon_disabled_dark = 2130837606;
	public final static int common_signin_btn_icon_disabled_focus_dark = 2130837607;
	public final static int common_signin_btn_icon_disabled_focus_light = 2130837608;
	public final static int common_signin_btn_icon_disabled_light = 2130837609;
	public final static int common_signin_btn_icon_focus_dark = 2130837610;
	public final static int common_signin_btn_icon_focus_light = 2130837611;
	public final static int common_signin_btn_icon_light = 2130837612;
	public final static int common_signin_btn_icon_normal_dark = 2130837613;
	public final static int common_signin_btn_icon_normal_light = 2130837614;
	public final static int common_signin_btn_icon_pressed_dark = 2130837615;
	public final static int common_signin_btn_icon_pressed_light = 2130837616;
	public final static int common_signin_btn_text_dark = 2130837617;
	public final static int common_signin_btn_text_disabled_dark = 2130837618;
	public final static int common_signin_btn_text_disabled_focus_dark = 2130837619;
	public final static int common_signin_btn_text_disabled_focus_light = 2130837620;
	public final static int common_signin_btn_text_disabled_light = 2130837621;
	public final static int common_signin_btn_text_focus_dark = 2130837622;
	public final static int common_signin_btn_text_focus_light = 2130837623;
	public final static int common_signin_btn_text_light = 2130837624;
	public final static int common_signin_btn_text_normal_dark = 2130837625;
	public final static int common_signin_btn_text_normal_light = 2130837626;
	public final static int common_signin_btn_text_pressed_dark = 2130837627;
	public final static int common_signin_btn_text_pressed_light = 2130837628;
	/**
	 * The powered_by_google pair (2130837630, 2130837631) and the ub_ entries after it continue
	 * one apart up to 2130837661. The whole class stays free of duplicate values.
	 */
	public final static int powered_by_google_dark = 2130837630;
	public final static int powered_by_google_light = 2130837631;
	/**
	 * Each ub_ field is an ordinary ID like the rest. The type is plain int, so the compiler
	 * cannot stop one of these from being passed to a call that expects a layout or string ID.
	 * Such a call compiles and then looks up the wrong kind of resource.
	 */
	public final static int ub_background_ad = 2130837632;
	public final static int ub_background_button = 2130837633;
	public final static int ub_balloon = 2130837634;
	/**
	 * ub_button_close_box and its _normal and _pressed forms are three separate IDs: 2130837635,
	 * 2130837636 and 2130837637. Nothing in this class links them, so code that picks a drawable
	 * by button state must name the specific field it wants.
	 */
	public final static int ub_button_close_box = 2130837635;
	public final static int ub_button_close_box_normal = 2130837636;
	public final static int ub_button_close_box_pressed = 2130837637;
	public final static int ub_button_close_normal = 2130837638;
	public final static int ub_button_close_route = 2130837639;
	public final static int ub_button_close_route_pressed = 2130837640;
	public final static int ub_button_native_focused = 2130837641;
	public final static int ub_button_native_normal = 2130837642;
	public final static int ub_button_native_pressed = 2130837643;
	/**
	 * The reached_goal and route buttons follow the same pattern of a base name plus _normal and
	 * _pressed. Each gets its own consecutive ID, for example ub_button_route at 2130837647,
	 * _normal at 2130837648 and _pressed at 2130837649.
	 */
	public final static int ub_button_reached_goal = 2130837644;
	public final static int ub_button_reached_goal_normal = 2130837645;
	public final static int ub_button_reached_goal_pressed = 2130837646;
	public final static int ub_button_route = 2130837647;
	public final static int ub_button_route_normal = 2130837648;
	public final static int ub_button_route_pressed = 2130837649;
	public final static int ub_discount_percentage = 2130837650;
	public final static int ub_interstitial_ad_close_button = 2130837651;
	public final static int ub_interstitial_ad_close_button_normal = 2130837652;
	public final static int ub_interstitial_ad_close_button_pressed = 2130837653;
	public final static int ub_logo_webview_actionbar = 2130837654;
	/**
	 * The three native-ad placeholder IDs (2130837655 to 2130837657) are distinct values. Swapping
	 * the large and small ones compiles cleanly but shows the other image.
	 */
	public final static int ub_native_ad_large_icon_placeholder = 2130837655;
	public final static int ub_native_ad_large_placeholder = 2130837656;
	public final static int ub_native_ad_small_icon_placeholder = 2130837657;
	public final static int ub_navigation_arrow_icon = 2130837658;
	public final static int ub_navigation_icon = 2130837659;
	/**
	 * ub_smart_banner_texture (2130837660) and ub_smart_banner_texture_tile (2130837661) are two
	 * separate resources even though their names overlap. Using one where the other is expected is
	 * not caught at compile time.
	 */
	public final static int ub_smart_banner_texture = 2130837660;
	public final static int ub_smart_banner_texture_tile = 2130837661;
}
