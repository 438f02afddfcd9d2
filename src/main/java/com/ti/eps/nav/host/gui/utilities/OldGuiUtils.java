package com.ti.eps.nav.host.gui.utilities;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Small helpers for the windows.
 */
public class OldGuiUtils {

    /**
     * The rectangle that two corners span, whichever corners they are.
     */
    public static Rectangle rectangleFromPoints(Point a, Point b) {
        // Corners (5, 8) and (2, 3) give x 2, y 3, width 3 and height 5.
        return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
    }

    /**
     * An image from the images folder beside this class.
     */
    public static ImageIcon createImageIcon(String fileName) {
        // The path is relative to the package of OldGuiUtils.
        return new ImageIcon(OldGuiUtils.class.getResource("images/" + fileName));
    }
}
