package in.ubee.private_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import in.ubee.api.models.ReportBuilder;
import in.ubee.api.models.SensorReport;

import java.util.List;

/**
 * Runs Wi-Fi scans and hands each result, with the device profile and the last GPS fix, to the
 * listener on the thread that started the scanner. Once started it scans again every FINE
 * interval until paused; a one-off scan may be answered from the last result while it is recent.
 */
public class WifiScanner {

	private static final long CACHE_MAX_AGE_MS = 30000;

	private final Context context;
	private final WifiManager wifiManager;
	private final LocationProvider gps;
	private ScanListener listener;
	private Handler handler;
	private BroadcastReceiver receiver;
	private boolean continuous;
	private List<ScanResult> lastResults;
	private long lastScanTime;
	private long lastScanElapsed;

	private final Runnable nextScan = new Runnable() {
		@Override
		public void run() {
			startScan();
		}
	};

	public WifiScanner(Context context) {
		this.context = context;
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Only its last known fix is read, which needs no handler.
		gps = LocationProvider.factory().create(context, null);
	}

	public void setListener(ScanListener listener) {
		this.listener = listener;
	}

	public synchronized boolean isRunning() {
		return receiver != null;
	}

	/** Scans now and then every FINE interval. */
	public void start() {
		continuous = true;
		startScan();
	}

	/** Stops the repeated scans; one-off scans still work. */
	public void pause() {
		continuous = false;
		if (handler != null)
			handler.removeCallbacks(nextScan);
	}

	public synchronized void stop() {
		pause();
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
			}
			receiver = null;
		}
	}

	public void requestScan(boolean skipCache) {
		if (!skipCache && lastResults != null && SystemClock.elapsedRealtime() - lastScanElapsed < CACHE_MAX_AGE_MS) {
			register();
			handler.post(new Runnable() {
				@Override
				public void run() {
					deliver(lastResults, lastScanTime, false);
				}
			});
		} else {
			startScan();
		}
	}

	private void startScan() {
		register();
		// A refused scan (Wi-Fi off, throttled) broadcasts nothing: answer with what is known.
		if (!wifiManager.startScan())
			onScanResults();
	}

	private synchronized void register() {
		if (receiver != null)
			return;
		handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					onScanResults();
				} catch (RuntimeException e) {
					Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), null, handler);
	}

	private void onScanResults() {
		lastResults = wifiManager.getScanResults();
		lastScanTime = System.currentTimeMillis();
		lastScanElapsed = SystemClock.elapsedRealtime();
		deliver(lastResults, lastScanTime, true);
		if (continuous) {
			handler.removeCallbacks(nextScan);
			handler.postDelayed(nextScan, LocationUtils.getInterval(context, Accuracy.FINE));
		}
	}

	private void deliver(List<ScanResult> results, long scanTime, boolean fresh) {
		ReportBuilder builder = new ReportBuilder(fresh);
		SensorReport report = new SensorReport();
		SensorDataCollector.fillProfile(context, builder);
		SensorDataCollector.fillWifi(report, builder, new Pair<List<ScanResult>, Long>(results, scanTime), wifiManager.isWifiEnabled());
		SensorDataCollector.fillGps(report, builder, gps.currentLocation(context));
		if (listener != null)
			listener.onScanResult(builder, report);
	}
}
