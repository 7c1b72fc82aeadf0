/*
 * Gathers layout ids as public static final int constants in alphabetical name order. The literals
 * count up by one from 2130903040 to 2130903087 in listed order. They skip 2130903065 and
 * 2130903066 at exactly the spot in the list where activity_fblogin and activity_webview sit, and
 * those two copy R.layout values instead.
 */
package com.belrora.euseilibrary;

/**
 * The literal constants are built into any reading class when that class is compiled, while the
 * two R.layout fields follow whatever the generated class holds.
 */
public final class LayoutRes {
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_material = 2130903049;
    public static final int abc_dialog_title_material = 2130903050;
    public static final int abc_expanded_menu_layout = 2130903051;
    public static final int abc_list_menu_item_checkbox = 2130903052;
    public static final int abc_list_menu_item_icon = 2130903053;
    public static final int abc_list_menu_item_layout = 2130903054;
    public static final int abc_list_menu_item_radio = 2130903055;
    public static final int abc_popup_menu_item_layout = 2130903056;
    public static final int abc_screen_content_include = 2130903057;
    public static final int abc_screen_simple = 2130903058;
    public static final int abc_screen_simple_overlay_action_mode = 2130903059;
    public static final int abc_screen_toolbar = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_select_dialog_material = 2130903063;
    public static final int abc_simple_dropdown_hint = 2130903064;
    /**
     * Taken from the generated R.layout class rather than written out, like activity_webview
     * below, and neither is part of the counting sequence.
     */
    public static final int activity_fblogin = R.layout.activity_fblogin;
    public static final int activity_webview = R.layout.activity_webview;
    public static final int com_facebook_friendpickerfragment = 2130903067;
    public static final int com_facebook_login_activity_layout = 2130903068;
    public static final int com_facebook_picker_activity_circle_row = 2130903069;
    public static final int com_facebook_picker_checkbox = 2130903070;
    public static final int com_facebook_picker_image = 2130903071;
    public static final int com_facebook_picker_list_row = 2130903072;
    public static final int com_facebook_picker_list_section_header = 2130903073;
    public static final int com_facebook_picker_search_box = 2130903074;
    public static final int com_facebook_picker_title_bar = 2130903075;
    public static final int com_facebook_picker_title_bar_stub = 2130903076;
    public static final int com_facebook_placepickerfragment = 2130903077;
    public static final int com_facebook_placepickerfragment_list_row = 2130903078;
    public static final int com_facebook_search_bar_layout = 2130903079;
    public static final int com_facebook_tooltip_bubble = 2130903080;
    public static final int com_facebook_usersettingsfragment = 2130903081;
    public static final int select_dialog_item_material = 2130903082;
    public static final int select_dialog_multichoice_material = 2130903083;
    public static final int select_dialog_singlechoice_material = 2130903084;
    public static final int support_simple_spinner_dropdown_item = 2130903085;
    /**
     * ub_balloon and ub_close_route end the sequence at 2130903086 and 2130903087.
     */
    public static final int ub_balloon = 2130903086;
    public static final int ub_close_route = 2130903087;
}
