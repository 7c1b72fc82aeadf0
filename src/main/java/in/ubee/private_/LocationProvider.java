/*
 * Wraps the platform LocationManager and reports platform fixes to a LocationUpdateSink. Instances
 * come from the shared factory, and permissions are read once, at construction. start registers
 * for passive-provider updates and stop unregisters them. requestFix asks for a single GPS and/or
 * network update, or answers at once from cached fixes. Every callback re-reads the cached GPS and
 * network fixes and passes the better one to the sink, together with its time. The callbacks run
 * on the HandlerQueue's looper.
 */
package in.ubee.private_;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

public class LocationProvider implements LocationListener {
    public static final String TAG = LogTag.forClass(LocationProvider.class);

    /**
     * Window inside which two fixes count as simultaneous, so pickBetter compares their accuracy
     * instead of their age.
     */
    private final static long MIN_INTERVAL_MS = TimeUnit.MINUTES.toMillis(2);
    private static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(30);

    private Context context;

    private final boolean hasFineLocation;
    private final boolean hasCoarseLocation;

    private final LocationManager locationManager;
    private LocationUpdateSink listener;
    private final HandlerQueue handler;

    private static LocationProviderFactory factory = new LocationProviderFactory();

    /** Instances are created through the factory. */
    protected LocationProvider(Context context, HandlerQueue handler) {
        this.handler = handler;
        this.context = context;
        hasFineLocation = AdValidator.hasPermission(this.context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine permission also implies coarse access, so the network provider stays usable when
        // only fine permission is granted.
        hasCoarseLocation = AdValidator.hasPermission(this.context,
                Manifest.permission.ACCESS_COARSE_LOCATION) || hasFineLocation;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * removeUpdates failures are swallowed and the sink is dropped, so later callbacks reach
     * nobody.
     */
    public void stop(Context ctxt) {
        try {
            locationManager.removeUpdates(this);
        } catch (IllegalArgumentException e) {
        }
        listener = null;
    }

    /**
     * Updates are registered only with fine permission, and only when the passive provider is
     * enabled. They use a 30 s minimum interval and a 100 m minimum distance. Without fine
     * permission the sink is stored, but no updates are requested.
     */
    public void start(Context context, LocationUpdateSink listener) {
        this.listener = listener;
        this.context = context;
        String provider;
        if (hasFineLocation) {
            provider = LocationManager.PASSIVE_PROVIDER;
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider,
                        UPDATE_INTERVAL_MS, 100.0f, this,
                        handler.getLooper());
            }
        }
    }

    /**
     * A provider is used only when the caller asks for it, the matching permission is held, and
     * the provider is enabled.
     */
    public void requestFix(boolean fine, boolean coarse) {
        boolean gps = hasFineLocation && fine
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = hasCoarseLocation && coarse
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // With no usable provider, the sink is answered immediately from cached fixes, possibly
        // with null.
        if (!gps && !network) {
            this.onLocationChanged(lastKnownLocation());
        } else {
            if (gps) {
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this,
                        handler.getLooper());
            }
            if (network) {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this,
                        handler.getLooper());
            }
        }
    }

    public Location currentLocation(Context context) {
        return lastKnownLocation();
    }

    /**
     * Returns the better of the cached GPS and network fixes, whichever one exists, or null when
     * neither exists or permissions allow neither.
     */
    private Location lastKnownLocation() {
        Location gps = null;
        if (hasFineLocation) {
            gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        Location network = null;
        if (hasCoarseLocation) {
            network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (gps != null && network != null) {
            gps = pickBetter(gps, network);
        } else if (gps == null) {
            gps = network;
        }

        return gps;
    }

    /**
     * If the times differ by more than 2 minutes, the newer fix wins. For example, at 1,000,000 ms
     * and 1,200,000 ms the difference is -200,000, which exceeds 120,000, so location2 wins.
     * Otherwise the smaller accuracy radius wins: 20 m beats 50 m. On equal accuracy, location2 is
     * returned.
     */
    private Location pickBetter(Location location1, Location location2) {
        long difference = location1.getTime() - location2.getTime();
        if (Math.abs(difference) > MIN_INTERVAL_MS && difference != 0) {
            return difference > 0 ? location1 : location2;
        } else {
            return location1.getAccuracy() < location2.getAccuracy() ? location1 : location2;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The incoming location is not forwarded as is. The best cached fix is re-read, so the
        // sink gets a GPS/network comparison, or null with time 0.
        synchronized (this) {
            Location lastKnown = lastKnownLocation();
            if (listener != null) {
                if (lastKnown != null) {
                    listener.onPlatformLocation(lastKnown, lastKnown.getTime());
                } else {
                    listener.onPlatformLocation(null, 0);
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public static LocationProviderFactory factory() {
        return factory;
    }
}
