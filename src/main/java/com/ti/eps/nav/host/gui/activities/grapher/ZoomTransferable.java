/*
 * Carries one ZoomTransferData through AWT drag and drop for a zoom drag.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.WindowSettings;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class ZoomTransferable implements Transferable {
    /**
     * The flavor list offered to drag and drop contains only the zoom flavor.
     */
    private final DataFlavor[] dataFlavors = { new ZoomDataFlavor() };
    ZoomTransferData grapherTransferableInfo;

    ZoomTransferable(Point srcPoint, double srcCenterX, double srcCenterY, WindowSettings windowSettings) {
        grapherTransferableInfo = new ZoomTransferData(srcPoint, srcCenterX, srcCenterY, windowSettings);
    }

    /**
     * The flavor is ignored: any request gets the zoom data, and isDataFlavorSupported accepts
     * everything. Callers tell zoom drags apart by checking the returned object's type.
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
