/*
 * Stand-in for the in.ubee SDK server's geofence endpoint (see SdkServer); not the real service.
 * POST /ads/geofences answers {"geofences":[…]}: the fences of data/geofences.json that lie within
 * NEAR_METRES of the posted location and whose "listener" flag the request sets ({"push_notification":true}),
 * plus a boundary fence (type 2) around the posted location, so leaving the area makes the SDK ask again.
 */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class NotificationRoutes {
    static final double NEAR_METRES = 5000;

    static void install(SdkServer server) {
        server.route("/ads/geofences", call -> {
            if (!"POST".equals(call.method)) {
                return SdkServer.Reply.status(405);
            }
            JSONObject body = call.json();
            JSONObject location = body.getJSONObject("location");
            double lat = location.getDouble("latitude");
            double lng = location.getDouble("longitude");
            JSONArray all = new JSONObject(new String(SdkServer.data("geofences.json"), "UTF-8")).getJSONArray("geofences");
            JSONArray near = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject fence = all.getJSONObject(i);
                if (body.optBoolean(fence.getString("listener"))
                        && metres(lat, lng, fence.getDouble("latitude"), fence.getDouble("longitude")) <= NEAR_METRES) {
                    near.put(fence);
                }
            }
            near.put(new JSONObject().put("request_id", "boundary").put("type", 2)
                    .put("latitude", lat).put("longitude", lng).put("radius", NEAR_METRES)
                    .put("sleep_interval", 3600).put("poll_interval", 3600));
            return SdkServer.Reply.json(new JSONObject().put("geofences", near));
        });
    }

    /** Great-circle distance. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
