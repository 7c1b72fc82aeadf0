package in.ubee.private_;

import in.ubee.api.exception.UbeeException;

import org.json.JSONObject;

/**
 * Maps a non-2xx answer to a typed exception, or returns null to leave it to the next handler of
 * the RequestQueue. The server's error body is {"error": code, "message": text}.
 */
public abstract class ServerErrorHandler {

    /** Authorization failures and server faults. */
    public static final ServerErrorHandler INSTANCE = new ServerErrorHandler() {
        @Override
        protected UbeeException map(int status, String error, String message) {
            if (status == 401 || status == 403) {
                return new UbeeException("Not authorized (" + status + "): " + message);
            }
            return status >= 500 ? new UbeeException("Server error " + status + ": " + message) : null;
        }
    };

    protected abstract UbeeException map(int status, String error, String message);

    UbeeException handle(int status, byte[] body) {
        String error = null;
        String message = "HTTP " + status;
        try {
            JSONObject json = new JSONObject(new String(body, "UTF-8"));
            error = json.optString("error", null);
            message = json.optString("message", message);
        } catch (Exception e) {
            // not a JSON error body
        }
        return map(status, error, message);
    }
}
