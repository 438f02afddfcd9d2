package com.ti.eps.nav.host.gui.selection;

/**
 * A read-only set of selected items.
 */
public interface Selection {

    Object[] getItems();

    /**
     * DefaultSelection keeps this equal to the length of getItems().
     */
    int getNumberOfItems();
}
