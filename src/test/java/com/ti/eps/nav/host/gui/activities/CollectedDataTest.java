/*
 * Drives a LIST ActivityCenter through its menus and paints its grapher into images to check what
 * is drawn where. point() adds data and plotted() adds and activates a data set. click() fires
 * menu items by label on the event thread, paint() renders the grapher at a fixed size, and
 * pixel() maps graph coordinates to an image pixel through the window settings.
 */
package com.ti.eps.nav.host.gui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.gui.activities.grapher.Grapher;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CollectedDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test method, so each test gets its own center and
     * frame, disposed by close().
     */
    private final ActivityCenter center = new ActivityCenter(ActivityType.LIST);
    private final GraphSpace space = center.getGraphSpace();
    private final ActivityData data = space.getActivityData();
    private final Participant amy = new Participant("amy", false);
    /**
     * Depends on the frame's layout putting the table's scroll pane at content pane index 1.
     */
    private final JTable table = (JTable) ((JScrollPane) center.getFrame().getContentPane().getComponent(1)).getViewport().getView();

    @After
    public void close() {
        center.getFrame().dispose();
    }

    private UserTuple point(TupleGroup group, double x, double y) {
        UserTuple tuple = new UserTuple(amy, group, new UserTuple.Coordinate[] {
            new UserTuple.Coordinate(group.getCoords()[0], new Z80Number(x)),
            new UserTuple.Coordinate(group.getCoords()[1], new Z80Number(y))});
        data.addUserTuple(tuple);
        return tuple;
    }

    private TupleGroup plotted(String x, String y) {
        // addUserDataSets returns the groups the data holds; the returned one, not the new one
        // passed in, is made active and handed to point().
        TupleGroup group = data.addUserDataSets(new TupleGroup[] {new TupleGroup(new String[] {x, y})}, true)[0];
        data.getPlotConfiguration().setActiveTupleGroup(group);
        ActivityCenter.plotFirstColumns(data.getPlotConfiguration());
        return group;
    }

    private Color pixel(BufferedImage image, double x, double y) {
        Grapher grapher = space.getGrapher();
        WindowSettings ws = grapher.getWindowSettings();
        // A linear map from the window to pixels, with y flipped because image rows grow downward;
        // for a -10 to 10 window at 760 wide, x = 2 gives (2 + 10) / 20 * 760 = 456.
        int px = (int) Math.round((x - ws.getXMin()) / (ws.getXMax() - ws.getXMin()) * grapher.getWidth());
        int py = (int) Math.round((ws.getYMax() - y) / (ws.getYMax() - ws.getYMin()) * grapher.getHeight());
        return new Color(image.getRGB(px, py));
    }

    private BufferedImage paint() {
        Grapher grapher = space.getGrapher();
        // pixel() scales by the grapher's width and height, so the grapher's size must match the
        // 760 by 456 image before painting.
        grapher.setSize(760, 456);
        BufferedImage image = new BufferedImage(760, 456, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        grapher.paint(g);
        g.dispose();
        return image;
    }

    private void click(final String menu, final String item) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int m = 0; m < center.getFrame().getJMenuBar().getMenuCount(); m++) {
                    JMenu candidate = center.getFrame().getJMenuBar().getMenu(m);
                    // Every menu with the given label is searched and every item with the given
                    // text is clicked; getItem gives null for separators, and an unknown label
                    // clicks nothing without failing.
                    for (int i = 0; candidate.getText().equals(menu) && i < candidate.getItemCount(); i++) {
                        JMenuItem entry = candidate.getItem(i);
                        if (entry != null && entry.getText().equals(item)) {
                            entry.doClick();
                        }
                    }
                }
            }
        });
    }

    @Test
    public void hideShowCopyAndDeleteASelectionOfPointsAndAnEquation() throws Exception {
        TupleGroup group = plotted("L1", "L2");
        UserTuple first = point(group, 2, 2);
        UserTuple second = point(group, -4, 6);
        UserEquation line = new UserEquation(amy, "Y1", new Equation("x-5"));
        data.addEquation(space, line);
        point(group, 7, -3);
        // The third point stays unselected, so after Delete it is the single datum and the single
        // table row left.
        UserDataSelection selection = new UserDataSelection(space, new UserData[] {first, second, line});
        space.getSelectionManager().setSelection(selection);

        click("Edit", "Hide");
        assertFalse(first.isShowing() || second.isShowing() || line.isShowing());
        // The selection is cleared before painting, so the pixel is judged with nothing selected.
        space.getSelectionManager().setSelection(new UserDataSelection(space));
        assertEquals(Color.white, pixel(paint(), 2, 2));
        space.getSelectionManager().setSelection(selection);
        click("Edit", "Show");
        assertEquals(ActivityCenterSettings.getSelectionColor(), pixel(paint(), 2, 2));
        assertTrue(line.isShowing());

        click("Edit", "Copy");
        Transferable copied = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        // One line per selected item in selection order, each ending with a newline; points list
        // each coordinate, and the equation gives its text.
        assertEquals("L1 = 2.0, L2 = 2.0\nL1 = -4.0, L2 = 6.0\nx-5\n", copied.getTransferData(DataFlavor.stringFlavor));

        click("Edit", "Delete");
        assertEquals(1, data.getUserData().size());
        assertEquals(1, table.getRowCount());
        assertEquals(Color.white, pixel(paint(), 2, 2));
    }

    @Test
    public void droppedPngShowsBehindTheGrid() throws Exception {
        BufferedImage red = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 40, 20);
        g.dispose();
        File png = folder.newFile("background.png");
        ImageIO.write(red, "png", png);
        // Offers only the file list flavor, as a file dropped from the desktop would.
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return Collections.singletonList(png);
            }
        };
        Image dropped = com.ti.eps.nav.host.gui.activities.grapher.ImageTransferable.getImage(files);
        assertNotNull(dropped);
        data.setBackgroundImage(dropped);
        space.getGrapher().getWindowSettings().setGridOn(true);
        BufferedImage image = paint();
        // The red image is expected under (2.5, 2.5), while at x = 2 a grid line in gray 220 is
        // expected to be drawn over it.
        assertEquals(Color.red, pixel(image, 2.5, 2.5));
        assertEquals(new Color(220, 220, 220), pixel(image, 2, 2.5));

        byte[] bytes = data.getActivityConfiguration().getActivitySpaceConfiguration().getBackgroundImageBytes();
        // The stored bytes are expected to start with the PNG signature, so the image is kept as
        // PNG data.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(bytes, 4));
    }

    @Test
    public void regressionLineRunsThroughTheDataAndShowsItsEquation() throws Exception {
        TupleGroup group = plotted("L1", "L2");
        // Least squares on these points: mean x 2.5, mean y 5, slope 9.7 / 5 = 1.94 and intercept
        // 5 - 1.94 * 2.5 = 0.15. At x = -3 the line is at -5.82 + 0.15 = -5.67, the pixel checked
        // below.
        double[][] xy = {{1, 2.1}, {2, 3.9}, {3, 6.2}, {4, 7.8}};
        for (double[] p : xy) {
            point(group, p[0], p[1]);
        }
        click("Plot", "Regression Line");
        BufferedImage image = paint();
        assertTrue(pixel(image, -3, -5.67).getRed() < 128);
        // Lets updates queued on the event thread run before row 4 is read; row 4 comes after the
        // four data rows.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        Object html = table.getValueAt(4, 1);
        assertTrue(html.toString(), html.toString().contains("1.94x+0.15"));

        plotted("L3", "L4");
        // With the empty L3/L4 set active, the line at (-3, -5.67) is expected gone even though
        // the regression is shown.
        ActivityCenter.showRegression(space, true);
        assertEquals(Color.white, pixel(paint(), -3, -5.67));
    }

    @Test
    public void nextAndPreviousDataSetAndPlotChangeWhatIsPlotted() throws Exception {
        TupleGroup first = plotted("L1", "L2");
        point(first, 2, 6);
        // Added but not made active, so only Next Data Set brings it into the plot.
        TupleGroup second = data.addUserDataSets(new TupleGroup[] {new TupleGroup(new String[] {"L3", "L4"})}, true)[0];
        point(second, -3, -3);
        Color student = ActivityCenterSettings.getDefaultStudentColor();

        click("Plot", "Next Data Set");
        BufferedImage image = paint();
        assertEquals(student, pixel(image, -3, -3));
        assertEquals(Color.white, pixel(image, 2, 6));

        click("Plot", "Previous Data Set");
        // Defines plot 1 with the axes swapped, so after Next Plot the point (2, 6) is expected at
        // (6, 2).
        data.getPlotConfiguration().setPlotOption(1, "L2", "L1");
        click("Plot", "Next Plot");
        image = paint();
        assertEquals(student, pixel(image, 6, 2));
        assertEquals(Color.white, pixel(image, 2, 6));
        click("Plot", "Previous Plot");
        assertEquals(student, pixel(paint(), 2, 6));
        List<UserTuple> shown = data.getUserTuples(data.getPlotConfiguration().getActiveTupleGroup(), false);
        assertEquals(2.0, shown.get(0).getValue("L1").doubleValue(), 0);
    }
}
