package com.ti.eps.nav.host.gui.selection;

/**
 * An empty selection: it holds no items and allows no cut, copy or delete.
 */
public class DefaultSelection implements Selection {

    public Object[] getItems() {
        // A new empty array on each call, so a caller changing it affects nothing here.
        return new Object[0];
    }

    public int getNumberOfItems() {
        return 0;
    }

    public boolean isAbleToCut() {
        return false;
    }

    public boolean isAbleToCopy() {
        return false;
    }

    public boolean isAbleToDelete() {
        return false;
    }
}
