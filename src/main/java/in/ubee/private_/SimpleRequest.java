package in.ubee.private_;

import org.json.JSONObject;

/**
 * A request answered with a JSON object, returned as is.
 */
public abstract class SimpleRequest extends ParsedRequest<JSONObject> {

    protected SimpleRequest(RequestQueue queue) {
        super(queue);
    }

    @Override
    public JSONObject parseResponse(byte[] body) throws Exception {
        return ResponseParser.JSON.parse(body);
    }
}
