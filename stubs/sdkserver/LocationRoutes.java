/*
 * Stand-in for the SDK server's location endpoint, so the project's code runs; not the real service.
 * POST /location takes the report in the protocol-buffers wire format the SDK writes (see
 * in.ubee.api.models.ReportBuilder), refuses a missing or unknown secret (401, secrets in
 * data/location_apps.json) and answers the position of the scanned access points it knows
 * (data/access_points.json): the mean of their coordinates weighted by signal strength and, when the
 * strongest one is inside a venue, the weighted mean map position of that venue floor's access points.
 */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LocationRoutes {

    static void install(SdkServer server) throws IOException {
        final JSONObject places;
        final List<String> secrets = new ArrayList<>();
        final Map<String, JSONObject> accessPoints = new HashMap<>();
        try {
            places = new JSONObject(new String(SdkServer.data("access_points.json"), "UTF-8"));
            JSONArray list = places.getJSONArray("access_points");
            for (int i = 0; i < list.length(); i++) {
                accessPoints.put(list.getJSONObject(i).getString("bssid").toLowerCase(), list.getJSONObject(i));
            }
            list = new JSONObject(new String(SdkServer.data("location_apps.json"), "UTF-8")).getJSONArray("secrets");
            for (int i = 0; i < list.length(); i++) {
                secrets.add(list.getString(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.route("/location", call -> {
            if (!"POST".equals(call.method)) {
                return SdkServer.Reply.status(405);
            }
            Map<Integer, List<Object>> report = decode(call.body);
            String secret = report.containsKey(1) ? text(report.get(1).get(0)) : "";
            if (secret.isEmpty() || !secrets.contains(secret)) {
                return SdkServer.Reply.error(401, "unauthorized", "unknown secret");
            }
            List<double[]> seen = new ArrayList<>();   // {weight, index into known}
            List<JSONObject> known = new ArrayList<>();
            for (Object wifi : report.getOrDefault(3, new ArrayList<>())) {
                Map<Integer, List<Object>> ap = decode((byte[]) wifi);
                JSONObject place = accessPoints.get(text(ap.get(1).get(0)).toLowerCase());
                if (place != null) {
                    long rssi = ap.containsKey(3) ? zigzag((Long) ap.get(3).get(0)) : -100;
                    seen.add(new double[] {Math.pow(10, (rssi + 100) / 20.0), known.size()});
                    known.add(place);
                }
            }
            return SdkServer.Reply.json(position(seen, known, places.getJSONObject("venues")));
        });
    }

    /** The weighted position of the known access points; {} when none was seen. */
    private static JSONObject position(List<double[]> seen, List<JSONObject> known, JSONObject venues) throws Exception {
        JSONObject fix = new JSONObject();
        if (seen.isEmpty()) {
            return fix;
        }
        double total = 0, lat = 0, lon = 0;
        double[] strongest = seen.get(0);
        for (double[] s : seen) {
            JSONObject ap = known.get((int) s[1]);
            total += s[0];
            lat += s[0] * ap.getDouble("latitude");
            lon += s[0] * ap.getDouble("longitude");
            if (s[0] > strongest[0]) {
                strongest = s;
            }
        }
        lat /= total;
        lon /= total;
        double spread = 0;
        for (double[] s : seen) {
            JSONObject ap = known.get((int) s[1]);
            double dy = (ap.getDouble("latitude") - lat) * 111320;
            double dx = (ap.getDouble("longitude") - lon) * 111320 * Math.cos(Math.toRadians(lat));
            spread += s[0] * (dx * dx + dy * dy) / total;
        }
        fix.put("latitude", lat).put("longitude", lon).put("accuracy", 3 + Math.sqrt(spread)).put("provider", "wifi");
        JSONObject top = known.get((int) strongest[1]);
        if (top.has("venue")) {
            String venue = top.getString("venue");
            int floor = top.getInt("floor");
            double weight = 0, x = 0, y = 0;
            for (double[] s : seen) {
                JSONObject ap = known.get((int) s[1]);
                if (venue.equals(ap.optString("venue")) && ap.getInt("floor") == floor) {
                    weight += s[0];
                    x += s[0] * ap.getDouble("x");
                    y += s[0] * ap.getDouble("y");
                }
            }
            fix.put("venue", venue).put("floor", floor).put("x", x / weight).put("y", y / weight);
            fix.putOpt("category", venues.optJSONObject(venue) == null ? null : venues.getJSONObject(venue).optString("category", null));
        }
        return fix;
    }

    /** The fields of a protocol-buffers message: varints and fixed64 as Long, length-delimited as byte[]. */
    static Map<Integer, List<Object>> decode(byte[] bytes) {
        Map<Integer, List<Object>> fields = new HashMap<>();
        int[] pos = {0};
        while (pos[0] < bytes.length) {
            long tag = varint(bytes, pos);
            Object value;
            switch ((int) (tag & 7)) {
                case 0:
                    value = varint(bytes, pos);
                    break;
                case 1:
                    long bits = 0;
                    for (int i = 0; i < 8; i++) {
                        bits |= (bytes[pos[0]++] & 0xffL) << (8 * i);
                    }
                    value = bits;
                    break;
                case 2:
                    int length = (int) varint(bytes, pos);
                    byte[] data = new byte[length];
                    System.arraycopy(bytes, pos[0], data, 0, length);
                    pos[0] += length;
                    value = data;
                    break;
                default:
                    throw new IllegalArgumentException("wire type " + (tag & 7));
            }
            fields.computeIfAbsent((int) (tag >>> 3), k -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    private static long varint(byte[] bytes, int[] pos) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = bytes[pos[0]++];
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    private static long zigzag(long value) {
        return (value >>> 1) ^ -(value & 1);
    }

    private static String text(Object bytes) throws IOException {
        return new String((byte[]) bytes, "UTF-8");
    }
}
