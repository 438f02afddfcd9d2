package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.gui.activities.GraphSpace;
import com.ti.eps.nav.host.gui.activities.UserEquation;

/**
 * EquationSelection is a UserData variant of the Selection base interface.
 * The use of standard Objects allows interacting with GUI elements tightly bound to standard Java components.
 * {@link UserData} classes help interact with the worker components of the graphical layout on the back-end.
 */
public class EquationSelection
        extends UserDataSelection {

    /**
     * Creates an EquationSelection containing the passed in equations.
     *
     * @param graphSpace
     * @param equations {@link UserEquation} objects
     */
    public EquationSelection(GraphSpace graphSpace, UserEquation[] equations) {
        // The array is wrapped by Arrays.asList without copying, so later writes to this array
        // show through the read-only view.
        super(graphSpace, equations);
    }

    /**
     * Creates a default EquationSelection with no selected items.
     *
     * @param graphSpace
     */
    public EquationSelection(GraphSpace graphSpace) {
        super(graphSpace);
    }

    /**
     * Returns the currently selected {@link UserEquation}.
     *
     * @return The UserEquation currently selected.
     */
    @Deprecated
    public UserEquation getSelectedEquation() {
        // Throws ArrayIndexOutOfBoundsException when the selection is empty, and throws
        // ClassCastException if the first item is not a UserEquation. With several items selected,
        // only the first one is returned.
        return (UserEquation) getUserData()[0];
    }
}
