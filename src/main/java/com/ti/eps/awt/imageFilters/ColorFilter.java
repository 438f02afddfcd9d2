/*
 * Adapts a colour operation chosen per source image to BufferedImageOp. filter and
 * createCompatibleDestImage each call setup with the source and hand the call on to the operation
 * it returns, so setup runs on every such call. Geometry never changes: the bounds are those of
 * the source raster.
 */
package com.ti.eps.awt.imageFilters;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

/**
 * An image filter that changes colours only, through the operation its subclass sets up for
 * each source image.
 */
public abstract class ColorFilter implements BufferedImageOp {

    protected abstract BufferedImageOp setup(BufferedImage srcImage);

    public BufferedImage filter(BufferedImage src, BufferedImage dest) {
        return setup(src).filter(src, dest);
    }

    public Rectangle2D getBounds2D(BufferedImage src) {
        return src.getRaster().getBounds();
    }

    public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
        return setup(src).createCompatibleDestImage(src, destCM);
    }

    public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
        // Each point maps to itself; a given dstPt is filled in and returned, otherwise a new
        // point is made.
        Point2D point = dstPt == null ? new Point2D.Double() : dstPt;
        point.setLocation(srcPt);
        return point;
    }

    public RenderingHints getRenderingHints() {
        return null;
    }
}
