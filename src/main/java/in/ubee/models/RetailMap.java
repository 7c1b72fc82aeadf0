package in.ubee.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One floor map of a retail: its id, the floor it shows, its scale and how it is turned against
 * north.
 */
public class RetailMap {

    private final String id;
    private final int floor;
    private final double mapUnitsPerMeter;
    private final double northOffset;

    RetailMap(JSONObject json) throws JSONException {
        id = json.getString("id");
        floor = json.getInt("floor");
        mapUnitsPerMeter = json.optDouble("units_per_meter", 1);
        northOffset = Math.toRadians(json.optDouble("north_offset", 0));
    }

    public static List<RetailMap> parseListFromJSONArray(JSONArray array) throws JSONException {
        List<RetailMap> maps = new ArrayList<RetailMap>();
        for (int i = 0; i < array.length(); i++) {
            maps.add(new RetailMap(array.getJSONObject(i)));
        }
        return maps;
    }

    /** @return the map of the floor, or null when maps is null or has none for it */
    public static RetailMap getRetailMapByFloor(List<RetailMap> maps, int floor) {
        if (maps != null) {
            for (RetailMap map : maps) {
                if (map.floor == floor)
                    return map;
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public int getFloor() {
        return floor;
    }

    /** Map units (image units) per meter. */
    public double getMapUnitsPerMeter() {
        return mapUnitsPerMeter;
    }

    /** Radians clockwise from north to the map's up direction. */
    public double getNorthOffset() {
        return northOffset;
    }
}
