/*
 * Runnable that hands one start intent to LocationService.onHandleIntent on the service's handler,
 * routing exceptions to the service; null intents are skipped.
 */
package in.ubee.api.location;

import android.content.Intent;

class IntentTask implements Runnable {

	final LocationService service;
	final Intent intent;

	IntentTask(LocationService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run() {
		if (intent != null) 
			try {
				service.onHandleIntent(intent);
			} catch (Exception ex) {
				service.uncaughtException(Thread.currentThread(), ex);
			}
	}
}
