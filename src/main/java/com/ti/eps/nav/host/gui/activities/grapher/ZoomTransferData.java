/*
 * Holds a zoom drag's starting point, on screen and in equation coordinates, together with the
 * window bounds when the drag began. MouseHandler.zoom reads these bounds on each dragOver and
 * scales them about their centre, so repeated updates during one drag do not compound.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.WindowSettings;

import java.awt.Point;
import java.io.Serializable;

class ZoomTransferData implements Serializable {
    private Point screenSrcCenter;
    private double logicalCenterSrcX;
    private double logicalCenterSrcY;
    private double initialWindowXMin;
    private double initialWindowXMax;
    private double initialWindowYMin;
    private double initialWindowYMax;

    ZoomTransferData(Point srcScreenCenter, double logicalCenterSrcX, double logicalCenterSrcY, WindowSettings windowSettings) {
        this.screenSrcCenter = srcScreenCenter;
        this.logicalCenterSrcX = logicalCenterSrcX;
        this.logicalCenterSrcY = logicalCenterSrcY;
        // The bounds are copied into plain doubles here, so the window updates made during the
        // drag leave these values unchanged.
        this.initialWindowXMin = windowSettings.getXMin();
        this.initialWindowXMax = windowSettings.getXMax();
        this.initialWindowYMin = windowSettings.getYMin();
        this.initialWindowYMax = windowSettings.getYMax();
    }

    Point getScreenSrcCenter() {
        return this.screenSrcCenter;
    }

    double getLogicalSrcCenterX() {
        return this.logicalCenterSrcX;
    }

    double getLogicalSrcCenterY() {
        return this.logicalCenterSrcY;
    }

    double getLogicalSrcXMin() {
        return this.initialWindowXMin;
    }

    double getLogicalSrcXMax() {
        return this.initialWindowXMax;
    }

    double getLogicalSrcYMin() {
        return this.initialWindowYMin;
    }

    double getLogicalSrcYMax() {
        return this.initialWindowYMax;
    }
}
