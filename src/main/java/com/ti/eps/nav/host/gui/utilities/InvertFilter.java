/*
 * Turns an image into its negative through a byte lookup table. Each call to filter builds a new
 * LookupOp and applies it from src into dest.
 */
package com.ti.eps.nav.host.gui.utilities;

import com.ti.eps.awt.imageFilters.ColorFilter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ByteLookupTable;
import java.awt.image.LookupOp;

/**
 * Produces an inverted (negative) image of its input.
 */
public class InvertFilter extends ColorFilter {

    public InvertFilter() {
    }

    public BufferedImage filter(BufferedImage src, BufferedImage dest) {
        return setup(src).filter(src, dest);
    }

    protected BufferedImageOp setup(BufferedImage srcImage) {
        byte[] computeValue = new byte[256];

        // Each level maps to 255 minus itself: 0 becomes 255, and 200 becomes 55.
        for (int i = 0; i < 256; i++) {
            computeValue[i] = (byte) (255 - i);
        }

        ByteLookupTable table = new ByteLookupTable(0, computeValue);
        // One table is used for all colour bands, and alpha stays unchanged.
        return new LookupOp(table, null);
    }

}
