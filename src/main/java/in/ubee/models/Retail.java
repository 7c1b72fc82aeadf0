/*
 * Builds retail records from a JSON array and rejects any element that is not an object or has no
 * id. The constructor then reads each field leniently, substituting defaults instead of failing.
 */
package in.ubee.models;

import in.ubee.models.exceptions.InvalidMappingException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A retail (shopping centre, venue):
 * {"id", "name", "latitude", "longitude", "image_id"}; image_id is optional.
 */
public final class Retail implements Serializable {
    private final String id;
    private final String name;
    private final double latitude;
    private final double longitude;
    private final String imageId;

    Retail(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        // optDouble turns a missing or non-numeric coordinate into NaN rather than an error.
        latitude = json.optDouble("latitude");
        longitude = json.optDouble("longitude");
        // The null default makes an absent image_id null instead of an empty string, which is how
        // getImageId signals no image.
        imageId = json.optString("image_id", null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** For Ubee.requestRetailImage; null when the retail has no image. */
    public String getImageId() {
        return imageId;
    }

    /** In the array's order. */
    public static List<Retail> parseListFromJSONArray(JSONArray array) throws InvalidMappingException {
        List<Retail> list = new ArrayList<Retail>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Only id is checked, so {"id":"7"} is accepted and yields name "", NaN coordinates
            // and a null image id.
            if (json == null || !json.has("id")) {
                throw new InvalidMappingException("Invalid retail at " + i);
            }
            list.add(new Retail(json));
        }
        return list;
    }
}
