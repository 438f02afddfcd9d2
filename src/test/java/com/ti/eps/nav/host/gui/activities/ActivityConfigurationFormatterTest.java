/*
 * Checks the byte records that ActivityConfigurationFormatter builds from an activity
 * configuration: for each activity type, the expected header text, flag bytes, nine-byte reals and
 * fixed-width name fields are read at set offsets. The record helper sets the activity type on the
 * shared config and formats it for a student or a teacher. Reals are read back through the device
 * math converter, and text is read with ISO-8859-1 so that each byte maps to one character. The
 * last test checks equation seeds and the class view of cursor drops, which are built as device
 * files.
 */
package com.ti.eps.nav.host.gui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationType;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineConfiguration;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ActivityConfigurationFormatterTest {

    private static final MathConverter CONVERTER = TiCalc.getDeviceHandler(DBUSDeviceCode.JAVA).getMathConverter();

    /**
     * Each test gets a new instance and so a fresh configuration, taken from a GraphSpace built
     * with a null argument.
     */
    private final ActivityConfiguration config = new GraphSpace(null).getActivityData().getActivityConfiguration();

    /**
     * Only the type is set here; every other setting comes from what the test changed on config
     * before the call.
     */
    private byte[] record(ActivityType type, boolean teacher) {
        config.getActivitySpaceConfiguration().setActivityType(type);
        return ActivityConfigurationFormatter.getConfigData(config, teacher);
    }

    private static String text(byte[] bytes, int from, int to) {
        return new String(Arrays.copyOfRange(bytes, from, to), StandardCharsets.ISO_8859_1);
    }

    private static double real(byte[] bytes, int offset) {
        return CONVERTER.mathNumberFromDevice(bytes, offset).doubleValue();
    }

    @Test
    public void equationRecord() {
        EquationConfiguration equations = config.getEquationConfiguration();
        equations.setResubmitEquations(true);
        equations.setMinX(-5);
        equations.setYScl(2.5);
        equations.setXLabel("TIME");
        equations.setNumEquationsPerStudent(3);
        byte[] student = record(ActivityType.EQUATION, false);
        // The record has 79 bytes: an 8-byte header, four flag bytes, six nine-byte reals from
        // offset 12 to 66 (minX -5 at 12, 10 at 21, yScl 2.5 at 57), a 12-byte label block and the
        // per-student count at 78.
        assertEquals(79, student.length);
        assertEquals("[AlgACT\0", text(student, 0, 8));
        assertArrayEquals(new byte[] {1, 0, 2 | 4, 1}, Arrays.copyOfRange(student, 8, 12));
        assertEquals(-5.0, real(student, 12), 0);
        assertEquals(10.0, real(student, 21), 0);
        assertEquals(2.5, real(student, 57), 0);
        assertEquals("TIME\0\0Y\0\0\0\0\0", text(student, 66, 78));
        assertEquals(3, student[78]);
        // In the teacher record byte 11 is 0, where the student record has 1.
        assertEquals(0, record(ActivityType.EQUATION, true)[11]);
    }

    @Test
    public void cursorRecord() throws WindowSettingsException {
        CursorConfiguration cursor = config.getCursorConfiguration();
        cursor.setManualSubmission(false);
        cursor.setAxisOn(false);
        cursor.setNumDropsPerStudent(4);
        cursor.setDependentStepSize(false);
        cursor.setCursorXStepSize(0.5);
        cursor.setYListName("L3");
        config.getWindowSettings().setWindowBounds(-10, 10, 0, 8);
        byte[] student = record(ActivityType.CURSOR, false);
        assertEquals(130, student.length);
        // The record has 130 bytes. The drop count is at 78 and the x step size 0.5 at 79, and the
        // list names sit in 7-byte slots that each begin with byte 1.
        assertArrayEquals(new byte[] {4, 0, 1 | 2 | 8, 1 | 32}, Arrays.copyOfRange(student, 8, 12));
        assertEquals(4, student[78]);
        assertEquals(0.5, real(student, 79), 0);
        assertEquals("\1L1\0\0\0\0\1L3\0\0\0\0", text(student, 88, 102));
        // With the window set to y 0..8, the reals at 112 and 121 read 0 and 4.
        assertEquals(0.0, real(student, 112), 0);
        assertEquals(4.0, real(student, 121), 0);
        // The teacher record keeps only bit 32 of the student's 1 | 32 in byte 11.
        assertEquals(32, record(ActivityType.CURSOR, true)[11]);
    }

    @Test
    public void listRecord() {
        ListConfiguration lists = config.getListConfiguration();
        config.getActivitySpaceConfiguration().setActivityType(ActivityType.LIST);
        lists.setResubmitLists(true);
        lists.setAddingToDataSet(true);
        TupleGroup group = config.getActivityData().getCollectTupleGroup(new TupleGroup(new String[] {"L1", "L2", "L5"}), true);
        lists.setDataSetListGroup(group);
        PlotOption plot = new PlotOption();
        plot.setPlotGroupXY("L5", "L9");
        lists.setPlots(group, new PlotOption[] {plot, null, null, null, null, null});
        byte[] student = record(ActivityType.LIST, false);
        assertEquals(55, student.length);
        assertArrayEquals(new byte[] {2, 0, 1 | 16 | 4, 1, 3}, Arrays.copyOfRange(student, 8, 13));
        // Four 7-byte list slots: the three chosen lists and an empty slot that still starts with
        // byte 1.
        assertEquals("\1L1\0\0\0\0\1L2\0\0\0\0\1L5\0\0\0\0\1\0\0\0\0\0\0", text(student, 15, 43));
        assertArrayEquals(new byte[] {3, 0, 0, 0}, Arrays.copyOfRange(student, 43, 47));
        assertEquals(0, record(ActivityType.LIST, true)[11]);
    }

    @Test
    public void formNumberlineAndEstimationRecords() {
        FormConfiguration form = config.getFormConfiguration();
        // Names are given in lower case but stored in upper case, as "L2" and "MASS" show; the
        // second field takes a 7-byte list slot and a 15-byte label slot, bytes 37 to 59.
        form.setFields(Arrays.asList(new FormConfiguration.Field("l1", "height"), new FormConfiguration.Field("l2", "mass")));
        form.setPageCount(5);
        byte[] page = record(ActivityType.FORM, false);
        assertArrayEquals(new byte[] {6, 0, 1, 0, 1, 2, 5}, Arrays.copyOfRange(page, 8, 15));
        assertEquals("\1L2\0\0\0\0MASS\0\0\0\0\0\0\0\0\0\0\0", text(page, 37, 59));
        assertEquals(59, page.length);

        NumberlineConfiguration line = config.getNumberlineConfiguration();
        line.setType(NumberlineConfiguration.Type.MARK_POINTS);
        line.setNumberOfMarks(2);
        line.setMax(new Z80Number(0, 1, 2));
        line.setPrompt("HALF");
        // A teacher number-line record: the maximum 1/2 is stored as the real 0.5 at offset 23,
        // and the prompt is preceded by its length, 4.
        byte[] numberline = record(ActivityType.NUMBERLINE, true);
        assertEquals("[MSact\0\0", text(numberline, 0, 8));
        assertArrayEquals(new byte[] {1, 0, 2 | 8, 0, 1, 2}, Arrays.copyOfRange(numberline, 8, 14));
        assertEquals(0.5, real(numberline, 23), 0);
        assertEquals("\4HALF", text(numberline, 50, 55));

        config.getEstimationConfiguration().setEstimationType(EstimationType.SLICED_CIRCLE);
        config.getEstimationConfiguration().setNumWedgeSlices(6);
        // The estimation record is only these nine bytes, with no text header.
        assertArrayEquals(new byte[] {2, 0, 0, 1, 1, (byte) EstimationType.SLICED_CIRCLE.getIdentifier(), 6, 4, 0},
                record(ActivityType.ESTIMATION, false));
    }

    @Test
    public void equationSeedsAndClassViewPointsAreDeviceFiles() {
        EquationConfiguration equations = config.getEquationConfiguration();
        // The invalid "2+" is left out, so three seeds give two files; the text seed's data block
        // is its characters, and the second file takes the fixed name bytes shown.
        equations.setSeedEquations(new EquationHandler[] {new Equation("2x+1"), new Equation("2+"), new Equation("x^2")});
        DeviceFile[] seeds = ActivityConfigurationFormatter.getEquationSeedData(config, equations);
        assertEquals(2, seeds.length);
        assertArrayEquals("2x+1".getBytes(StandardCharsets.ISO_8859_1), seeds[0].getDatablock());
        assertArrayEquals(new byte[] {0x5E, 0x11}, seeds[1].getName().toBytes());
        assertEquals("Equation", seeds[1].getDataType().getName());

        Participant amy = new Participant("amy", false);
        Participant ben = new Participant("ben", false);
        // Ben has one drop and Amy has two; the view is built for Amy.
        List<UserPoint> drops = Arrays.asList(point(ben, 3, 1), point(amy, -2, 5), point(amy, 7, 0));
        DeviceFile[] view = ActivityConfigurationFormatter.getCursorData(config, amy, drops);
        assertEquals("Curclass", view[0].getObjectName());
        byte[] data = view[0].getDatablock();
        // The first byte, 61, is 3 + 4 + 54, and 54 is six nine-byte reals, two for each of the
        // three drops; after the 9-byte lead come -2 at 9, 5 at 18 and 7 at 45.
        assertArrayEquals(new byte[] {3 + 4 + 54, 0, 3, 0, 2, 0, 0, 2, 0}, Arrays.copyOfRange(data, 0, 9));
        assertEquals(-2.0, real(data, 9), 0);
        assertEquals(5.0, real(data, 18), 0);
        assertEquals(7.0, real(data, 45), 0);
    }

    private UserPoint point(Participant who, double x, double y) {
        TupleGroup group = new TupleGroup(new String[] {"L1", "L2"});
        return new UserPoint(who, group, UserPoint.POINT_TYPE_DROP, new UserTuple.Coordinate[] {
            new UserTuple.Coordinate("L1", new Z80Number(x)), new UserTuple.Coordinate("L2", new Z80Number(y))});
    }
}
