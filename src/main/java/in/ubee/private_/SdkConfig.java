package in.ubee.private_;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Settings of the location service an app may set in its manifest's application meta-data:
 * "in.ubee.location.TIMEOUT_MS", how long the service stays up without a request (default 60 s).
 */
public final class SdkConfig {

	private static final long DEFAULT_TIMEOUT_MS = 60000;

	private static SdkConfig instance;

	private final long timeoutMillis;

	private SdkConfig(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public static synchronized SdkConfig getConfig(Context context) {
		if (instance == null) {
			long timeout = DEFAULT_TIMEOUT_MS;
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (info.metaData != null)
					timeout = info.metaData.getInt("in.ubee.location.TIMEOUT_MS", (int) DEFAULT_TIMEOUT_MS);
			} catch (PackageManager.NameNotFoundException e) {
			}
			instance = new SdkConfig(timeout);
		}
		return instance;
	}

	public long getTimeoutMillis() {
		return timeoutMillis;
	}
}
