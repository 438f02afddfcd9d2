/*
 * Keeps container-order focus traversal, but skips containers, labels, scroll bars, canvases and
 * windows.
 */
package com.ti.eps.nav.host.gui.utilities;

import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;

public class EditableItemFocusTraversalPolicy extends
        ContainerOrderFocusTraversalPolicy {
    
    private static final long serialVersionUID = -8182429825287091164L;
    
    Class<?>[] rejectedTypes =
    {java.awt.Canvas.class,
     javax.swing.JLabel.class,
     javax.swing.JRootPane.class,
     javax.swing.JLayeredPane.class,
     javax.swing.JPanel.class,
     javax.swing.JScrollBar.class,
     javax.swing.JScrollPane.class,
     java.awt.Window.class};

    /**
     * A component must pass the base check and match no rejected type. isInstance also matches
     * subclasses, so any JPanel subclass is skipped.
     */
    protected boolean accept(final Component comp) {
        if (super.accept(comp)) {
            for (int i = 0; i < rejectedTypes.length; i++) {
                if (rejectedTypes[i].isInstance(comp)) {
                    return false;
                }
            }
            return true;
        }
        else {
            return false;
        }
    }
}
