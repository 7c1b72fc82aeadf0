/*
 * Maps view and attribute-value ID names to the integers that View.findViewById(int) and similar
 * calls take. The values are compile-time constants, so they are copied into calling classes and
 * any change needs those callers recompiled. All values fall in one numeric range (2131558400 to
 * 2131558514), separate from the drawable, layout and string IDs, so an ID from this class never
 * equals one from those.
 */
package in.ubee.android;

/**
 * Fields are listed by name, not by value. The name order says nothing about the numbers, so
 * search by value when checking for a collision.
 */
public final class R$id {
	/**
	 * Example of the mismatch between name order and value order: action_bar is 2131558500 but the
	 * next field, action_bar_activity_content, is 2131558400, a gap of 100. Adjacent fields can
	 * therefore be far apart in value.
	 */
	public final static int action_bar = 2131558500;
	public final static int action_bar_activity_content = 2131558400;
	public final static int action_bar_container = 2131558499;
	public final static int action_bar_root = 2131558495;
	public final static int action_bar_spinner = 2131558401;
	public final static int action_bar_subtitle = 2131558472;
	public final static int action_bar_title = 2131558471;
	public final static int action_context_bar = 2131558501;
	public final static int action_menu_divider = 2131558402;
	public final static int action_menu_presenter = 2131558403;
	public final static int action_mode_bar = 2131558497;
	public final static int action_mode_bar_stub = 2131558496;
	public final static int action_mode_close_button = 2131558473;
	public final static int activity_chooser_view_content = 2131558474;
	public final static int adjust_height = 2131558430;
	public final static int adjust_width = 2131558431;
	public final static int alertTitle = 2131558484;
	public final static int always = 2131558435;
	public final static int beginning = 2131558427;
	public final static int buttonPanel = 2131558490;
	public final static int checkbox = 2131558492;
	public final static int collapseActionView = 2131558436;
	public final static int contentPanel = 2131558485;
	public final static int custom = 2131558489;
	public final static int customPanel = 2131558488;
	public final static int decor_content_parent = 2131558498;
	public final static int default_activity_button = 2131558477;
	public final static int default_interval = 2131558465;
	public final static int default_timeout = 2131558469;
	public final static int dialog = 2131558440;
	public final static int disableHome = 2131558420;
	public final static int disabled = 2131558466;
	/**
	 * The display_ IDs run consecutively from 2131558450 (display_banner_full_iab) to 2131558461
	 * (display_tile), twelve values. Code that compares against them must use the named fields,
	 * because the set has no gaps to test by range safely if entries change.
	 */
	public final static int display_banner_full_iab = 2131558450;
	public final static int display_banner_large = 2131558451;
	public final static int display_banner_medium_rectangle = 2131558452;
	public final static int display_banner_small = 2131558453;
	public final static int display_banner_small_landscape = 2131558454;
	public final static int display_banner_tablet = 2131558455;
	public final static int display_fullscreen = 2131558456;
	public final static int display_fullscreen_landscape = 2131558457;
	public final static int display_fullscreen_tablet = 2131558458;
	public final static int display_fullscreen_tablet_landscape = 2131558459;
	public final static int display_smart_banner = 2131558460;
	public final static int display_tile = 2131558461;
	public final static int dropdown = 2131558441;
	public final static int edit_query = 2131558502;
	public final static int end = 2131558428;
	public final static int expand_activities_button = 2131558475;
	public final static int expanded_menu = 2131558491;
	public final static int home = 2131558404;
	public final static int homeAsUp = 2131558421;
	public final static int hybrid = 2131558432;
	public final static int icon = 2131558479;
	public final static int ifRoom = 2131558437;
	public final static int image = 2131558476;
	public final static int listMode = 2131558417;
	public final static int list_item = 2131558478;
	public final static int max_interval = 2131558467;
	public final static int middle = 2131558429;
	public final static int min_interval = 2131558468;
	public final static int min_timeout = 2131558470;
	public final static int multiply = 2131558443;
	/**
	 * native_large, native_offer and native_small take 2131558462 to 2131558464, directly after
	 * display_tile, so the display_ and native_ blocks together fill 2131558450 to 2131558464
	 * without a gap.
	 */
	public final static int native_large = 2131558462;
	public final static int native_offer = 2131558463;
	public final static int native_small = 2131558464;
	public final static int never = 2131558438;
	public final static int none = 2131558422;
	public final static int normal = 2131558418;
	public final static int parentPanel = 2131558481;
	
	public final static int progress_circular = 2131558405;
	public final static int progress_horizontal = 2131558406;
	public final static int radio = 2131558494;
	public final static int satellite = 2131558433;
	public final static int screen = 2131558444;
	public final static int scrollView = 2131558486;
	public final static int search_badge = 2131558504;
	public final static int search_bar = 2131558503;
	public final static int search_button = 2131558505;
	public final static int search_close_btn = 2131558510;
	public final static int search_edit_frame = 2131558506;
	public final static int search_go_btn = 2131558512;
	public final static int search_mag_icon = 2131558507;
	public final static int search_plate = 2131558508;
	public final static int search_src_text = 2131558509;
	public final static int search_voice_btn = 2131558513;
	public final static int select_dialog_listview = 2131558514;
	public final static int shortcut = 2131558493;
	public final static int showCustom = 2131558423;
	public final static int showHome = 2131558424;
	public final static int showTitle = 2131558425;
	public final static int split_action_bar = 2131558407;
	public final static int src_atop = 2131558445;
	public final static int src_in = 2131558446;
	public final static int src_over = 2131558447;
	public final static int submit_area = 2131558511;
	public final static int tabMode = 2131558419;
	public final static int terrain = 2131558434;
	public final static int textSpacerNoButtons = 2131558487;
	public final static int title = 2131558480;
	public final static int title_template = 2131558483;
	public final static int topPanel = 2131558482;
	
	/**
	 * ub_highlight (2131558411) belongs to the same consecutive ub_ block as the fields at the end
	 * of the class, even though it is declared apart from them.
	 */
	public final static int ub_highlight = 2131558411;
	
	/**
	 * up is 2131558416, one past ub_title at 2131558415, so the ub_ block is bounded on that side
	 * by an unrelated ID.
	 */
	public final static int up = 2131558416;
	public final static int useLogo = 2131558426;
	public final static int withText = 2131558439;
	public final static int wrap_content = 2131558442;
	
	/**
	 * The ub_ view IDs fill 2131558408 to 2131558415 in alphabetical order of name: ub_button 408,
	 * ub_description 409, ub_expiration 410, ub_highlight 411, ub_icon 412, ub_image 413, ub_offer
	 * 414, ub_title 415. Several share names with R$string fields but not values. R$id.ub_title is
	 * 2131558415 while R$string.ub_title is 2131165300, so passing the string one to findViewById
	 * compiles but finds a different view or none.
	 */
	public final static int ub_title = 2131558415;
	public final static int ub_description = 2131558409;
	public final static int ub_image = 2131558413;
	public final static int ub_icon = 2131558412;
	public final static int ub_expiration = 2131558410;
	public final static int ub_offer = 2131558414;
	public final static int ub_button = 2131558408;
	
}
