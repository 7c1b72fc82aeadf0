/*
 * Stand-in for the SDK's ad endpoints, so the project's code runs; not the real service. Answers from
 * data/ads.json (one ad per kind, categories) and data/core.json (retails), and from the request.
 */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

final class AdsRoutes {
    static void install(SdkServer server) {
        // POST /ads/view?app_id= (signed), body {"type": "display_banner_small", ...}: an ad of that type, 204 when there is none
        server.route("/ads/view", call -> {
            SdkServer.Reply refused = refuse(call, true);
            if (refused != null) {
                return refused;
            }
            JSONObject request = call.json();
            String profile = request.optString("profile", null);
            if (profile != null && readProfileDeviceId(Base64.getDecoder().decode(profile)) == null) {
                return SdkServer.Reply.error(400, "profile", "Unreadable profile");
            }
            String type = request.optString("type");
            String kind = type.startsWith("display_fullscreen") ? "fullscreen" : type.startsWith("display_") ? "banner" : type;
            JSONObject spec = ads().optJSONObject(kind);
            if (spec == null) {
                return SdkServer.Reply.status(204);
            }
            return SdkServer.Reply.json(adJson(server.baseUrl(), type, kind, spec));
        });

        // POST /ads/click?app_id= (signed), body {"ad_id", "url", "tracking_id"}: the URL to open
        server.route("/ads/click", call -> {
            SdkServer.Reply refused = refuse(call, true);
            if (refused != null) {
                return refused;
            }
            JSONObject click = call.json();
            String id = click.optString("ad_id");
            if (findKind(id) == null) {
                return SdkServer.Reply.error(404, "ad", "Unknown ad " + id);
            }
            String url = click.optString("url", "");
            return SdkServer.Reply.json(new JSONObject().put("ad_id", id)
                    .put("url", url.isEmpty() ? landingUrl(server.baseUrl(), id) : url));
        });

        // GET /ads/register?ad=ID: an impression
        server.route("/ads/register", call -> findKind(call.query.get("ad")) == null
                ? SdkServer.Reply.error(404, "ad", "Unknown ad") : SdkServer.Reply.status(204));

        // GET /ads/back?ad=ID&duration=MS: how long the user was away after a click
        server.route("/ads/back", call -> {
            if (findKind(call.query.get("ad")) == null) {
                return SdkServer.Reply.error(404, "ad", "Unknown ad");
            }
            String duration = call.query.getOrDefault("duration", "");
            return duration.matches("\\d+") ? SdkServer.Reply.status(204) : SdkServer.Reply.error(400, "duration", "Invalid duration " + duration);
        });

        // GET /ads/landing?ad=ID: the page an ad's click opens
        server.route("/ads/landing", call -> {
            String kind = findKind(call.query.get("ad"));
            if (kind == null) {
                return SdkServer.Reply.error(404, "ad", "Unknown ad");
            }
            String html = "<html><body><h1>" + ads().getJSONObject(kind).getString("title") + "</h1></body></html>";
            return new SdkServer.Reply(200, "text/html", html.getBytes("UTF-8"));
        });

        // GET /ads/categories?locale=&app_id= (signed): {"categories": [...]} in the data's order, names in the locale's language
        server.route("/ads/categories", call -> {
            SdkServer.Reply refused = refuse(call, false);
            if (refused != null) {
                return refused;
            }
            String language = call.query.getOrDefault("locale", "en").split("[-_]")[0];
            JSONArray all = data().getJSONArray("categories");
            JSONArray categories = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject names = all.getJSONObject(i).getJSONObject("name");
                categories.put(new JSONObject().put("id", all.getJSONObject(i).getString("id"))
                        .put("name", names.optString(language, names.getString("en"))));
            }
            return SdkServer.Reply.json(new JSONObject().put("categories", categories));
        });

        // GET /ads/nearest-retails?ad=ID&lat=&lng=&radius=N (signed): the N retails nearest to the point, for an offer ad
        server.route("/ads/nearest-retails", call -> {
            if (!call.headers.containsKey("Authorization")) {
                return SdkServer.Reply.error(401, "auth", "Missing signature");
            }
            if (!"native_offer".equals(findKind(call.query.get("ad")))) {
                return SdkServer.Reply.error(400, "ad", "Not an offer: " + call.query.get("ad"));
            }
            double lat = Double.parseDouble(call.query.get("lat"));
            double lng = Double.parseDouble(call.query.get("lng"));
            int count = Integer.parseInt(call.query.get("radius"));
            JSONArray all = new JSONObject(new String(SdkServer.data("core.json"), "UTF-8")).getJSONArray("retails");
            List<JSONObject> retails = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                retails.add(all.getJSONObject(i));
            }
            retails.sort((a, b) -> Double.compare(
                    NotificationRoutes.metres(lat, lng, a.optDouble("latitude"), a.optDouble("longitude")),
                    NotificationRoutes.metres(lat, lng, b.optDouble("latitude"), b.optDouble("longitude"))));
            return SdkServer.Reply.json(new JSONObject().put("retails",
                    new JSONArray(retails.subList(0, Math.min(count, retails.size())))));
        });

        // POST /ads/profile: the binary profile message (field 1 = device id)
        server.route("/ads/profile", call -> readProfileDeviceId(call.body) == null
                ? SdkServer.Reply.error(400, "profile", "No device id in the profile") : SdkServer.Reply.status(204));

        // POST /ads/user-tags?app_id=, body {"mad_id", "tags": [...]}
        server.route("/ads/user-tags", call -> {
            JSONObject payload = call.json();
            if (call.query.getOrDefault("app_id", "").isEmpty() || payload.optString("mad_id").isEmpty()
                    || payload.optJSONArray("tags") == null) {
                return SdkServer.Reply.error(400, "user_tags", "Expected app_id, mad_id and tags");
            }
            return SdkServer.Reply.status(204);
        });
    }

    /** The refusal of a request without signature or app_id (and body, for a POST), or null. */
    private static SdkServer.Reply refuse(SdkServer.Call call, boolean post) throws Exception {
        if (!call.headers.containsKey("Authorization")) {
            return SdkServer.Reply.error(401, "auth", "Missing signature");
        }
        if (call.query.getOrDefault("app_id", "").isEmpty()) {
            return SdkServer.Reply.error(400, "app_id", "Missing app_id");
        }
        if (post && !call.method.equals("POST")) {
            return SdkServer.Reply.error(405, "method", "Expected POST");
        }
        return null;
    }

    private static JSONObject adJson(String base, String type, String kind, JSONObject spec) throws Exception {
        String id = spec.getString("id");
        String click = landingUrl(base, id);
        String image = base + "/images/" + spec.getString("image") + ".png";
        JSONObject ad = new JSONObject().put("id", id).put("type", type)
                .put("image_url", image)
                .put("click_url", click)
                .put("register_url", base + "/ads/register?ad=" + id)
                .put("back_to_app_url", base + "/ads/back?ad=" + id);
        if (type.startsWith("display_")) {
            ad.put("html", "<a href=\"" + click + "\"><img src=\"" + image + "\" alt=\"" + spec.getString("title") + "\"/></a>");
        } else if (type.startsWith("native_")) {
            ad.put("title", spec.getString("title")).put("description", spec.getString("description"))
                    .put("call_to_action", spec.getString("call_to_action")).put("highlight_text", spec.getString("highlight_text"))
                    .put("icon_url", base + "/images/" + spec.getString("icon") + ".png").put("main_image_url", image)
                    .put("rating", spec.opt("rating"));
            if (kind.equals("native_offer")) {
                ad.put("nearest_retails_url", base + "/ads/nearest-retails?ad=" + id);
            }
        } else {
            ad.put("title", spec.getString("title")).put("message", spec.getString("message"))
                    .put("tracking_id", spec.getString("tracking_id")).put("url", click)
                    .put("icon_url", base + "/images/" + spec.getString("icon") + ".png");
        }
        return ad;
    }


    private static String landingUrl(String base, String id) {
        return base + "/ads/landing?ad=" + id;
    }

    /** The kind (key in ads.json) of the ad with this id, or null. */
    private static String findKind(String id) throws Exception {
        JSONObject ads = ads();
        for (Iterator<String> kinds = ads.keys(); kinds.hasNext(); ) {
            String kind = kinds.next();
            if (ads.getJSONObject(kind).getString("id").equals(id)) {
                return kind;
            }
        }
        return null;
    }

    private static JSONObject data() throws Exception {
        return new JSONObject(new String(SdkServer.data("ads.json"), "UTF-8"));
    }

    private static JSONObject ads() throws Exception {
        return data().getJSONObject("ads");
    }

    /** Field 1 (the device id) of the profile message, or null when absent. */
    private static String readProfileDeviceId(byte[] message) throws Exception {
        List<Object> ids = LocationRoutes.decode(message).get(1);
        return ids == null ? null : new String((byte[]) ids.get(0), "UTF-8");
    }
}
