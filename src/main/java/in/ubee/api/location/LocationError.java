package in.ubee.api.location;

/** Possible error types for Location feature
 */
public enum LocationError {
	/** Location provider is not available */
	WIFI_UNAVAILABLE("Wifi Unavailable"),
	/** Location provider is not available */
	GPS_UNAVAILABLE("Gps Unavailable"),
	/** Location provider is not available */
	NETWORK_UNAVAILABLE("Network Unavailable"),
	/** You do not have permission to access device location */
	UNAUTHORIZED("Unauthorized"),
	/** No location data available temporary */
	TEMPORARY_UNAVAILABLE("Temporary_Unavailable"),
	/** Reason of error not known */
	UNAVAILABLE("Unavailable"),
	/** Internal error */
	INTERNAL_ERROR("Internal error");

	/**
	 * Display text for the error, returned by both getValue and toString.
	 */
	private String mValue;

	LocationError(String value) {
		mValue = value;
	}

	public String getValue() {
		return mValue;
	}

	@Override
	public String toString() {
		// Returns the display text rather than the constant name, so string concatenation and
		// logging show "Wifi Unavailable" instead of WIFI_UNAVAILABLE.
		return mValue;
	}
}
