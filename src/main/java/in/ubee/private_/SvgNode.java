package in.ubee.private_;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mutable SVG element tree. Map convention: class "open-area" marks walkable open space and class
 * "region" marks a separate area; other elements (walls, decoration) keep their own fill.
 */
public class SvgNode {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<SvgNode> children = new ArrayList<SvgNode>();

    SvgNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    void addChild(SvgNode child) {
        children.add(child);
    }

    public List<SvgNode> getChildren() {
        return children;
    }

    public boolean isOpenArea() {
        return hasClass("open-area");
    }

    public boolean isRegion() {
        return hasClass("region");
    }

    private boolean hasClass(String name) {
        String classes = attributes.get("class");
        return classes != null && Arrays.asList(classes.trim().split("\\s+")).contains(name);
    }

    /** Drops styling that would hide or blend the fill, in the whole subtree. */
    public void normalize() {
        attributes.keySet().removeAll(Arrays.asList("style", "stroke", "stroke-width", "opacity", "fill-opacity"));
        for (SvgNode child : children)
            child.normalize();
    }

    /** The subtree as SVG text. */
    public Reader getInput() {
        StringBuilder out = new StringBuilder();
        write(out);
        return new StringReader(out.toString());
    }

    private void write(StringBuilder out) {
        out.append('<').append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            out.append(' ').append(attribute.getKey()).append("=\"").append(attribute.getValue()
                    .replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")).append('"');
        }
        if (children.isEmpty()) {
            out.append("/>");
        } else {
            out.append('>');
            for (SvgNode child : children)
                child.write(out);
            out.append("</").append(name).append('>');
        }
    }
}
