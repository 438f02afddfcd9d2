package com.ti.eps.nav.host.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import classroom.Classroom;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationType;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassroomTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityCenter center;
    private JTable table;
    /** What the handhelds logged of the files they received. */
    private final List<String> received = new ArrayList<String>();
    /**
     * Collects every message logged under the classroom.Handheld logger name; listen() attaches it
     * before each test and close() detaches it so no later test sees these records.
     */
    private final Handler handhelds = new Handler() {
        public void publish(LogRecord record) {
            received.add(record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @Before
    public void listen() {
        Logger.getLogger("classroom.Handheld").addHandler(handhelds);
    }

    @After
    public void close() throws Exception {
        Logger.getLogger("classroom.Handheld").removeHandler(handhelds);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                center.getFrame().dispose();
            }
        });
        // The numberline model is a shared instance, so its marks are cleared here or they would
        // carry into the next test.
        NumberlineModel.getInstance().clear();
    }

    private ActivityData play(final ActivityType type, File submissions, String... seeds) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                center = new ActivityCenter(type);
            }
        });
        ActivityData data = center.getGraphSpace().getActivityData();
        // The sliced rectangle is set before the classroom starts, and the 5/16 expected in
        // estimatesAndMarksShowTheirValues rests on this shape.
        if (type == ActivityType.ESTIMATION) {
            data.getActivityConfiguration().getEstimationConfiguration().setEstimationType(EstimationType.SLICED_RECTANGLE);
        }
        join(start(new Classroom(submissions, 0), seeds));
        // Relies on the frame's layout: the content pane's component at index 1 must be the scroll
        // pane holding the table.
        table = (JTable) ((JScrollPane) center.getFrame().getContentPane().getComponent(1)).getViewport().getView();
        return data;
    }

    /**
     * Starts the activity with the classroom on the event thread.
     * @return the thread that plays the submissions
     */
    private Thread start(final Classroom classroom, final String... seeds) throws Exception {
        // A one-element array carries the thread out of the Runnable, because the anonymous class
        // can't assign a local variable.
        final Thread[] players = new Thread[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                players[0] = center.start(classroom, seeds);
            }
        });
        return players[0];
    }

    /**
     * Waits for the play to end and for its submissions to be taken in on the event thread.
     */
    private static void join(Thread players) throws Exception {
        players.join();
        // An empty task queued behind the events the player posted runs only when those are done,
        // so invokeAndWait returns after the last submission reached the table.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Column 1 holds what a participant submitted; column 0 holds the participant's name.
     */
    private Object cell(int row) {
        return table.getValueAt(row, 1);
    }

    @Test
    public void equationsReplaceTheStudentsEarlierOneAndShowInvalidOnes() throws Exception {
        File file = folder.newFile("equations.txt");
        Files.write(file.toPath(), Arrays.asList("amy equation Y1 2x+1", "ben equation Y1 x", "teacher equation Y1 5",
                "amy equation Y1 3x", "ben equation Y2 x+"));
        // Five lines give four equations: amy's 3x replaces her 2x+1, the teacher's comes first,
        // and ben's Y2 x+ stays as an invalid fourth row shown as Unrecognized equation.
        List<UserEquation> equations = play(ActivityType.EQUATION, file).getEquations();
        assertEquals(4, equations.size());
        assertEquals(ActivityCenterSettings.getDefaultTeacherColor(), equations.get(0).getColor());
        assertEquals("3x", equations.get(1).getAsString());
        assertEquals(ActivityCenterSettings.getDefaultStudentColor(), equations.get(1).getColor());
        assertFalse(equations.get(3).isValid());
        assertEquals(4, table.getRowCount());
        assertEquals("ben", table.getValueAt(3, 0));
        assertEquals("Unrecognized equation", cell(3).toString());
    }

    @Test
    public void seedEquationsReachEachHandheld() throws Exception {
        // Three seeds are passed, but the expected records name only Y1 and Y2: amy's two come
        // first, and six are expected in all.
        play(ActivityType.EQUATION, new File("stubs/submissions/equation.txt"), "2x+1", "x^2", "2+");
        assertEquals(Arrays.asList("amy received Y1: 2x+1", "amy received Y2: x^2"), received.subList(0, 2));
        assertTrue(received.contains("teacher received Y2: x^2"));
        assertEquals(6, received.size());
    }

    @Test
    public void stopMarksTheDataNotCurrentAndEndsThePlay() throws Exception {
        File file = new File("stubs/submissions/equation.txt");
        ActivityData data = play(ActivityType.EQUATION, file);
        // Stopping is expected to leave every equation not current; the replay with a fresh
        // classroom that follows is expected to give 8 equations in all.
        stop();
        for (UserEquation equation : data.getEquations()) {
            assertFalse(equation.isCurrent());
        }
        join(start(new Classroom(file, 0)));
        assertEquals(8, data.getEquations().size());

        // The 500 ms delay lets the stop land before the first submission, since Classroom.play
        // sleeps before checking its flag; the count staying at 8 shows none was taken in.
        Thread players = start(new Classroom(file, 500));
        stop();
        join(players);
        assertEquals(8, data.getEquations().size());
    }

    private void stop() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Assumes the activity menu is the fifth menu and that its first item stops the
                // play; reordering the menu bar breaks this helper.
                JMenu activity = center.getFrame().getJMenuBar().getMenu(4);
                activity.getItem(0).doClick();
            }
        });
    }

    @Test
    public void dropPointsAndCursorPositionsArePlottedAndTheClassViewSent() throws Exception {
        ActivityData data = play(ActivityType.CURSOR, new File("stubs/submissions/cursor.txt"));
        PlotConfiguration plots = data.getPlotConfiguration();
        List<UserTuple> points = data.getUserTuples(plots.getActiveTupleGroup(), false);
        // Six points are expected from cursor.txt: a cursor position first, then a drop point
        // whose L2 is 3, and a teacher's point last.
        assertEquals(6, points.size());
        assertEquals(UserPoint.POINT_TYPE_CURSOR, points.get(0).getType());
        assertEquals(UserPoint.POINT_TYPE_DROP, points.get(1).getType());
        assertEquals(3.0, points.get(1).getValue("L2").doubleValue(), 0);
        assertEquals("L1", plots.getActivePlotOption().getPlotGroupX());
        assertTrue(points.get(5).getUser().isTeacher());
        assertEquals("amy received the class view: 1 points, 1 its own", received.get(0));
        assertTrue(received.contains("ben received the class view: 4 points, 1 its own"));
        // One log record is expected per class view sent; the total is written as the sum 1 + 2 +
        // 3 + 4 = 10.
        assertEquals(1 + 2 + 3 + 4, received.size());
    }

    @Test
    public void studentsListsBecomeOnePlottedDataSet() throws Exception {
        ActivityData data = play(ActivityType.LIST, new File("stubs/submissions/list.txt"));
        TupleGroup group = data.getPlotConfiguration().getActiveTupleGroup();
        assertEquals(Arrays.asList("L1", "L2"), Arrays.asList(group.getCoords()));
        List<UserTuple> rows = data.getUserTuples(group, false);
        assertEquals(7, rows.size());
        // Compared within 1e-12 rather than exactly, because the list values pass through the
        // device's real number format in Classroom.reals.
        assertEquals(14.2, rows.get(6).getValue("L2").doubleValue(), 1e-12);
        assertTrue(data.getPlotConfiguration().getActivePlotOption().isValid());
    }

    @Test
    public void eachFormPageBecomesARow() throws Exception {
        ActivityData data = play(ActivityType.FORM, new File("stubs/submissions/form.txt"));
        List<UserTuple> rows = data.getUserTuples(data.getPlotConfiguration().getActiveTupleGroup(), false);
        assertEquals(5, rows.size());
        assertEquals(15.5, rows.get(1).getValue("L1").doubleValue(), 0);
        assertEquals("L1 = 13.0", cell(2));
        assertEquals("L1 = 16.0", cell(4));
    }

    @Test
    public void estimatesAndMarksShowTheirValues() throws Exception {
        File file = folder.newFile("estimates.txt");
        // amy selects five cells, and Classroom.play puts start record bytes 6 and 7 before her
        // answer, so the expected 5/16 means that record's shape holds 16 cells.
        Files.write(file.toPath(), Arrays.asList("amy estimate 0 1 2 5 6", "ben estimate 0"));
        play(ActivityType.ESTIMATION, file);
        MathNumber amy = (MathNumber) cell(1);
        assertEquals("5", amy.getFractionNumerator());
        assertEquals("16", amy.getFractionDenominator());
        // close() runs here as well: the first frame must be disposed and the number line cleared
        // before the second play, and @After then disposes the second frame.
        close();

        play(ActivityType.NUMBERLINE, new File("stubs/submissions/numberline.txt"));
        assertEquals(3, table.getRowCount());
        assertEquals(2.5, ((MathNumber) cell(0)).doubleValue(), 0);
        assertEquals("3", ((MathNumber) cell(1)).getFractionNumerator());
        assertEquals("amy", table.getValueAt(0, 0));
    }
}
