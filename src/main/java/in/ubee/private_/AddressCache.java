package in.ubee.private_;

import in.ubee.api.models.PlaceInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Addresses already looked up, keyed by the point rounded to 4 decimals (about 11 m); keeps the
 * 100 most recently used.
 */
public class AddressCache {

	private static final int MAX_ENTRIES = 100;

	private final Map<String, PlaceInfo> places = new LinkedHashMap<String, PlaceInfo>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, PlaceInfo> eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	public synchronized PlaceInfo find(double latitude, double longitude) {
		return places.get(key(latitude, longitude));
	}

	public synchronized void store(PlaceInfo place, double latitude, double longitude) {
		places.put(key(latitude, longitude), place);
	}

	private static String key(double latitude, double longitude) {
		return Math.round(latitude * 10000) + "," + Math.round(longitude * 10000);
	}
}
