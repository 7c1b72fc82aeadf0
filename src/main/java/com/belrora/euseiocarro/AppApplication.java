/*
 * Application class that configures the shared library for this app. After the base onCreate it
 * installs the car settings, the database-backed game state and the ranking store. It then creates
 * an analytics tracker if none exists.
 */
package com.belrora.euseiocarro;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.belrora.euseilibrary.util.EuseiApplication;

public class AppApplication extends EuseiApplication {

	@Override
	public void onCreate() {
		super.onCreate();

        setSettings(new CarConfig());
        setGameState(new EuSeiDatabaseHelper(this));
        setRankingStore(new CarBrandIndex());

        // The tracker is created only once, from the R.xml.app_tracker configuration.
        if (this.tracker == null) {
            this.tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
        }

	}


}
