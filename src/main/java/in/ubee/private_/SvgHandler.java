/*
 * Turns SAX element events into an SvgNode tree. Each start tag becomes a node holding all of its
 * attributes, keyed by qualified name, and is added as a child of the innermost element still
 * open. Each end tag closes that element, and the first element becomes the root that getRoot
 * returns.
 */
package in.ubee.private_;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the SvgNode tree while the SAX parser reads an SVG file. Text content is dropped.
 */
public class SvgHandler extends DefaultHandler {

    private final Deque<SvgNode> open = new ArrayDeque<SvgNode>();
    private SvgNode root;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        SvgNode node = new SvgNode(qName);
        for (int i = 0; i < attributes.getLength(); i++)
            node.setAttribute(attributes.getQName(i), attributes.getValue(i));
        // An empty stack means this is the outermost element, so it becomes the root instead of a
        // child.
        if (open.isEmpty())
            root = node;
        else
            open.peek().addChild(node);
        open.push(node);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        open.pop();
    }

    SvgNode getRoot() {
        return root;
    }
}
