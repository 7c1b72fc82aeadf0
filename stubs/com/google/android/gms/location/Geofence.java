/* Stand-in for Google Play services geofencing (Geofence) so the project's code runs; not the real library. */
package com.google.android.gms.location;

/** A circular region; the transitions it reports are a bit set of GEOFENCE_TRANSITION_*. */
public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;

    final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final int transitionTypes;

    Geofence(String requestId, double latitude, double longitude, float radius, int transitionTypes) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.transitionTypes = transitionTypes;
    }

    public String getRequestId() {
        return requestId;
    }

    boolean contains(double lat, double lng) {
        float[] distance = new float[1];
        android.location.Location.distanceBetween(latitude, longitude, lat, lng, distance);
        return distance[0] <= radius;
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            // This checks the id, a positive radius and non-zero transition types, but not an
            // expiration duration, which the library's build() also requires.
            if (requestId == null || radius <= 0 || transitionTypes == 0) {
                throw new IllegalArgumentException("Geofence needs a request id, a region and transition types");
            }
            return new Geofence(requestId, latitude, longitude, radius, transitionTypes);
        }
    }
}
