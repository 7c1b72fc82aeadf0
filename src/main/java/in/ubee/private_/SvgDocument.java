/*
 * Parses an SvgNode tree into filled shapes that can be drawn at map scale. The constructor reads
 * the view box, then walks the tree depth-first and turns each supported element with a "#" fill
 * into an Android Path with an opaque colour. Paths and colours go into two parallel lists in
 * document order. The Drawable from getDrawable replays those lists, shifting the view-box origin
 * to 0,0, so later elements paint over earlier ones. Parse failures of any element surface as an
 * IOException from the constructor.
 */
package in.ubee.private_;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed SVG image: rect, circle, polygon, polyline and path (M, L, H, V, C, Z) elements filled
 * with #RRGGBB colours; groups pass their fill on. Strokes, transforms and text are not drawn.
 */
public class SvgDocument {

    /**
     * Matches numbers such as "12", "-3.5", ".5" and "1e3"; find() skips commas, spaces and units,
     * so "12px" yields 12 and "1-2" yields 1 and -2.
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");
    /**
     * Command letters and numbers become separate tokens, so "M10,20L30 40" gives M, 10, 20, L,
     * 30, 40.
     */
    private static final Pattern PATH_TOKEN = Pattern.compile("[MmLlHhVvCcZz]|" + NUMBER.pattern());

    private final SvgNode root;
    /**
     * The view-box origin and size, in the map units the drawable uses.
     */
    private final float minX, minY, width, height;
    /**
     * Entry i of paths is drawn with entry i of colors; both lists grow only together in collect.
     */
    private final List<Path> paths = new ArrayList<Path>();
    private final List<Integer> colors = new ArrayList<Integer>();

    SvgDocument(SvgNode root) throws IOException {
        if (root == null || !"svg".equals(root.getName()))
            throw new IOException("Not an SVG image");
        this.root = root;
        // Only a view box of exactly four numbers is used, such as "0 0 800 600"; otherwise the
        // origin is 0,0 and the size comes from width and height.
        float[] viewBox = numbers(root.getAttribute("viewBox"));
        if (viewBox.length == 4) {
            minX = viewBox[0];
            minY = viewBox[1];
            width = viewBox[2];
            height = viewBox[3];
        } else {
            minX = 0;
            minY = 0;
            width = length(root.getAttribute("width"));
            height = length(root.getAttribute("height"));
        }
        // The negated form also rejects NaN as well as zero or negative sizes.
        if (!(width > 0 && height > 0))
            throw new IOException("SVG image without a size");
        // The root starts from black, so shapes without any fill in their ancestry are drawn
        // black.
        collect(root, "#000000");
    }

    public SvgNode getRoot() {
        return root;
    }

    /** Draws the image in map units; its intrinsic size is the map size. */
    public Drawable getDrawable() {
        return new Drawable() {
            private final Paint paint = new Paint();

            @Override
            public void draw(Canvas canvas) {
                // Anti-aliasing is off, so shape edges are drawn without blending.
                paint.setAntiAlias(false);
                paint.setStyle(Paint.Style.FILL);
                canvas.save();
                // Moves the view-box origin to 0,0; with minX 100, a shape at x = 100 is drawn at
                // the canvas's left edge.
                canvas.translate(-minX, -minY);
                for (int i = 0; i < paths.size(); i++) {
                    paint.setColor(colors.get(i));
                    canvas.drawPath(paths.get(i), paint);
                }
                canvas.restore();
            }

            @Override
            public int getIntrinsicWidth() {
                // Rounds up, so a width of 799.2 reports 800 pixels and no part of the image is
                // cut off.
                return (int) Math.ceil(width);
            }

            @Override
            public int getIntrinsicHeight() {
                return (int) Math.ceil(height);
            }

            // Alpha and colour filters are ignored; every shape keeps its own opaque colour.
            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.OPAQUE;
            }
        };
    }

    private void collect(SvgNode node, String inheritedFill) throws IOException {
        // An element's own fill overrides the inherited one. A fill such as "none" does not start
        // with "#", so that element is skipped, and so are its descendants unless they set their
        // own "#" fill.
        String fill = node.getAttribute("fill") != null ? node.getAttribute("fill") : inheritedFill;
        Path path;
        try {
            path = shape(node);
        } catch (RuntimeException e) {
            throw new IOException("Bad " + node.getName() + " element", e);
        }
        if (path != null && fill.startsWith("#")) {
            paths.add(path);
            // The alpha byte is forced to 0xff, so every stored colour is opaque.
            colors.add(0xff000000 | parseColor(fill));
        }
        // Children are visited even when the node itself draws nothing, which is how groups pass
        // their fill on.
        for (SvgNode child : node.getChildren())
            collect(child, fill);
    }

    private static int parseColor(String fill) throws IOException {
        try {
            String hex = fill.substring(1);
            // Three-digit shorthand doubles each digit: "#f80" becomes "ff8800".
            if (hex.length() == 3)
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            throw new IOException("Bad colour " + fill);
        }
    }

    private static Path shape(SvgNode node) {
        Path path = new Path();
        switch (node.getName()) {
        case "rect":
            // Missing attributes count as 0; rx and ry are not read, so rectangles have square
            // corners.
            float x = length(node.getAttribute("x")), y = length(node.getAttribute("y"));
            path.addRect(x, y, x + length(node.getAttribute("width")), y + length(node.getAttribute("height")), Path.Direction.CW);
            return path;
        case "circle":
            path.addCircle(length(node.getAttribute("cx")), length(node.getAttribute("cy")), length(node.getAttribute("r")), Path.Direction.CW);
            return path;
        case "polygon":
        case "polyline":
            float[] points = numbers(node.getAttribute("points"));
            // Coordinates are read in pairs, and a trailing odd number is ignored; no points gives
            // an empty path that is still stored.
            for (int i = 0; i + 1 < points.length; i += 2) {
                if (i == 0)
                    path.moveTo(points[0], points[1]);
                else
                    path.lineTo(points[i], points[i + 1]);
            }
            // Both polygons and polylines are closed before filling.
            path.close();
            return path;
        case "path":
            String d = node.getAttribute("d");
            // A path element without d draws nothing.
            return d == null ? null : pathData(d);
        default:
            // Groups and any other element give no shape of their own.
            return null;
        }
    }

    /** SVG path data; lower-case commands are relative, repeated numbers repeat the command. */
    private static Path pathData(String d) {
        Path path = new Path();
        List<String> tokens = new ArrayList<String>();
        Matcher m = PATH_TOKEN.matcher(d);
        while (m.find())
            tokens.add(m.group());
        // Tracks the current point for relative commands and the subpath start that Z returns to.
        float x = 0, y = 0, startX = 0, startY = 0;
        char command = 'M';
        int i = 0;
        while (i < tokens.size()) {
            // A letter switches command; a number with no letter before it repeats the current
            // command.
            if (Character.isLetter(tokens.get(i).charAt(0)))
                command = tokens.get(i++).charAt(0);
            else if (command == 'Z' || command == 'z')
                throw new IllegalArgumentException("Numbers after Z");
            boolean relative = Character.isLowerCase(command);
            // Lower-case commands offset their numbers by the current point; upper-case ones use
            // an offset of 0.
            float dx = relative ? x : 0, dy = relative ? y : 0;
            switch (Character.toUpperCase(command)) {
            case 'M':
                x = dx + Float.parseFloat(tokens.get(i++));
                y = dy + Float.parseFloat(tokens.get(i++));
                path.moveTo(x, y);
                startX = x;
                startY = y;
                // Further number pairs after a moveto are linetos, so "M10 10 20 20" moves to
                // (10,10), then draws a line to (20,20).
                command = relative ? 'l' : 'L';
                break;
            case 'L':
                x = dx + Float.parseFloat(tokens.get(i++));
                y = dy + Float.parseFloat(tokens.get(i++));
                path.lineTo(x, y);
                break;
            case 'H':
                x = dx + Float.parseFloat(tokens.get(i++));
                path.lineTo(x, y);
                break;
            case 'V':
                y = dy + Float.parseFloat(tokens.get(i++));
                path.lineTo(x, y);
                break;
            case 'C':
                float[] c = new float[6];
                for (int k = 0; k < 6; k++)
                    c[k] = (k % 2 == 0 ? dx : dy) + Float.parseFloat(tokens.get(i++));
                path.cubicTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                // The curve's end point becomes the current point, and the control points are
                // dropped.
                x = c[4];
                y = c[5];
                break;
            default:
                // Only Z reaches here, since every other command token is filtered out by
                // PATH_TOKEN; it closes the subpath and returns to its start.
                path.close();
                x = startX;
                y = startY;
                break;
            }
        }
        return path;
    }

    private static float[] numbers(String text) {
        List<String> found = new ArrayList<String>();
        // A null attribute gives an empty array instead of failing.
        if (text != null) {
            Matcher m = NUMBER.matcher(text);
            while (m.find())
                found.add(m.group());
        }
        float[] values = new float[found.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = Float.parseFloat(found.get(i));
        return values;
    }

    /** A length such as "12", "12.5" or "12px"; 0 when missing. */
    private static float length(String text) {
        // Uses the first number found and ignores any unit, so "50%" also reads as 50.
        float[] values = numbers(text);
        return values.length > 0 ? values[0] : 0;
    }
}
