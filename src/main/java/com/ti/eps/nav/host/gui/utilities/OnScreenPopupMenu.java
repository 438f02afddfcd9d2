/*
 * Overrides show to pull the popup left and up by however far its preferred size would cross the
 * screen's right or bottom edge, less the screen insets, and then shows it.
 */
package com.ti.eps.nav.host.gui.utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A popup menu that moves itself so that it shows whole on the screen.
 */
public class OnScreenPopupMenu extends JPopupMenu {
    private static final long serialVersionUID = 1L;

    public OnScreenPopupMenu(String label) {
        super(label);
    }

    @Override
    public void show(Component invoker, int x, int y) {
        GraphicsConfiguration config = invoker.getGraphicsConfiguration();
        // Without a graphics configuration, the popup shows where asked.
        if (config != null) {
            Rectangle screen = config.getBounds();
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(config);
            Dimension size = getPreferredSize();
            Point onScreen = new Point(x, y);
            // x and y are relative to the invoker; this converted copy measures the overflow,
            // while x and y stay relative for super.show.
            SwingUtilities.convertPointToScreen(onScreen, invoker);
            int right = screen.x + screen.width - insets.right;
            int bottom = screen.y + screen.height - insets.bottom;
            // The popup only ever moves left or up: with the right edge at 1920, a popup at 1850
            // and a width of 200, x drops by 130.
            x -= Math.max(0, onScreen.x + size.width - right);
            y -= Math.max(0, onScreen.y + size.height - bottom);
        }
        super.show(invoker, x, y);
    }
}
