package in.ubee.api.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location result as the location server answers it (POST /location) and as it travels from the
 * service to the receiver. JSON keys: latitude, longitude, accuracy (m), provider; indoors also
 * venue (retail id), category, floor, x and y (floor-map units), and heading (rad) once moving.
 * A fix has a coarse location when it has latitude/longitude, and a fine one when it has a
 * position on a venue's floor map.
 */
public class LocationFix implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude = Double.NaN;
	private double longitude = Double.NaN;
	private float accuracy;
	private String provider;
	private String venue;
	private String category;
	private boolean indoor;
	private int floor;
	private float x;
	private float y;
	private float heading = Float.NaN;

	/** A fix without any location. */
	public LocationFix() {
	}

	/** A copy, for results derived from this one. */
	public LocationFix(LocationFix other) {
		latitude = other.latitude;
		longitude = other.longitude;
		accuracy = other.accuracy;
		provider = other.provider;
		venue = other.venue;
		category = other.category;
		indoor = other.indoor;
		floor = other.floor;
		x = other.x;
		y = other.y;
		heading = other.heading;
	}

	public LocationFix(JSONObject json) throws JSONException {
		latitude = json.optDouble("latitude");
		longitude = json.optDouble("longitude");
		accuracy = (float) json.optDouble("accuracy", 0);
		provider = json.optString("provider", null);
		venue = json.optString("venue", null);
		category = json.optString("category", null);
		if (json.has("x")) {
			setMapPosition((float) json.getDouble("x"), (float) json.getDouble("y"));
			floor = json.getInt("floor");
		}
		heading = (float) json.optDouble("heading");
	}

	public JSONObject parseToJSON() throws JSONException {
		JSONObject json = new JSONObject();
		if (hasCoarseLocation()) {
			json.put("latitude", latitude);
			json.put("longitude", longitude);
			json.put("accuracy", accuracy);
		}
		json.putOpt("provider", provider);
		json.putOpt("venue", venue);
		json.putOpt("category", category);
		if (indoor) {
			json.put("floor", floor);
			json.put("x", x);
			json.put("y", y);
		}
		if (!Float.isNaN(heading))
			json.put("heading", heading);
		return json;
	}

	public boolean hasFix() {
		return hasCoarseLocation() || hasFineLocation();
	}

	public boolean hasCoarseLocation() {
		return !Double.isNaN(latitude) && !Double.isNaN(longitude);
	}

	public boolean hasFineLocation() {
		return indoor && venue != null;
	}

	public boolean isIndoor() {
		return indoor;
	}

	public boolean isOutdoor() {
		return hasCoarseLocation() && !indoor;
	}

	/** True inside a venue the server knows. */
	public boolean isKnownRetail() {
		return venue != null;
	}

	/** In metres. */
	public float getAccuracy() {
		return accuracy;
	}

	public String getProvider() {
		return provider;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The category of the venue, or null outdoors. */
	public String getCategory() {
		return category;
	}

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	/** Position on the floor map, in map units. */
	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setMapPosition(float x, float y) {
		this.x = x;
		this.y = y;
		indoor = true;
	}

	/** Heading relative to the map's north, in radians. */
	public void setHeading(float heading) {
		this.heading = heading;
	}

	public Location getLocation() {
		return new Location(latitude, longitude, accuracy, venue, floor, x, y, indoor);
	}
}
