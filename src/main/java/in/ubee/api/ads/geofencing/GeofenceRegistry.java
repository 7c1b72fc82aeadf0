package in.ubee.api.ads.geofencing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The fences of the last geofence response, by request id. Shared by the fetch worker and the event receiver. */
public final class GeofenceRegistry {
    private final Map<String, SimpleGeofence> fences = new LinkedHashMap<String, SimpleGeofence>();

    public synchronized List<SimpleGeofence> getAll() {
        return new ArrayList<SimpleGeofence>(fences.values());
    }

    public synchronized SimpleGeofence find(String requestId) {
        return fences.get(requestId);
    }

    synchronized void replace(List<SimpleGeofence> list) {
        fences.clear();
        for (SimpleGeofence fence : list) {
            fences.put(fence.requestId, fence);
        }
    }
}
