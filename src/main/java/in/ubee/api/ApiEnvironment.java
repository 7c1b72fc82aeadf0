package in.ubee.api;

import android.content.Context;

/**
 * Where the SDK's server is: setBaseUrl, else the system property "ubee.base_url", else a loopback
 * default.
 */
public final class ApiEnvironment {
    private static volatile String baseUrl;

    private ApiEnvironment() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        String url = baseUrl != null ? baseUrl : System.getProperty("ubee.base_url", "http://127.0.0.1:8080");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static boolean isDevelopment(Context context) {
        return Ubee2.isDevelopment(context);
    }
}
