/*
 * Holds the ID of one raw resource, opened as a stream through Resources.openRawResource(int).
 */
package in.ubee.android;

public final class R$raw {
	public final static int gtm_analytics = 2131099648;
}
