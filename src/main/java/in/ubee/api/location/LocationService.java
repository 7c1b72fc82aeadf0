/*
 * Android service that runs location tracking on its own HandlerQueue. Each start command is
 * wrapped in an IntentTask and posted to that handler, where onHandleIntent switches on the action
 * to start tracking, request a location, re-arm the timeout or stop. Any uncaught error broadcasts
 * an empty location, is logged and stops the tracker.
 */
package in.ubee.api.location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import in.ubee.api.Ubee2.Module;
import in.ubee.api.Services;
import in.ubee.private_.Accuracy;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.HandlerQueue;
import in.ubee.private_.IdProvider;
import in.ubee.private_.LogTag;
import in.ubee.private_.ValueUtils;

/**
 * Background service that runs the location tracking.
 */
@SuppressLint("Registered")
public final class LocationService extends Service implements Thread.UncaughtExceptionHandler {

	private static final String TAG = LogTag.forClass(LocationService.class);

	private HandlerQueue mMessageHandler;
	private LocationTracker mServiceManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The handler must be started before the tracker exists, since the tracker posts its
		// timeouts and connectivity callbacks to it.
		mMessageHandler = new HandlerQueue("LocationService", this);
		mMessageHandler.start();
		mServiceManager = new LocationTracker(this, mMessageHandler);
	}

	@Override
	public void onDestroy() {
		if (mMessageHandler != null)
			mMessageHandler.quit();
		LocationIntents.broadcastStopped(getApplicationContext());
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mMessageHandler.post(new IntentTask(this, intent));
		// Not sticky, so the system does not restart the service with a null intent after killing
		// it.
		return START_NOT_STICKY;
	}

	final void onHandleIntent(Intent intent) {
		// With the location module unavailable, every intent only broadcasts an empty location and
		// stops tracking.
		if (!Module.LOCATION.isAvailable()) {
			LocationIntents.broadcastEmptyLocation(this);
			mServiceManager.stop();
			return;
		}

		String action = intent.getAction();
		if (action == null) {
			// An intent without an action only re-arms the timeout.
			mServiceManager.scheduleTimeout();
			return;
		}

		switch (action) {
		case "in.ubee.message.wifi_unavailable":
			IdProvider customProvider = (IdProvider) intent.getSerializableExtra("in.ubee.service.authentication_token");
			ValueUtils.checkNotNull(customProvider, "Location Authentication Token");
			Services.setCustomProvider(this, customProvider);
			mServiceManager.scheduleTimeout();
			LocationIntents.broadcastStarted(this);
			break;
		case "in.ubee.service.location.register":
			mServiceManager.start(this);
			Accuracy powerMode = (Accuracy) intent.getSerializableExtra("in.ubee.service.location.register_type");
			mServiceManager.setPowerMode(powerMode);
			// Power saving gets a timeout so tracking ends by itself; any other mode runs until
			// told to stop.
			if (powerMode != Accuracy.POWER_SAVING) {
				mServiceManager.cancelTimeout();
			} else {
				mServiceManager.scheduleTimeout();
			}
			break;

		case "in.ubee.service.request_location":
			mServiceManager.start(this);
			boolean uiRequest = intent.getBooleanExtra("service.advertisement.request_message_tag", false);
			mServiceManager.refreshTimeout();
			mServiceManager.requestLocation(uiRequest);
			break;
		case "in.ubee.service.stop":
			mServiceManager.stop();
			break;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LocationIntents.broadcastEmptyLocation(this);
		AdErrorLogger.log(TAG, ex, Module.LOCATION);
		mServiceManager.stop();
	}
}
