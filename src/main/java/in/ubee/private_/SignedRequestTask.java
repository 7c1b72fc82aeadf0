package in.ubee.private_;

import org.json.JSONObject;

/**
 * A task answered with a JSON object, signed with the keys it was executed with.
 */
public abstract class SignedRequestTask extends RequestTask<JSONObject> {
    private volatile String accessKey;
    private volatile String secretKey;

    protected SignedRequestTask(RequestQueue queue) {
        super(queue);
    }

    void setKeys(String access, String secret) {
        accessKey = access;
        secretKey = secret;
    }

    @Override
    void authorize(HttpRequest request) {
        if (accessKey != null) {
            request.sign(accessKey, secretKey);
        }
    }

    @Override
    public JSONObject parseResponse(byte[] body) throws Exception {
        return ResponseParser.INSTANCE.parse(body);
    }
}
