/*
 * Checks how each RenderMode converts a DoubleMathNumber: 2.37 as the exact fraction 237/100, and
 * 0.456 as the percentage 46% and as the decimal 0.46, both rounded.
 */
package com.ti.eps.nav.host.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.math.MathNumber;

import org.junit.Test;

public class RenderModeTest {

    /**
     * Sends a double through the mode's converter by the same path whatever the mode.
     */
    private static MathNumber view(RenderMode mode, double value) {
        return mode.getMathNumberConverter().getMathNumber(new DoubleMathNumber(value));
    }

    @Test
    public void showsFractionPercentageAndDecimal() {
        MathNumber fraction = view(RenderMode.FRACTION, 2.37);
        assertTrue(fraction.isFraction());
        assertEquals("237", fraction.getFractionNumerator());
        assertEquals("100", fraction.getFractionDenominator());
        assertEquals("46%", view(RenderMode.PERCENTAGE, 0.456).toString());
        MathNumber decimal = view(RenderMode.DECIMAL, 0.456);
        assertFalse(decimal.isFraction());
        assertEquals(0.46, decimal.doubleValue(), 0);
    }
}
