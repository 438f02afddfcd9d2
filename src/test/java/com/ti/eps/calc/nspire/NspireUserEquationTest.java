/*
 * Checks that an Nspire user equation evaluates through its engine. An unreadable expression
 * yields NaN and is marked not continuous.
 */
package com.ti.eps.calc.nspire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class NspireUserEquationTest {

	@Test
	public void evaluatesAtXThroughTheEngine() {
		NspireUserEquation equation = new NspireUserEquation("x^2-1");
		// The context argument is null here; x = 3 gives 3^2 - 1 = 8.
		assertEquals(8.0, equation.evaluate(Collections.singletonMap("X", 3.0), null).doubleValue(), 1e-12);
		assertEquals(Boolean.TRUE, equation.isContinuous());
	}

	@Test
	public void marksUnreadableEquationNotContinuous() {
		// "x^" has no exponent, so evaluation gives NaN and continuity is reported as false.
		NspireUserEquation equation = new NspireUserEquation("x^");
		assertTrue(Double.isNaN(equation.evaluate(Collections.singletonMap("X", 3.0), null).doubleValue()));
		assertEquals(Boolean.FALSE, equation.isContinuous());
	}
}
