/*
 * Data flavor that tags pan drag data by the PanTransferData class.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import java.awt.datatransfer.DataFlavor;

public class PanDataFlavor extends DataFlavor {
    public PanDataFlavor() {
        super(PanTransferData.class, "Grapher Pan");
    }
}
