/*
 * Paints a GraphSpace with two equations and one point into a 380 by 228 image. It then checks
 * pixel colors at graph coordinates mapped through the grapher's own transform, so drawing is
 * checked against that transform rather than against a scale computed by hand.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import static org.junit.Assert.assertEquals;

import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.gui.activities.ActivityCenterSettings;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.GraphSpace;
import com.ti.eps.nav.host.gui.activities.Participant;
import com.ti.eps.nav.host.gui.activities.TupleGroup;
import com.ti.eps.nav.host.gui.activities.UserEquation;
import com.ti.eps.nav.host.gui.activities.UserTuple;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GrapherTest {

    @Test
    public void paintsCurvesAndPointsWhereTheTransformPutsThem() {
        GraphSpace space = new GraphSpace(null);
        ActivityData data = space.getActivityData();
        Participant amy = new Participant("amy", false);
        data.addEquation(space, new UserEquation(new Participant("teacher", true), "Y1", new Equation("5")));
        // y = -x/2 - 5 passes through (4, -7), checked below in the student color; the teacher's y
        // = 5 gives (3, 5).
        data.addEquation(space, new UserEquation(amy, "Y1", new Equation("-x/2-5")));
        TupleGroup group = new TupleGroup(new String[] {"L1", "L2"});
        data.addUserTuple(new UserTuple(amy, group, new UserTuple.Coordinate[] {
            new UserTuple.Coordinate("L1", new Z80Number(-6.0)), new UserTuple.Coordinate("L2", new Z80Number(7.0))}));
        data.getPlotConfiguration().setActiveTupleGroup(group);
        data.getPlotConfiguration().setPlotOption(0, "L1", "L2");

        Grapher grapher = space.getGrapher();
        // Sized to match the image; the transform read after paint is expected to reflect this
        // width, putting x = 0 at 380 / 2 = 190.
        grapher.setSize(380, 228);
        BufferedImage image = new BufferedImage(380, 228, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        grapher.paint(g);
        g.dispose();

        GrapherTransformations t = grapher.getTransform();
        assertEquals(190.0, t.fromEqnToScreenX(0), 1e-9);
        assertEquals(ActivityCenterSettings.getDefaultTeacherColor(), pixel(image, t, 3, 5));
        assertEquals(ActivityCenterSettings.getDefaultStudentColor(), pixel(image, t, 4, -7));
        assertEquals(ActivityCenterSettings.getDefaultStudentColor(), pixel(image, t, -6, 7));
        // (2.5, 0) lies on the x axis and is expected black; (2.5, 2.5) is on nothing and is
        // expected white.
        assertEquals(Color.black, pixel(image, t, 2.5, 0));
        assertEquals(Color.white, pixel(image, t, 2.5, 2.5));
    }

    /**
     * Rounds the transformed coordinates to the nearest pixel; a point off the image would make
     * getRGB throw.
     */
    private static Color pixel(BufferedImage image, GrapherTransformations t, double x, double y) {
        return new Color(image.getRGB((int) Math.round(t.fromEqnToScreenX(x)), (int) Math.round(t.fromEqnToScreenY(y))));
    }
}
