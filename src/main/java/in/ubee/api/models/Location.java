package in.ubee.api.models;

import java.io.Serializable;

/**
 * A position as delivered to a LocationListener: latitude/longitude with an accuracy in metres
 * and, indoors, the venue, floor and position on the floor map (map units).
 */
public class Location implements Serializable {

	private static final long serialVersionUID = 1L;

	private final double latitude;
	private final double longitude;
	private final float accuracy;
	private final String venue;
	private final int floor;
	private final float x;
	private final float y;
	private final boolean mapPosition;

	Location(double latitude, double longitude, float accuracy, String venue, int floor, float x, float y, boolean mapPosition) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.venue = venue;
		this.floor = floor;
		this.x = x;
		this.y = y;
		this.mapPosition = mapPosition;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** In metres. */
	public float getAccuracy() {
		return accuracy;
	}

	/** The venue (retail) id, or null outdoors. */
	public String getVenue() {
		return venue;
	}

	/** True indoors, where floor, x and y hold the position on the venue's floor map. */
	public boolean hasMapPosition() {
		return mapPosition;
	}

	public int getFloor() {
		return floor;
	}

	/** In map units. */
	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/** Distance in metres between the two latitude/longitude points. */
	public double distanceTo(Location other) {
		float[] result = new float[1];
		android.location.Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, result);
		return result[0];
	}
}
