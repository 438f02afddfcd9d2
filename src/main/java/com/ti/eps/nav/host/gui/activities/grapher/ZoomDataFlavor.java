/*
 * Data flavor naming ZoomTransferData as the zoom drag's data class.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import java.awt.datatransfer.DataFlavor;

class ZoomDataFlavor extends DataFlavor {
    public ZoomDataFlavor() {
        super(ZoomTransferData.class, "Grapher Zoom");
    }
}
