/*
 * Checks how ActivityData orders and replaces the rows of one two-list group, with no classroom or
 * window. After a student's clear request, that student's next tuple replaces the earlier one, and
 * a teacher's drop point is expected to follow it.
 */
package com.ti.eps.nav.host.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.z80.math.Z80Number;

import java.util.List;

import org.junit.Test;

public class ActivityDataTest {

    private final ActivityData data = new GraphSpace(null).getActivityData();
    private final Participant amy = new Participant("amy", false);
    private final Participant teacher = new Participant("teacher", true);
    /**
     * Every row built by tuple() uses the group returned here, not the one passed in, so
     * getUserTuples(group, false) finds them all.
     */
    private final TupleGroup group = data.getCollectTupleGroup(new TupleGroup(new String[] {"L1", "L2"}), true);

    private UserTuple tuple(Participant who, double x, double y) {
        return new UserTuple(who, group, new UserTuple.Coordinate[] {
            new UserTuple.Coordinate("L1", new Z80Number(x)), new UserTuple.Coordinate("L2", new Z80Number(y))});
    }

    @Test
    public void studentRowsReplacedOnClearRequestAndTeacherPointsAppended() {
        data.addUserTuple(tuple(amy, 1, 2));
        // Traced: (1, 2), then the clear, then (3, 4) leaves one row for amy with L1 = 3, and the
        // teacher's point makes two rows.
        data.requestClearDropPoints(amy);
        data.addUserTuple(tuple(amy, 3, 4));
        data.addUserPoint(new UserPoint(teacher, group, UserPoint.POINT_TYPE_DROP, new UserTuple.Coordinate[] {
            new UserTuple.Coordinate("L1", new Z80Number(5.0)), new UserTuple.Coordinate("L2", new Z80Number(6.0))}));
        List<UserTuple> rows = data.getUserTuples(group, false);
        assertEquals(2, rows.size());
        assertEquals(3.0, rows.get(0).getValue("L1").doubleValue(), 0);
        assertTrue(rows.get(1) instanceof UserPoint);
    }
}
