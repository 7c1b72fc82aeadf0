/*
 * Stand-in for the SDK server's retail map endpoints, so the project's code runs; not the real service.
 * GET /retails/{id}/maps lists the retail's floor maps from data/maps.json; GET /retails/{id}/maps/{mapId}/image
 * returns the map's SVG file from data/. Both need the maps credentials' auth header (else 401).
 */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

final class MapsRoutes {

    static void install(SdkServer server) throws IOException {
        JSONObject retails;
        try {
            retails = new JSONObject(new String(SdkServer.data("maps.json"), "UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        for (Iterator<String> ids = retails.keys(); ids.hasNext(); ) {
            String id = ids.next();
            final String prefix = "/retails/" + id + "/maps";
            final JSONArray maps = retails.optJSONArray(id);
            server.route(prefix, call -> {
                if (!call.headers.containsKey("Authorization")) {
                    return SdkServer.Reply.error(401, "unauthorized", "Missing credentials");
                }
                String rest = call.path.substring(prefix.length());
                if (rest.isEmpty() || rest.equals("/")) {
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < maps.length(); i++) {
                        JSONObject map = new JSONObject(maps.getJSONObject(i).toString());
                        map.remove("image");
                        list.put(map);
                    }
                    return SdkServer.Reply.json(new JSONObject().put("retail_maps", list));
                }
                String[] parts = rest.split("/");
                for (int i = 0; i < maps.length(); i++) {
                    JSONObject map = maps.getJSONObject(i);
                    if (parts.length == 3 && parts[2].equals("image") && map.getString("id").equals(parts[1])) {
                        return new SdkServer.Reply(200, "image/svg+xml", SdkServer.data(map.getString("image")));
                    }
                }
                return SdkServer.Reply.error(404, "retail_map", "No map " + rest);
            });
        }
    }

}
