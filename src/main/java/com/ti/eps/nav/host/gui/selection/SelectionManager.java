package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

/**
 * Holds the current selection of the activity and the class period it runs for. While the
 * selection is ignored, new selections are dropped.
 */
public class SelectionManager {

    private static final SelectionManager ACTIVITY_SELECTION_MANAGER = new SelectionManager();

    private Selection selection;
    private boolean ignoreSelection;
    private ClassPeriod selectedClassPeriod = new ClassPeriod(DBUSDeviceCode.JAVA.getValue());

    /**
     * The one selection manager of the activity.
     */
    public static SelectionManager getActivitySelectionManager() {
        return ACTIVITY_SELECTION_MANAGER;
    }

    public ClassPeriod getSelectedClassPeriod() {
        return selectedClassPeriod;
    }

    public Selection getSelection() {
        return selection;
    }

    public void setSelection(Selection selection) {
        if (!ignoreSelection) {
            this.selection = selection;
        }
    }

    public void setIgnoreSelection(boolean ignoreSelection) {
        this.ignoreSelection = ignoreSelection;
    }
}
