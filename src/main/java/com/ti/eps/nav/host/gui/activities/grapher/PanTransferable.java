/*
 * Carries one PanTransferData through AWT drag and drop for a pan drag.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.WindowSettings;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class PanTransferable implements Transferable {
    /**
     * The flavor list offered to drag and drop contains only the pan flavor.
     */
    private final DataFlavor[] dataFlavors = { new PanDataFlavor() };
    PanTransferData grapherTransferableInfo;

    PanTransferable(Point srcPoint, double srcCenterX, double srcCenterY, WindowSettings windowSettings) {
        grapherTransferableInfo = new PanTransferData(srcPoint, srcCenterX, srcCenterY, windowSettings);
    }

    /**
     * Returns the same data for any requested flavor, and every flavor is reported as supported. A
     * receiver must therefore check the returned object's type, as MouseHandler.dragOver does.
     */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        return grapherTransferableInfo;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return dataFlavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return true;
    }
}
