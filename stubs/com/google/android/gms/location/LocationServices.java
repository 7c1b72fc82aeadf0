/* Stand-in for Google Play services location (LocationServices) so the project's code runs; not the real library. */
package com.google.android.gms.location;

public final class LocationServices {
    public static final Object API = new Object();
    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private LocationServices() {
    }
}
