/*
 * Fetches an image over HTTP and decodes it into a Bitmap. The request task builds a plain GET and
 * turns the response bytes into the callback's result.
 */
package in.ubee.private_;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/** Downloads an image (GET) on the request worker and decodes it. */
public final class ImageLoader {
    /**
     * A single queue is shared by every image load.
     */
    private static final RequestQueue requestQueue = new RequestQueue();

    private ImageLoader() {
    }

    public static void load(final Context context, final String url, ResultCallback<Bitmap> callback) {
        RequestExecutor.execute(new RequestTask<Bitmap>(requestQueue) {
            @Override
            public HttpRequest buildRequest() {
                return new HttpRequest(context, url);
            }

            @Override
            public Bitmap parseResponse(byte[] body) throws IOException {
                // decodeByteArray returns null for bytes it cannot decode, and that case is turned
                // into an IOException.
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + url);
                }
                return bitmap;
            }
        }, callback);
    }
}
