package com.ti.eps.nav.host.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.z80.math.Z80Number;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ActivityDataTest {

    private final ActivityData data = new GraphSpace(null).getActivityData();
    private final Participant amy = new Participant("amy", false);
    private final Participant teacher = new Participant("teacher", true);
    private final TupleGroup group = data.getCollectTupleGroup(new TupleGroup(new String[] {"L1", "L2"}), true);

    private UserTuple tuple(Participant who, double x, double y) {
        return new UserTuple(who, group, new UserTuple.Coordinate[] {
            new UserTuple.Coordinate("L1", new Z80Number(x)), new UserTuple.Coordinate("L2", new Z80Number(y))});
    }

    @Test
    public void studentEquationsReplaceByNameAndTeacherEquationsGoFirst() {
        data.addOrUpdateEquation(new UserEquation(amy, "Y_0_", new Equation("x")));
        data.addOrUpdateEquation(new UserEquation(amy, "Y1", new Equation("2x")));
        data.addOrUpdateEquation(new UserEquation(amy, "Y1", new Equation("3x")));
        data.addOrUpdateEquation(new UserEquation(teacher, "Y1", new Equation("x+1")));
        data.addOrUpdateEquation(new UserEquation(teacher, "Y1", new Equation("x+1")));
        List<UserEquation> equations = data.getEquations();
        assertEquals(3, equations.size());
        assertSame(teacher, equations.get(0).getUser());
        assertEquals("3x", equations.get(1).getAsString());
        assertEquals("Y_0_", equations.get(2).getEquationName());
    }

    @Test
    public void studentRowsReplacedOnClearRequestAndTeacherPointsAppended() {
        data.addUserTuple(tuple(amy, 1, 2));
        data.requestClearDropPoints(amy);
        data.addUserTuple(tuple(amy, 3, 4));
        data.addUserPoint(new UserPoint(teacher, group, UserPoint.POINT_TYPE_DROP, new UserTuple.Coordinate[] {
            new UserTuple.Coordinate("L1", new Z80Number(5.0)), new UserTuple.Coordinate("L2", new Z80Number(6.0))}));
        List<UserTuple> rows = data.getUserTuples(group, false);
        assertEquals(2, rows.size());
        assertEquals(3.0, rows.get(0).getValue("L1").doubleValue(), 0);
        assertTrue(rows.get(1) instanceof UserPoint);
    }

    @Test
    public void showRemoveAndClear() {
        UserTuple row = tuple(amy, 1, 2);
        data.addUserTuple(row);
        UserEquation line = new UserEquation(amy, "Y1", new Equation("x"));
        data.addEquation(null, line);
        data.show(Collections.<UserData>singletonList(row), false);
        assertFalse(row.isShowing());
        data.removeUserData(new UserData[] {line});
        assertTrue(data.getEquations().isEmpty());
        data.clearData();
        assertTrue(data.getUserData().isEmpty());
        assertEquals(0, data.getTupleGroups().length);
    }

    @Test
    public void plotChoiceStepsThroughDataSetsAndValidOptions() {
        TupleGroup other = data.getCollectTupleGroup(new TupleGroup(new String[] {"L3", "L4"}), true);
        data.getUserTuples(group, true);
        data.getUserTuples(other, true);
        PlotConfiguration plots = data.getPlotConfiguration();
        plots.setActiveTupleGroup(group);
        plots.nextTupleGroup();
        assertSame(other, plots.getActiveTupleGroup());
        plots.previousTupleGroup();
        assertSame(group, plots.getActiveTupleGroup());
        plots.setPlotOption(0, "L1", "L2");
        plots.setPlotOption(2, "L2", "L1");
        assertEquals(2, plots.nextPlotOption().getPlotID());
        assertEquals(0, plots.nextPlotOption().getPlotID());
        assertEquals(2, plots.previousPlotOption().getPlotID());
        assertEquals(Arrays.asList("L2", "L1"),
                Arrays.asList(plots.getActivePlotOption().getPlotGroupX(), plots.getActivePlotOption().getPlotGroupY()));
    }
}
