package in.ubee.models;

import in.ubee.api.exception.MapInvalidImageException;
import in.ubee.private_.SvgHandler;
import in.ubee.private_.SvgNode;
import in.ubee.private_.SvgParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xml.sax.InputSource;

/**
 * A floor map image (SVG). Elements with class "open-area" are walkable corridors, elements with
 * class "region" are separate areas (stores); anything else is drawn as it is.
 */
public class Floor {

    private final SvgNode svg;

    public Floor(byte[] image) throws MapInvalidImageException {
        try {
            svg = SvgParser.parse(new InputSource(new ByteArrayInputStream(image)), new SvgHandler()).getRoot();
        } catch (IOException e) {
            throw new MapInvalidImageException("Invalid map image: " + e.getMessage());
        }
    }

    public SvgNode getSvg() {
        return svg;
    }
}
