package in.ubee.private_;

import android.content.Context;

import in.ubee.api.location.LocationApi;
import in.ubee.api.models.LocationFix;
import in.ubee.models.RetailMap;

import java.util.Collections;
import java.util.List;

/**
 * Where the device is (venue, floor) and the floor maps of that venue, as the latest fixes tell.
 * Written on the service thread, read by the filter's thread.
 */
public class SensorConfig {

    /** Typical walking speed, m/s. */
    private static final double WALKING_SPEED = 1.4;

    private final Context context;
    private volatile String venue;
    private volatile int currentFloor;
    private volatile List<RetailMap> retailMaps = Collections.emptyList();

    public SensorConfig(Context context) {
        this.context = context;
    }

    /**
     * Takes the venue of every fix and the floor of fine fixes. Entering another venue loads its
     * floor maps; without maps access the list stays empty.
     */
    public void update(LocationFix fix) {
        String newVenue = fix.getVenue();
        if (newVenue == null ? venue != null : !newVenue.equals(venue)) {
            List<RetailMap> maps = Collections.emptyList();
            if (newVenue != null) {
                try {
                    maps = LocationApi.getRetailMaps(context, newVenue);
                } catch (RequestError e) {
                    AdLog.log("No maps for venue " + newVenue + ": " + e.getMessage());
                }
            }
            retailMaps = maps;
            venue = newVenue;
        }
        if (fix.hasFineLocation())
            currentFloor = fix.getFloor();
    }

    public String getVenue() {
        return venue;
    }

    public int getCurrentFloor() {
        return currentFloor;
    }

    public List<RetailMap> getRetailMaps() {
        return retailMaps;
    }

    /** Radians clockwise from north to the current floor map's up; 0 without a map. */
    public double getNorthOffset() {
        RetailMap map = RetailMap.getRetailMapByFloor(retailMaps, currentFloor);
        return map == null ? 0 : map.getNorthOffset();
    }

    /** Map units per meter of the current floor map; 1 without a map. */
    public double getMapUnitsPerMeter() {
        RetailMap map = RetailMap.getRetailMapByFloor(retailMaps, currentFloor);
        return map == null ? 1 : map.getMapUnitsPerMeter();
    }

    public double metersToMapUnits(double meters) {
        return meters * getMapUnitsPerMeter();
    }

    /** Walking speed in m/s. */
    public double getSpeed() {
        return WALKING_SPEED;
    }
}
