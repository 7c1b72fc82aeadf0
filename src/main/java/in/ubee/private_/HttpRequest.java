/*
 * Describes one HTTP call and carries it out with HttpURLConnection. Setters gather the
 * parameters, headers, body and credentials. getFullUrl appends the query string, and open builds
 * the connection, applies timeouts and headers, signs the request when credentials are set, and
 * streams any body as a POST.
 */
package in.ubee.private_;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * One HTTP request: URL, query parameters, headers and an optional body (POST when a body is set,
 * else GET). A signed request carries "Authorization: accessKey:signature", the signature being
 * the hex HMAC-SHA1 of the body (empty for GET) made with the secret. RequestQueue.perform sends it.
 */
public class HttpRequest {
    final Context context;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Not final because setHeaders replaces the whole map with its own copy, so later edits to the
     * caller's map have no effect here.
     */
    private Map<String, String> headers = new LinkedHashMap<String, String>();
    private byte[] body;
    private String contentType;
    private String accessKey;
    private String secretKey;
    /**
     * Supplies timeoutMillis, which is used as both the connect timeout and the read timeout.
     */
    RequestOptions options = RequestOptions.defaults();
    CachePolicy cachePolicy;

    public HttpRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public HttpRequest(Context context, Endpoint endpoint) {
        this(context, endpoint.getUrl());
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public void setJsonBody(JSONObject json) throws UnsupportedEncodingException {
        body = json.toString().getBytes("UTF-8");
        contentType = "application/json; charset=utf-8";
    }

    public void setBody(byte[] data) {
        body = data;
        contentType = "application/octet-stream";
    }

    public void setHeaders(Map<String, String> values) {
        headers = new LinkedHashMap<String, String>(values);
    }

    void sign(String access, String secret) {
        accessKey = access;
        secretKey = secret;
    }

    String getFullUrl() {
        StringBuilder full = new StringBuilder(url);
        for (Map.Entry<String, String> p : params.entrySet()) {
            full.append(full.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(p.getKey())).append('=')
                    .append(Uri.encode(p.getValue() == null ? "" : p.getValue()));
        }
        return full.toString();
    }

    /** Opens the connection and sends headers and body. */
    HttpURLConnection open() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getFullUrl()).openConnection();
        connection.setConnectTimeout(options.timeoutMillis);
        connection.setReadTimeout(options.timeoutMillis);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            connection.setRequestProperty(h.getKey(), h.getValue());
        }
        // Set after the custom headers, so it replaces any Authorization among them. A request
        // without a body signs zero bytes.
        if (accessKey != null) {
            connection.setRequestProperty("Authorization", accessKey + ":" + signature(body == null ? new byte[0] : body));
        }
        if (body != null) {
            // Without a body, the connection keeps HttpURLConnection's default GET.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Applied after the custom headers, so it overrides any Content-Type given there.
            connection.setRequestProperty("Content-Type", contentType);
            // The fixed length must be set before getOutputStream. The body is then sent with a
            // Content-Length and no chunking.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        return connection;
    }

    /**
     * Any failure, whether the algorithm is unavailable or the key is rejected, reaches the caller
     * as an IOException.
     */
    private String signature(byte[] data) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // A null secret is keyed as an empty string.
            mac.init(new SecretKeySpec((secretKey == null ? "" : secretKey).getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data)) {
                // Each byte becomes two lowercase hex digits, with negative bytes masked to 0 to
                // 255 (for example -1 becomes "ff"). The 20-byte SHA-1 MAC therefore gives 40
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IOException("Cannot sign request", e);
        }
    }
}
