/*
 * Maps integer resource names to their IDs; each field holds the ID, which
 * Resources.getInteger(int) resolves to the stored value.
 */
package in.ubee.android;

public final class R$integer {
	public final static int abc_config_activityDefaultDur = 2131427329;
	public final static int abc_config_activityShortDur = 2131427330;
	public final static int abc_max_action_buttons = 2131427328;
	public final static int google_play_services_version = 2131427331;
}
