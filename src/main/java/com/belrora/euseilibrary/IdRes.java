/*
 * Gathers view id numbers as public static final int fields, one per name, listed in alphabetical
 * name order. Every field except webView holds a literal number, and webView copies R.id.webView.
 * The class has no methods, so it is used only by reading these constants by name.
 */
package com.belrora.euseilibrary;

/**
 * Literal int fields are compile-time constants, so each class that reads one gets the number
 * built in when that class is compiled. A changed value here does not reach such classes until
 * they are rebuilt.
 */
public final class IdRes {
    public static final int action_bar = 2131558500;
    /**
     * The literals run from 2131558400, here, up to 2131558543 for
     * com_facebook_usersettingsfragment_login_button. The numbers do not follow name order, so no
     * field's value can be worked out from its neighbours.
     */
    public static final int action_bar_activity_content = 2131558400;
    public static final int action_bar_container = 2131558499;
    public static final int action_bar_root = 2131558495;
    public static final int action_bar_spinner = 2131558401;
    public static final int action_bar_subtitle = 2131558472;
    public static final int action_bar_title = 2131558471;
    public static final int action_context_bar = 2131558501;
    public static final int action_menu_divider = 2131558402;
    public static final int action_menu_presenter = 2131558403;
    public static final int action_mode_bar = 2131558497;
    public static final int action_mode_bar_stub = 2131558496;
    public static final int action_mode_close_button = 2131558473;
    public static final int activity_chooser_view_content = 2131558474;
    public static final int adjust_height = 2131558430;
    public static final int adjust_width = 2131558431;
    public static final int alertTitle = 2131558484;
    public static final int always = 2131558435;
    public static final int beginning = 2131558427;
    public static final int buttonPanel = 2131558490;
    public static final int checkbox = 2131558492;
    public static final int collapseActionView = 2131558436;
    /**
     * The com_facebook_ prefixed names sit among the rest in alphabetical order rather than as a
     * block, and their values fall between 2131558518 and 2131558543.
     */
    public static final int com_facebook_body_frame = 2131558536;
    public static final int com_facebook_button_xout = 2131558538;
    public static final int com_facebook_login_activity_progress_bar = 2131558520;
    public static final int com_facebook_picker_activity_circle = 2131558519;
    public static final int com_facebook_picker_checkbox = 2131558522;
    public static final int com_facebook_picker_checkbox_stub = 2131558526;
    public static final int com_facebook_picker_divider = 2131558530;
    public static final int com_facebook_picker_done_button = 2131558529;
    public static final int com_facebook_picker_image = 2131558523;
    public static final int com_facebook_picker_list_section_header = 2131558527;
    public static final int com_facebook_picker_list_view = 2131558518;
    public static final int com_facebook_picker_profile_pic_stub = 2131558524;
    public static final int com_facebook_picker_row_activity_circle = 2131558521;
    public static final int com_facebook_picker_search_text = 2131558535;
    public static final int com_facebook_picker_title = 2131558525;
    public static final int com_facebook_picker_title_bar = 2131558532;
    public static final int com_facebook_picker_title_bar_stub = 2131558531;
    public static final int com_facebook_picker_top_bar = 2131558528;
    public static final int com_facebook_search_bar_view = 2131558534;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131558540;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131558539;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131558537;
    public static final int com_facebook_usersettingsfragment_login_button = 2131558543;
    public static final int com_facebook_usersettingsfragment_logo_image = 2131558541;
    public static final int com_facebook_usersettingsfragment_profile_name = 2131558542;
    public static final int contentPanel = 2131558485;
    public static final int custom = 2131558489;
    public static final int customPanel = 2131558488;
    public static final int decor_content_parent = 2131558498;
    public static final int default_activity_button = 2131558477;
    /**
     * default_interval, disabled, max_interval, min_interval, default_timeout and min_timeout hold
     * 2131558465 to 2131558470 in that order, which is not the order they are listed in.
     */
    public static final int default_interval = 2131558465;
    public static final int default_timeout = 2131558469;
    public static final int dialog = 2131558440;
    public static final int disableHome = 2131558420;
    public static final int disabled = 2131558466;
    /**
     * The twelve display_ ids take consecutive values from 2131558450 to 2131558461, one per name
     * in listed order.
     */
    public static final int display_banner_full_iab = 2131558450;
    public static final int display_banner_large = 2131558451;
    public static final int display_banner_medium_rectangle = 2131558452;
    public static final int display_banner_small = 2131558453;
    public static final int display_banner_small_landscape = 2131558454;
    public static final int display_banner_tablet = 2131558455;
    public static final int display_fullscreen = 2131558456;
    public static final int display_fullscreen_landscape = 2131558457;
    public static final int display_fullscreen_tablet = 2131558458;
    public static final int display_fullscreen_tablet_landscape = 2131558459;
    public static final int display_smart_banner = 2131558460;
    public static final int display_tile = 2131558461;
    public static final int dropdown = 2131558441;
    public static final int edit_query = 2131558502;
    public static final int end = 2131558428;
    public static final int expand_activities_button = 2131558475;
    public static final int expanded_menu = 2131558491;
    public static final int fb_login_fragment = 2131558515;
    public static final int home = 2131558404;
    public static final int homeAsUp = 2131558421;
    public static final int hybrid = 2131558432;
    public static final int icon = 2131558479;
    public static final int ifRoom = 2131558437;
    public static final int image = 2131558476;
    public static final int large = 2131558448;
    public static final int listMode = 2131558417;
    public static final int list_item = 2131558478;
    public static final int mainLayout = 2131558516;
    public static final int max_interval = 2131558467;
    public static final int middle = 2131558429;
    public static final int min_interval = 2131558468;
    public static final int min_timeout = 2131558470;
    public static final int multiply = 2131558443;
    /**
     * The three native_ ids continue the display_ run with 2131558462 to 2131558464.
     */
    public static final int native_large = 2131558462;
    public static final int native_offer = 2131558463;
    public static final int native_small = 2131558464;
    public static final int never = 2131558438;
    public static final int none = 2131558422;
    public static final int normal = 2131558418;
    public static final int parentPanel = 2131558481;
    public static final int picker_subtitle = 2131558533;
    public static final int progress_circular = 2131558405;
    public static final int progress_horizontal = 2131558406;
    public static final int radio = 2131558494;
    public static final int satellite = 2131558433;
    public static final int screen = 2131558444;
    public static final int scrollView = 2131558486;
    /**
     * The ten search_ ids hold values between 2131558503 and 2131558513. search_bar at 2131558503
     * comes before search_badge at 2131558504 even though search_badge is listed first.
     */
    public static final int search_badge = 2131558504;
    public static final int search_bar = 2131558503;
    public static final int search_button = 2131558505;
    public static final int search_close_btn = 2131558510;
    public static final int search_edit_frame = 2131558506;
    public static final int search_go_btn = 2131558512;
    public static final int search_mag_icon = 2131558507;
    public static final int search_plate = 2131558508;
    public static final int search_src_text = 2131558509;
    public static final int search_voice_btn = 2131558513;
    public static final int select_dialog_listview = 2131558514;
    public static final int shortcut = 2131558493;
    public static final int showCustom = 2131558423;
    public static final int showHome = 2131558424;
    public static final int showTitle = 2131558425;
    public static final int small = 2131558449;
    public static final int split_action_bar = 2131558407;
    public static final int src_atop = 2131558445;
    public static final int src_in = 2131558446;
    public static final int src_over = 2131558447;
    public static final int submit_area = 2131558511;
    public static final int tabMode = 2131558419;
    public static final int terrain = 2131558434;
    public static final int textSpacerNoButtons = 2131558487;
    public static final int title = 2131558480;
    public static final int title_template = 2131558483;
    public static final int topPanel = 2131558482;
    /**
     * The eight ub_ ids take consecutive values 2131558408 to 2131558415 in listed order, and up
     * follows at 2131558416.
     */
    public static final int ub_button = 2131558408;
    public static final int ub_description = 2131558409;
    public static final int ub_expiration = 2131558410;
    public static final int ub_highlight = 2131558411;
    public static final int ub_icon = 2131558412;
    public static final int ub_image = 2131558413;
    public static final int ub_offer = 2131558414;
    public static final int ub_title = 2131558415;
    public static final int up = 2131558416;
    public static final int useLogo = 2131558426;
    /**
     * This is the only field that is not a literal. Its value comes from R.id.webView, so it
     * follows the generated resource class instead of a fixed number.
     */
    public static final int webView = R.id.webView;
    public static final int withText = 2131558439;
    public static final int wrap_content = 2131558442;
}
