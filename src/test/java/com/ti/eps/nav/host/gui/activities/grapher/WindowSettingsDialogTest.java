/*
 * Checks that WindowSettingsDialog.apply() refuses invalid fields, marks them by background color
 * and leaves the settings untouched until every field is valid. Also checks that an unedited
 * dialog writes a zoomed window back unchanged.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.nav.host.gui.activities.GraphSpace;
import com.ti.eps.nav.host.gui.activities.WindowSettings;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import org.junit.Test;

public class WindowSettingsDialogTest {

    @Test
    public void refusesMinNotBelowMaxAndAppliesValidSettings() {
        WindowSettings settings = new GraphSpace(null).getGrapher().getWindowSettings();
        WindowSettingsDialog dialog = new WindowSettingsDialog((Frame) null, settings, null);
        dialog.yMin.setText("3");
        dialog.yMax.setText("3");
        // Two faults at once, yMin equal to yMax and a non-numeric xScl; comparing against the
        // untouched xMin shows which field is flagged.
        dialog.xScl.setText("two");
        assertFalse(dialog.apply());
        assertNotEquals(dialog.xMin.getBackground(), dialog.xScl.getBackground());

        dialog.xScl.setText("2");
        assertFalse(dialog.apply());
        assertNotEquals(dialog.xMin.getBackground(), dialog.yMax.getBackground());
        // After the second refusal yMin is still the -10 it started at, so nothing is written
        // while any field is invalid.
        assertEquals(-10.0, settings.getYMin(), 0);

        dialog.yMax.setText("8");
        dialog.grid.setSelected(true);
        dialog.xLabel.setText("TIME");
        assertTrue(dialog.apply());
        assertEquals(3.0, settings.getYMin(), 0);
        assertEquals(8.0, settings.getYMax(), 0);
        assertEquals(2.0, settings.getXScl(), 0);
        assertTrue(settings.isGridOn());
        assertEquals("TIME", settings.getXLabel());
        dialog.dispose();
    }

    @Test
    public void afterAZoomTheUneditedDialogKeepsTheWindow() {
        GraphSpace space = new GraphSpace(null);
        WindowSettings settings = space.getGrapher().getWindowSettings();
        space.getGrapherActions().getZoomPlusLittle().actionPerformed(new ActionEvent(space, 0, ""));
        WindowSettingsDialog dialog = new WindowSettingsDialog((Frame) null, settings, null);
        assertTrue(dialog.apply());
        // The zoom is expected to divide the -10 to 10 window by 1.1, and the dialog's text must
        // carry -9.0909... back within 1e-9.
        assertEquals(-10 / 1.1, settings.getXMin(), 1e-9);
        assertEquals(10 / 1.1, settings.getYMax(), 1e-9);
        dialog.dispose();
    }
}
