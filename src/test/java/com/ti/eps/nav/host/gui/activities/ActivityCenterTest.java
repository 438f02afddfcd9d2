/*
 * Drives the activity window through Swing and java.awt.Robot: it opens an ActivityCenter for an
 * activity type, clicks menus and popup items, drags the mouse over the grapher, and checks the
 * window bounds and the selection. All building and changing of Swing state runs through
 * invokeAndWait on the event thread, followed by Robot.waitForIdle so that painting and events
 * settle before each assertion. The screen tests take the grapher's point (380, 228) as the origin
 * of the default -10..10 window, with about 38 pixels per x unit and 22 per y unit. close disposes
 * the frame and clears the shared activity selection, so the next test does not start with an old
 * selection.
 */
package com.ti.eps.nav.host.gui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.gui.activities.grapher.Grapher;
import com.ti.eps.nav.host.gui.activities.grapher.actions.GrapherActions;
import com.ti.eps.nav.host.gui.activities.grapher.actions.ZoomShiftGraphAction;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class ActivityCenterTest {

    /**
     * Set by open and disposed by close after each test.
     */
    private JFrame frame;

    /**
     * The activity selection manager is reached statically and so outlives the frame; it is
     * cleared here so that items selected in one test do not carry over into the next.
     */
    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.dispose();
                SelectionManager.getActivitySelectionManager().setSelection(null);
            }
        });
    }

    private GraphSpace open(final ActivityType type) throws Exception {
        // One-element array, so the anonymous Runnable can hand the created center back to this
        // method.
        final ActivityCenter[] center = new ActivityCenter[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                center[0] = new ActivityCenter(type);
                frame = center[0].getFrame();
                frame.setLocation(0, 0);
                frame.setVisible(true);
            }
        });
        // Waits until the shown window has been laid out and painted, so screen positions read
        // later are final.
        new Robot().waitForIdle();
        return center[0].getGraphSpace();
    }

    /**
     * Runs the change on the event thread, where the window paints, and waits until it is idle.
     */
    private static void onEventThread(Runnable change) throws Exception {
        SwingUtilities.invokeAndWait(change);
        new Robot().waitForIdle();
    }

    /**
     * Every top-level menu whose text matches is opened, and each matching item is clicked only
     * when enabled, so a disabled item is passed over with no error; the selected path is cleared
     * afterwards to close the menu.
     */
    private void click(final String menu, final String item) throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
                    JMenu candidate = frame.getJMenuBar().getMenu(m);
                    if (candidate.getText().equals(menu)) {
                        // Opened, the menu enables its items as the selection allows.
                        candidate.doClick();
                        for (int i = 0; i < candidate.getItemCount(); i++) {
                            JMenuItem entry = candidate.getItem(i);
                            if (entry != null && entry.getText().equals(item) && entry.isEnabled()) {
                                entry.doClick();
                            }
                        }
                        MenuSelectionManager.defaultManager().clearSelectedPath();
                    }
                }
            }
        });
    }

    /**
     * Order is xMin, xMax, yMin, yMax, which the expected arrays below follow.
     */
    private static double[] bounds(WindowSettings ws) {
        return new double[] {ws.getXMin(), ws.getXMax(), ws.getYMin(), ws.getYMax()};
    }

    @Test
    public void opensTheChosenActivitysGraphWithItsMenus() throws Exception {
        GraphSpace space = open(ActivityType.CURSOR);
        assertEquals("Points", frame.getTitle());
        // Next and then Previous return to the first plot, and the activity type must be unchanged
        // afterwards.
        click("Plot", "Next Plot");
        click("Plot", "Previous Plot");
        assertEquals(ActivityType.CURSOR, space.getActivityData().getActivityConfiguration().getActivityType());
        assertEquals("Graph", frame.getJMenuBar().getMenu(0).getText());
        JMenu cursor = frame.getJMenuBar().getMenu(1);
        // The second item of the second menu switches the cursor to pan mode.
        cursor.getItem(1).doClick();
        assertEquals(WindowSettings.CURSOR_MODE_PAN, space.getGrapher().getWindowSettings().getCursorMode());
    }

    @Test
    public void eachZoomAndPanActionChangesTheWindowAsNamed() throws Exception {
        GraphSpace space = open(ActivityType.LIST);
        WindowSettings ws = space.getGrapher().getWindowSettings();
        GrapherActions actions = space.getGrapherActions();
        // From the default -10..10 window: a small zoom in divides every bound by 1.1, and each
        // pan moves by 5, half of the 20-unit width. Square zoom widens x by 95/57 and keeps y,
        // trig zoom gives ±2π by ±4, and quadrant one gives 0..10 on both axes.
        Object[][] expected = {
            {actions.getZoomPlusLittle(), new double[] {-10 / 1.1, 10 / 1.1, -10 / 1.1, 10 / 1.1}},
            {actions.getPanNorth(), new double[] {-10, 10, -5, 15}},
            {actions.getPanSouth(), new double[] {-10, 10, -15, 5}},
            {actions.getPanEast(), new double[] {-5, 15, -10, 10}},
            {actions.getPanWest(), new double[] {-15, 5, -10, 10}},
            {actions.getZoomDefaultSquare(), new double[] {-10 * 95 / 57.0, 10 * 95 / 57.0, -10, 10}},
            {actions.getZoomTrig(), new double[] {-2 * Math.PI, 2 * Math.PI, -4, 4}},
            {actions.getZoomQuadrantOne(), new double[] {0, 10, 0, 10}},
        };
        for (Object[] row : expected) {
            // Reset before each action, so each row is measured from the default window alone.
            ws.setWindowBoundsToDefault();
            ((ZoomShiftGraphAction) row[0]).actionPerformed(new ActionEvent(space, 0, ""));
            // The action's toString is the failure message, naming the row that failed.
            assertArrayEquals(row[0].toString(), (double[]) row[1], bounds(ws), 1e-9);
        }

        // Default zoom must restore -10..10 exactly, whatever the bounds were before.
        ws.setWindowBounds(-3, 4, 1, 2);
        actions.getZoomDefault().actionPerformed(new ActionEvent(space, 0, ""));
        assertArrayEquals(new double[] {-10, 10, -10, 10}, bounds(ws), 0);

        final ActivityData data = space.getActivityData();
        onEventThread(new Runnable() {
            public void run() {
                TupleGroup group = new TupleGroup(new String[] {"L1", "L2"});
                // The points (1, 3) and (11, -7) span x 1..11 and y -7..3; Fit Data is expected to
                // widen each 10-unit range by 1 at both ends, giving 0..12 and -8..4.
                for (double[] xy : new double[][] {{1, 3}, {11, -7}}) {
                    data.addUserTuple(new UserTuple(new Participant("amy", false), group, new UserTuple.Coordinate[] {
                        new UserTuple.Coordinate("L1", new Z80Number(xy[0])), new UserTuple.Coordinate("L2", new Z80Number(xy[1]))}));
                }
                data.getPlotConfiguration().setActiveTupleGroup(group);
                data.getPlotConfiguration().setPlotOption(0, "L1", "L2");
            }
        });
        click("Graph", "Fit Data");
        assertArrayEquals(new double[] {0, 12, -8, 4}, bounds(ws), 1e-9);
    }

    @Test
    public void popupMenuAndDragsChangeTheWindow() throws Exception {
        GraphSpace space = open(ActivityType.EQUATION);
        Grapher grapher = space.getGrapher();
        WindowSettings ws = grapher.getWindowSettings();
        Point origin = grapher.getLocationOnScreen();
        Robot robot = new Robot();
        // A 30 ms pause after every robot event gives the window time to handle each one.
        robot.setAutoDelay(30);
        ws.setWindowBoundsToDefault();
        ws.setCursorMode(WindowSettings.CURSOR_MODE_PAN);
        // Panning drags 38 pixels, one x unit, to the left, so the window moves right by 1 to
        // -9..11; the 0.3 tolerance allows for pixel rounding.
        drag(robot, origin, 380, 228, 342, 228);
        assertArrayEquals(new double[] {-9, 11, -10, 10}, bounds(ws), 0.3);

        ws.setWindowBoundsToDefault();
        ws.setCursorMode(WindowSettings.CURSOR_MODE_ZOOM);
        // Dragging 228 pixels upward in zoom mode is expected to shrink the window by a factor of
        // √10.
        drag(robot, origin, 380, 300, 380, 300 - 228);
        assertEquals(-10 / Math.sqrt(10), ws.getXMin(), 0.3);
        assertEquals(10 / Math.sqrt(10), ws.getYMax(), 0.3);

        ws.setWindowBoundsToDefault();
        // A right click at the origin opens the popup; its first item is expected to zoom the
        // default window to ±2.5.
        robot.mouseMove(origin.x + 380, origin.y + 228);
        robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
        robot.waitForIdle();
        // The open popup is found as the first element of the menu selection path.
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        final JPopupMenu popup = (JPopupMenu) path[0];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JMenuItem) popup.getComponent(0)).doClick();
            }
        });
        robot.waitForIdle();
        assertArrayEquals(new double[] {-2.5, 2.5, -2.5, 2.5}, bounds(ws), 1e-9);
    }

    /**
     * The move is split into ten steps so the grapher receives drag events along the way and not
     * just a jump; integer division places each step on a whole pixel.
     */
    private static void drag(Robot robot, Point origin, int fromX, int fromY, int toX, int toY) {
        robot.mouseMove(origin.x + fromX, origin.y + fromY);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int step = 1; step <= 10; step++) {
            robot.mouseMove(origin.x + fromX + (toX - fromX) * step / 10, origin.y + fromY + (toY - fromY) * step / 10);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    @Test
    public void clickAndMarqueeSelectPointsAndEquations() throws Exception {
        final GraphSpace space = open(ActivityType.CURSOR);
        final ActivityData data = space.getActivityData();
        final Participant amy = new Participant("amy", false);
        final UserEquation line = new UserEquation(amy, "Y1", new Equation("5"));
        final UserTuple[] points = new UserTuple[3];
        onEventThread(new Runnable() {
            public void run() {
                data.addEquation(space, line);
                TupleGroup group = new TupleGroup(new String[] {"L1", "L2"});
                double[][] xy = {{-5, -5}, {-4, -6}, {8, -5}};
                for (int i = 0; i < 3; i++) {
                    points[i] = new UserTuple(amy, group, new UserTuple.Coordinate[] {
                        new UserTuple.Coordinate("L1", new Z80Number(xy[i][0])), new UserTuple.Coordinate("L2", new Z80Number(xy[i][1]))});
                    data.addUserTuple(points[i]);
                }
                data.getPlotConfiguration().setActiveTupleGroup(group);
                data.getPlotConfiguration().setPlotOption(0, "L1", "L2");
            }
        });
        Robot robot = new Robot();
        robot.setAutoDelay(30);
        Point origin = space.getGrapher().getLocationOnScreen();

        // Clicks the screen point for x = 2, y = 5, which lies on the line y = 5.
        robot.mouseMove(origin.x + 380 + 2 * 38, origin.y + 228 - 5 * 22);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // The mouse is moved away before the pixel check, so hovering cannot change what is
        // painted.
        robot.mouseMove(origin.x + 10, origin.y + 10);
        robot.waitForIdle();
        assertEquals(Arrays.asList(line), Arrays.asList(space.getSelectionManager().getSelection().getItems()));
        // Another point on the selected line, at x = 4, must be painted in the selection colour.
        assertEquals(ActivityCenterSettings.getSelectionColor(), robot.getPixelColor(origin.x + 380 + 4 * 38, origin.y + 114));

        // The marquee runs from (-6, -4) to (-3, -7) and encloses (-5, -5) and (-4, -6) but not
        // (8, -5). The line selected by the earlier click stays in the result, so the marquee adds
        // to the selection.
        drag(robot, origin, 380 - 6 * 38, 228 + 4 * 22, 380 - 3 * 38, 228 + 7 * 22);
        List<Object> selected = Arrays.asList(space.getSelectionManager().getSelection().getItems());
        assertEquals(new HashSet<Object>(Arrays.asList(line, points[0], points[1])), new HashSet<Object>(selected));
        assertTrue(points[0].isSelected(space.getSelectionManager()));
    }

    @Test
    public void deletedItemsLeaveTheSelectionAndHiddenOnesAreSelectedInTheTable() throws Exception {
        final GraphSpace space = open(ActivityType.CURSOR);
        final ActivityData data = space.getActivityData();
        final Participant amy = new Participant("amy", false);
        final UserEquation line = new UserEquation(amy, "Y1", new Equation("5"));
        final UserEquation other = new UserEquation(amy, "Y2", new Equation("x"));
        onEventThread(new Runnable() {
            public void run() {
                data.addEquation(space, line);
                data.addEquation(space, other);
                space.getSelectionManager().setSelection(new UserDataSelection(space, new UserData[] {line}));
            }
        });
        // Deleting the selected equation must also drop it from the selection, leaving no items.
        click("Edit", "Delete");
        assertEquals(0, space.getSelectionManager().getSelection().getNumberOfItems());

        onEventThread(new Runnable() {
            public void run() {
                space.getSelectionManager().setSelection(new UserDataSelection(space, new UserData[] {other}));
            }
        });
        click("Edit", "Hide");
        onEventThread(new Runnable() {
            public void run() {
                // The graph selection is emptied and the table's first row, the remaining
                // equation, is selected, so Show must act on the table's selection.
                space.getSelectionManager().setSelection(new UserDataSelection(space));
                // The table is taken from the scroll pane that is the second child of the content
                // pane.
                JTable table = (JTable) ((JScrollPane) frame.getContentPane().getComponent(1)).getViewport().getView();
                table.setRowSelectionInterval(0, 0);
            }
        });
        assertFalse(other.isShowing());
        click("Edit", "Show");
        assertTrue(other.isShowing());
    }
}
