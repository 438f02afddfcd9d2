package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the current selection of the activity and the class period it runs for, and tells its
 * listeners when the selection changes. While the selection is ignored, new selections are
 * dropped.
 */
public class SelectionManager {

    private static final SelectionManager ACTIVITY_SELECTION_MANAGER = new SelectionManager();

    private Selection selection;
    private boolean ignoreSelection;
    /**
     * The class period starts as one for the JAVA device code.
     */
    private ClassPeriod selectedClassPeriod = new ClassPeriod(DBUSDeviceCode.JAVA.getValue());
    /**
     * Copy-on-write lets a listener add listeners while an event is being sent; the new ones are
     * first called on the next change.
     */
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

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
        // While ignoring, a new selection is neither stored nor announced, and turning ignoring
        // off does not bring it back.
        if (!ignoreSelection) {
            this.selection = selection;
            // One event goes to all listeners, and it is sent even when the same selection is set
            // again.
            ChangeEvent event = new ChangeEvent(this);
            for (ChangeListener listener : listeners) {
                listener.stateChanged(event);
            }
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void setIgnoreSelection(boolean ignoreSelection) {
        this.ignoreSelection = ignoreSelection;
    }
}
