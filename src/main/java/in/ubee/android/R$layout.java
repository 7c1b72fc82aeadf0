/*
 * Maps layout resource names to the IDs taken by LayoutInflater.inflate(int, ViewGroup) and
 * Activity.setContentView(int). Like the other resource constants, these are copied into callers
 * at compile time. The abc_ entries run consecutively from 2130903040 to 2130903064, and the later
 * entries from 2130903082 to 2130903087.
 */
package in.ubee.android;

public final class R$layout {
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
	 * ub_balloon here (2130903086) and R$drawable.ub_balloon (2130837634) share a name but not a
	 * value. Inflating with the drawable one compiles but names a non-layout resource.
	 */
	public final static int ub_balloon = 2130903086;
	public final static int ub_close_route = 2130903087;
}
