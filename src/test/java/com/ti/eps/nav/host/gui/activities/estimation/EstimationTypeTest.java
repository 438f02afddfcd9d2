/*
 * Checks the shaded area that EstimationUserData reports for two estimation types, expecting it as
 * exact fractions.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.Participant;

import java.util.BitSet;

import org.junit.Test;

public class EstimationTypeTest {

    private final Participant amy = new Participant("amy", false);

    @Test
    public void slicedShapeKeepsItsCells() {
        BitSet cells = new BitSet();
        // Bits 0 to 4 are set: five of the 3 by 4 = 12 cells, so the area is 5/12.
        cells.set(0, 5);
        MathNumber area = new EstimationUserData(amy, EstimationType.SLICED_RECTANGLE,
                new EstimationUserData.SlicedRowColumnSelectionInfo(3, 4, cells)).getShadedArea();
        assertTrue(area.isFraction());
        assertEquals("5", area.getFractionNumerator());
        assertEquals("12", area.getFractionDenominator());
    }

    @Test
    public void shadedPentagonBelowItsWidestRow() {
        // An area near 0.309 is expected as 31/100, the decimal rounded to hundredths before it
        // becomes a fraction.
        MathNumber area = new EstimationUserData(amy, EstimationType.SHADE_PENTAGON,
                new EstimationUserData.ShadedHeightSelectionInfo(10, 3)).getShadedArea();
        assertEquals(0.309, area.doubleValue(), 0.003);
        assertEquals("31", area.getFractionNumerator());
        assertEquals("100", area.getFractionDenominator());
    }
}
