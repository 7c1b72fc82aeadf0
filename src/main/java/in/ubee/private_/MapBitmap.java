/*
 * Turns an SVG floor map into a raster in which each region has its own color, so callers can tell
 * which region a map coordinate lies in. load colors the SVG tree, parses it and rasterizes it
 * into an RGB_565 bitmap sized to the device's memory class; getPixelColor then samples that
 * bitmap using the same scale. colorIndex is reset on each load, so region colors are numbered
 * afresh per map.
 */
package in.ubee.private_;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.IOException;

import org.xml.sax.InputSource;

public class MapBitmap {

    private Bitmap bitmap;
    private final Context context;
    private float scale;

    private int colorIndex;

    /**
     * rgb565ToRgb(1) gives 0x000008.
     */
    public static final int DEFAULT_COLOR = rgb565ToRgb(1);
    /**
     * Shifts each RGB565 channel to the top of its 24-bit byte: red bits 11–15 move to 19–23,
     * green bits 5–10 to 10–15, and blue bits 0–4 to 3–7. For example, 2 becomes 0x000010.
     */
    private static int rgb565ToRgb(int v) {
        return (((v & 0xf800) << 8) | ((v & 0x07e0) << 5) | ((v & 0x001f) << 3));
    }

    // Open areas get DEFAULT_COLOR, every region its own color; children inherit the fill.
    private void applyFill(SvgNode node, String fill) {
        if (node.isOpenArea())
            fill = "#" + String.format("%06X", DEFAULT_COLOR);
        else if (node.isRegion()) {
            colorIndex++;
            // Region colors start at rgb565ToRgb(2), which leaves rgb565ToRgb(1), DEFAULT_COLOR, for
            // open areas only.
            fill = "#" + String.format("%06X", rgb565ToRgb(colorIndex + 1));
        }

        if (fill != null) {
            node.setAttribute("fill", fill);
        }

        for(SvgNode child : node.getChildren())
            applyFill(child, fill);
    }

    public MapBitmap(Context context) {
        this.context = context;
    }

    /**
     * @return Map color at the given point. DEFAULT_COLOR when no map is loaded, 0 outside the map.
     */
    public int getPixelColor(float x, float y) {
        // Map coordinates are multiplied by the scale from the last rasterize, so they match the
        // shrunken bitmap.
        int pixelX = (int) (scale*x);
        int pixelY = (int) (scale*y);

        if (bitmap == null) {
            return DEFAULT_COLOR;
        } else
            return ((pixelX < 0 || pixelX >= bitmap.getWidth() || pixelY < 0 || pixelY >= bitmap.getHeight()) ? 0x000000 : (bitmap.getPixel(pixelX, pixelY)&0xffffff));
    }

    public Bitmap rasterize(Drawable drawable) {
        // The pixel count is capped near memoryClass × 0.8 × 10⁶. With memoryClass 64 and a
        // 10000×10000 drawable: 51.2e6 / 1e8 = 0.512, whose square root is about 0.7155, giving a
        // bitmap of about 7155×7155. A 4000×4000 drawable gives a scale of about 1.79, which is
        // capped to 1.
        scale = (float) Math.min(1.0, Math.sqrt(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 0.8f * 1e6f / (drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth())));
        Bitmap canvasBitmap = Bitmap.createBitmap((int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(canvasBitmap);
        // The canvas scale lets the drawable be drawn at its full intrinsic bounds and still fit
        // the smaller bitmap.
        canvas.scale(scale, scale);

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return canvasBitmap;
    }

	public void load(SvgNode node) throws IOException {
        colorIndex = 0;
        node.normalize();
        applyFill(node, null);

        SvgDocument document = SvgParser.parse(new InputSource(node.getInput()), new SvgHandler());
        // The old bitmap is recycled only after parsing succeeds; if parse throws, the previous
        // map stays loaded.
        if (bitmap != null)
            bitmap.recycle();
        bitmap = rasterize(document.getDrawable());
	}

}
