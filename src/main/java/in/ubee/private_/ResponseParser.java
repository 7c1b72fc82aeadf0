/*
 * Decodes a response body as UTF-8 and parses it as one JSON object; both constants behave
 * identically.
 */
package in.ubee.private_;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a UTF-8 JSON object answer.
 */
public enum ResponseParser {
    INSTANCE,
    JSON;

    public JSONObject parse(byte[] body) throws UnsupportedEncodingException, JSONException {
        return new JSONObject(new String(body, "UTF-8"));
    }
}
