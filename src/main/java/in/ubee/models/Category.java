/*
 * Maps JSON objects with id and name into immutable categories, and offers one shared comparator
 * that sorts them by name without regard to case.
 */
package in.ubee.models;

import in.ubee.models.exceptions.InvalidMappingException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad category: {"id": "...", "name": "..."}.
 */
public final class Category implements Serializable {
    private static final Comparator<Category> BY_NAME = new Comparator<Category>() {
        @Override
        public int compare(Category a, Category b) {
            // Parsed names are never null, because optString always returns a string, so this
            // comparison cannot throw for categories built by parseListFromJSONArray.
            return a.name.compareToIgnoreCase(b.name);
        }
    };

    private final String id;
    private final String name;

    Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** A modifiable list, in the array's order. */
    public static List<Category> parseListFromJSONArray(JSONArray array) throws InvalidMappingException {
        List<Category> list = new ArrayList<Category>();
        // An empty array yields an empty list.
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // One bad element fails the whole array, and the message names its index, e.g.
            // "Invalid category at 2". A non-object element, or one lacking either key, counts as
            // bad.
            if (json == null || !json.has("id") || !json.has("name")) {
                throw new InvalidMappingException("Invalid category at " + i);
            }
            list.add(new Category(json.optString("id"), json.optString("name")));
        }
        return list;
    }

    /** Orders by name, ignoring case. */
    public static Comparator<Category> getComparator() {
        return BY_NAME;
    }
}
