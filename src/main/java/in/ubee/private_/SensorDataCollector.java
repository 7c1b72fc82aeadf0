/*
 * Static helpers that fill a ReportBuilder and SensorReport with device and sensor data. Each
 * helper adds one LocationSource whose availability records whether that sensor could contribute.
 */
package in.ubee.private_;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.util.Pair;

import in.ubee.api.models.DataSource;
import in.ubee.api.models.LocationSource;
import in.ubee.api.models.ReportBuilder;
import in.ubee.api.models.SensorReport;
import in.ubee.api.profile.DeviceProfile;

import java.util.List;

public final class SensorDataCollector {

    private static final String TAG = LogTag.forClass(SensorDataCollector.class);

    private SensorDataCollector() {}

    public static void fillProfile(Context context, ReportBuilder builder) {
        builder.setDeviceId(DeviceProfile.getDeviceId(context));
    }

    public static void fillEmpty(ReportBuilder builder) {
    }

    public static void fillGps(SensorReport report, ReportBuilder builder, Location gps) {
        LocationSource source = new LocationSource(DataSource.GPS);

        // The GPS source is available exactly when a location is given, and only then is it added
        // to the builder.
        if (gps != null) {
            builder.setGpsLocation(gps);
            source.setAvailable(true);
        } else {
            source.setAvailable(false);
        }
        report.addSource(source);
    }

    public static void fillWifi(SensorReport report, ReportBuilder builder,
            Pair<List<ScanResult>, Long> wifiScanResult, boolean wifiEnabled) {
        LocationSource source = new LocationSource(DataSource.WIFI);
        // Availability follows the Wi-Fi enabled flag, not whether a scan exists. An enabled radio
        // with no scan still reports as available.
        source.setAvailable(wifiEnabled);
        if (wifiScanResult != null) {
            List<ScanResult> scanResults = wifiScanResult.first;
            Long timeStamp = wifiScanResult.second;
            // The scan is added only with a non-empty result list and a timestamp. Otherwise only
            // the source is recorded.
            if (scanResults != null && !scanResults.isEmpty() && timeStamp != null) {
                builder.addWifiScan(scanResults, timeStamp);
            }
        }

        report.addSource(source);
    }
}
