package in.ubee.api.models;

/**
 * The inputs a location result is built from; each one is reported by a LocationSource.
 */
public enum DataSource {
	UBEE_LOCATION, UBEE_SERVICE, NETWORK, WIFI, GPS, DEAD_RECKONING
}
