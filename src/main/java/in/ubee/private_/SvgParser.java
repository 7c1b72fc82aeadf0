package in.ubee.private_;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class SvgParser {

    private SvgParser() {}

    /** @throws IOException when the input is not readable XML or not an SVG image with a size */
    public static SvgDocument parse(InputSource source, SvgHandler handler) throws IOException {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(source, handler);
        } catch (SAXException | ParserConfigurationException e) {
            throw new IOException(e);
        }
        return new SvgDocument(handler.getRoot());
    }
}
