package in.ubee.private_;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding of one point through the platform Geocoder.
 */
public final class AddressLookup {

	/** Makes the Geocoder each lookup uses. */
	public static class GeocoderFactory {
		public Geocoder create(Context context) {
			return new Geocoder(context, Locale.getDefault());
		}
	}

	static GeocoderFactory factory = new GeocoderFactory();

	private AddressLookup() {
	}

	/** The nearest address, or null when there is none or the lookup fails. */
	public static Address lookup(Context context, double latitude, double longitude) {
		if (!Geocoder.isPresent())
			return null;
		try {
			List<Address> addresses = factory.create(context).getFromLocation(latitude, longitude, 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
		} catch (Exception e) {
			AdLog.warn("Address lookup failed: " + e.getMessage());
			return null;
		}
	}
}
