/*
 * The SDK's resource ids, written by hand: aapt generates R only for the app's packages. style and
 * styleable name the SDK's res/values/ub_styles.xml and ub_attrs.xml; their values are pinned in
 * res/values/public.xml and equal the ids aapt gives those resources. The other nested classes hold
 * fixed ids that nothing in this project reads, and public.xml does not pin them.
 */
package in.ubee.android;

public final class R {
    /**
     * Maps drawable resource names to the integer IDs that Android resource calls such as
     * Resources.getDrawable(int) or ImageView.setImageResource(int) take, so code can name images and
     * state drawables by symbol instead of by number. Every field is a static final int set to a
     * constant, so Java treats it as a compile-time constant and copies the number into each class
     * that reads it. Changing a value here therefore has no effect on callers until they are
     * recompiled too. Each number is only meaningful against the resource table packaged with the same
     * app.
     * <p>
     * Holds no state besides its constants. A field edited here without the matching change in the
     * packaged resources makes a lookup fail or return a different drawable. Callers write the class
     * name with R before it, as R.drawable.ub_balloon.
     */
    public static final class drawable {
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

    /**
     * Maps view and attribute-value ID names to the integers that View.findViewById(int) and similar
     * calls take. The values are compile-time constants, so they are copied into calling classes and
     * any change needs those callers recompiled. All values fall in one numeric range (2131558400 to
     * 2131558514), separate from the drawable, layout and string IDs, so an ID from this class never
     * equals one from those.
     * <p>
     * Fields are listed by name, not by value. The name order says nothing about the numbers, so
     * search by value when checking for a collision.
     */
    public static final class id {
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
         * 414, ub_title 415. Several share names with R.string fields but not values. R.id.ub_title is
         * 2131558415 while R.string.ub_title is 2131165300, so passing the string one to findViewById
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

    /**
     * Maps integer resource names to their IDs; each field holds the ID, which
     * Resources.getInteger(int) resolves to the stored value.
     */
    public static final class integer {
        public final static int abc_config_activityDefaultDur = 2131427329;
        public final static int abc_config_activityShortDur = 2131427330;
        public final static int abc_max_action_buttons = 2131427328;
        public final static int google_play_services_version = 2131427331;
    }

    /**
     * Maps layout resource names to the IDs taken by LayoutInflater.inflate(int, ViewGroup) and
     * Activity.setContentView(int). Like the other resource constants, these are copied into callers
     * at compile time. The abc_ entries run consecutively from 2130903040 to 2130903064, and the later
     * entries from 2130903082 to 2130903087.
     */
    public static final class layout {
        public final static int abc_action_bar_title_item = 2130903040;
        public final static int abc_action_bar_up_container = 2130903041;
        public final static int abc_action_bar_view_list_nav_layout = 2130903042;
        public final static int abc_action_menu_item_layout = 2130903043;
        public final static int abc_action_menu_layout = 2130903044;
        public final static int abc_action_mode_bar = 2130903045;
        public final static int abc_action_mode_close_item_material = 2130903046;
        public final static int abc_activity_chooser_view = 2130903047;
        public final static int abc_activity_chooser_view_list_item = 2130903048;
        public final static int abc_alert_dialog_material = 2130903049;
        public final static int abc_dialog_title_material = 2130903050;
        public final static int abc_expanded_menu_layout = 2130903051;
        public final static int abc_list_menu_item_checkbox = 2130903052;
        public final static int abc_list_menu_item_icon = 2130903053;
        public final static int abc_list_menu_item_layout = 2130903054;
        public final static int abc_list_menu_item_radio = 2130903055;
        public final static int abc_popup_menu_item_layout = 2130903056;
        public final static int abc_screen_content_include = 2130903057;
        public final static int abc_screen_simple = 2130903058;
        public final static int abc_screen_simple_overlay_action_mode = 2130903059;
        public final static int abc_screen_toolbar = 2130903060;
        public final static int abc_search_dropdown_item_icons_2line = 2130903061;
        public final static int abc_search_view = 2130903062;
        public final static int abc_select_dialog_material = 2130903063;
        public final static int abc_simple_dropdown_hint = 2130903064;
        public final static int select_dialog_item_material = 2130903082;
        public final static int select_dialog_multichoice_material = 2130903083;
        public final static int select_dialog_singlechoice_material = 2130903084;
        public final static int support_simple_spinner_dropdown_item = 2130903085;
        /**
         * ub_balloon here (2130903086) and R.drawable.ub_balloon (2130837634) share a name but not a
         * value. Inflating with the drawable one compiles but names a non-layout resource.
         */
        public final static int ub_balloon = 2130903086;
        public final static int ub_close_route = 2130903087;
    }

    /**
     * Holds the ID of one raw resource, opened as a stream through Resources.openRawResource(int).
     */
    public static final class raw {
        public final static int gtm_analytics = 2131099648;
    }

    /**
     * Maps string resource names to the IDs that Context.getString(int) and Resources.getString(int)
     * take, so displayed text is fetched through the resource system by symbol. The values are
     * compile-time constants copied into callers, so a changed number only reaches a caller after that
     * caller is recompiled. All values lie in one range starting at 2131165184, separate from the
     * view, drawable and layout IDs.
     * <p>
     * Fields are grouped by name prefix, not by value. For example, abc_action_bar_home_description is
     * 2131165184 while the next field is 2131165315, so neighbouring fields can be far apart in value.
     */
    public static final class string {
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
         * from R.id with different numbers. Choose the class that matches the call, since both are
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

    public static final class style {
        public static final int Theme_UBAdActivity_ActionBar = 0x7f0f0000;
    }

    public static final class styleable {
        public static final int[] ubAdView = {0x7f010000, 0x7f010001, 0x7f010002};
        public static final int ubAdView_ubLoadOnAttach = 0;
        public static final int ubAdView_ubAutoRefreshInterval = 1;
        public static final int ubAdView_ubAdFormat = 2;
    }
}
