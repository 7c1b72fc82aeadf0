/*
 * Maps JSON store objects into immutable records. Only id is required; a missing name becomes an
 * empty string, and a missing description or image id becomes null.
 */
package in.ubee.models;

import in.ubee.models.exceptions.InvalidMappingException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A store inside a retail: {"id", "name", "description" (in the requested locale), "floor",
 * "image_id"}.
 */
public final class Store implements Serializable {
    private final String id;
    private final String name;
    private final String description;
    private final int floor;
    private final String imageId;

    Store(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        description = json.optString("description", null);
        // optInt gives 0 for a missing or non-numeric floor, so such a store reads as being on
        // floor 0.
        floor = json.optInt("floor");
        imageId = json.optString("image_id", null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getFloor() {
        return floor;
    }

    public String getImageId() {
        return imageId;
    }

    public static List<Store> parseListFromJSONArray(JSONArray array) throws InvalidMappingException {
        List<Store> list = new ArrayList<Store>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Any element that is not an object or lacks id aborts the whole parse with its index
            // in the message; an empty array gives an empty list.
            if (json == null || !json.has("id")) {
                throw new InvalidMappingException("Invalid store at " + i);
            }
            list.add(new Store(json));
        }
        return list;
    }
}
