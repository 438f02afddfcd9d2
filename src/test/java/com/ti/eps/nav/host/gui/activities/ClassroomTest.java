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
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassroomTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityCenter center;
    private JTable table;

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> center.getFrame().dispose());
        NumberlineModel.getInstance().clear();
    }

    private ActivityData play(ActivityType type, File submissions) throws Exception {
        SwingUtilities.invokeAndWait(() -> center = new ActivityCenter(type));
        ActivityData data = center.getGraphSpace().getActivityData();
        if (type == ActivityType.ESTIMATION) {
            data.getActivityConfiguration().getEstimationConfiguration().setEstimationType(EstimationType.SLICED_RECTANGLE);
        }
        Classroom classroom = new Classroom(submissions, 0);
        Thread[] players = new Thread[1];
        SwingUtilities.invokeAndWait(() -> players[0] = center.start(classroom));
        players[0].join();
        SwingUtilities.invokeAndWait(() -> { });
        table = (JTable) ((JScrollPane) center.getFrame().getContentPane().getComponent(1)).getViewport().getView();
        return data;
    }

    private Object cell(int row) {
        return table.getValueAt(row, 1);
    }

    @Test
    public void equationsReplaceTheStudentsEarlierOneAndShowInvalidOnes() throws Exception {
        File file = folder.newFile("equations.txt");
        Files.write(file.toPath(), Arrays.asList("amy equation Y1 2x+1", "ben equation Y1 x", "teacher equation Y1 5",
                "amy equation Y1 3x", "ben equation Y2 x+"));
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
    public void dropPointsAndCursorPositionsArePlotted() throws Exception {
        ActivityData data = play(ActivityType.CURSOR, new File("stubs/submissions/cursor.txt"));
        PlotConfiguration plots = data.getPlotConfiguration();
        List<UserTuple> points = data.getUserTuples(plots.getActiveTupleGroup(), false);
        assertEquals(6, points.size());
        assertEquals(UserPoint.POINT_TYPE_CURSOR, points.get(0).getType());
        assertEquals(UserPoint.POINT_TYPE_DROP, points.get(1).getType());
        assertEquals(3.0, points.get(1).getValue("L2").doubleValue(), 0);
        assertEquals("L1", plots.getActivePlotOption().getPlotGroupX());
        assertTrue(points.get(5).getUser().isTeacher());
    }

    @Test
    public void studentsListsBecomeOnePlottedDataSet() throws Exception {
        ActivityData data = play(ActivityType.LIST, new File("stubs/submissions/list.txt"));
        TupleGroup group = data.getPlotConfiguration().getActiveTupleGroup();
        assertEquals(Arrays.asList("L1", "L2"), Arrays.asList(group.getCoords()));
        List<UserTuple> rows = data.getUserTuples(group, false);
        assertEquals(7, rows.size());
        assertEquals(14.2, rows.get(6).getValue("L2").doubleValue(), 1e-12);
        assertTrue(data.getPlotConfiguration().getActivePlotOption().isValid());
    }

    @Test
    public void eachFormPageBecomesARow() throws Exception {
        ActivityData data = play(ActivityType.FORM, new File("stubs/submissions/form.txt"));
        List<UserTuple> rows = data.getUserTuples(data.getPlotConfiguration().getActiveTupleGroup(), false);
        assertEquals(3, rows.size());
        assertEquals(15.5, rows.get(1).getValue("L1").doubleValue(), 0);
        assertEquals("L1 = 13.0", cell(2));
    }

    @Test
    public void estimatesAndMarksShowTheirValues() throws Exception {
        File file = folder.newFile("estimates.txt");
        Files.write(file.toPath(), Arrays.asList("amy estimate 0 1 2 5 6", "ben estimate 0"));
        play(ActivityType.ESTIMATION, file);
        MathNumber amy = (MathNumber) cell(1);
        assertEquals("5", amy.getFractionNumerator());
        assertEquals("16", amy.getFractionDenominator());
        close();

        play(ActivityType.NUMBERLINE, new File("stubs/submissions/numberline.txt"));
        assertEquals(3, table.getRowCount());
        assertEquals(2.5, ((MathNumber) cell(0)).doubleValue(), 0);
        assertEquals("3", ((MathNumber) cell(1)).getFractionNumerator());
        assertEquals("amy", table.getValueAt(0, 0));
    }
}
