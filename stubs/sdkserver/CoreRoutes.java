/*
 * Stand-in for the SDK's retail and image endpoints, so the project's code runs; not the real service.
 * Answers from data/core.json and data/images/NAME.png (see SdkServer).
 */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class CoreRoutes {
    private static final int THUMBNAIL_SCALE = 4;

    static void install(SdkServer server) {
        // GET /retails, GET /retails/{id}/info, GET /retails/{id}/stores?locale=, POST /retails/{id}/upload
        server.route("/retails", call -> {
            if (!call.headers.containsKey("Authorization")) {
                return SdkServer.Reply.error(401, "auth", "Missing access key");
            }
            JSONObject data = new JSONObject(new String(SdkServer.data("core.json"), "UTF-8"));
            String[] parts = call.path.split("/");
            if (parts.length == 2) {
                return SdkServer.Reply.json(new JSONObject().put("retails", data.getJSONArray("retails")));
            }
            JSONObject retail = find(data.getJSONArray("retails"), parts[2]);
            if (retail == null) {
                return SdkServer.Reply.error(404, "retail", "Unknown retail " + parts[2]);
            }
            String action = parts.length == 4 ? parts[3] : "";
            if (action.equals("info")) {
                return SdkServer.Reply.json(retail);
            }
            if (action.equals("stores")) {
                String language = call.query.getOrDefault("locale", "en").split("[-_]")[0];
                JSONArray stores = new JSONArray();
                JSONArray all = data.getJSONObject("stores").optJSONArray(parts[2]);
                for (int i = 0; all != null && i < all.length(); i++) {
                    JSONObject store = new JSONObject(all.getJSONObject(i).toString());
                    JSONObject texts = store.getJSONObject("description");
                    store.put("description", texts.optString(language, texts.getString("en")));
                    stores.put(store);
                }
                return SdkServer.Reply.json(new JSONObject().put("stores", stores));
            }
            if (action.equals("upload") && call.method.equals("POST")) {
                JSONObject address = call.json();
                if (address.optJSONArray("lines") == null || address.getJSONArray("lines").length() == 0) {
                    return SdkServer.Reply.error(400, "retail", "The address has no lines");
                }
                return SdkServer.Reply.json(new JSONObject().put("retail_id", parts[2]).put("received", true));
            }
            return SdkServer.Reply.error(404, "not_found", "No such endpoint " + call.path);
        });

        // GET /images/{id}[.png] and /images/{id}/thumbnail (the image scaled down)
        server.route("/images/", call -> {
            String[] parts = call.path.split("/");
            String name = parts[2].replaceAll("\\.png$", "");
            byte[] image;
            try {
                image = SdkServer.data("images/" + name + ".png");
            } catch (IOException e) {
                return SdkServer.Reply.error(404, "image", "Unknown image " + name);
            }
            if (parts.length > 3 && parts[3].equals("thumbnail")) {
                image = thumbnail(image);
            }
            return new SdkServer.Reply(200, "image/png", image);
        });

        // POST /errors: the SDK's error upload
        server.route("/errors", call -> SdkServer.Reply.json(
                new JSONObject().put("received", call.json().getJSONArray("errors").length())));
    }

    private static JSONObject find(JSONArray items, String id) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }


    private static byte[] thumbnail(byte[] png) throws IOException {
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(png));
        int w = Math.max(1, source.getWidth() / THUMBNAIL_SCALE);
        int h = Math.max(1, source.getHeight() / THUMBNAIL_SCALE);
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "png", out);
        return out.toByteArray();
    }
}
