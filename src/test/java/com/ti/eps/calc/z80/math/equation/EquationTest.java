/*
 * Checks the Z80 equation reader, which parses a stream of token bytes rather than text. The
 * equation helper builds that stream and the at helper evaluates the result with x bound in the
 * Z80 math context. The tests cover the printed form, exact fraction results, the fraction-part
 * output, and the error position for byte sequences that do not form an equation.
 */
package com.ti.eps.calc.z80.math.equation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.z80.math.Z80MathContext;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import org.junit.Test;

public class EquationTest {

	/**
	 * Each int is narrowed to one byte, so token codes above 0x7F can be written without casts at
	 * the call sites.
	 */
	private static Equation equation(int... tokens) {
		byte[] bytes = new byte[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			bytes[i] = (byte) tokens[i];
		}
		return new Equation(new ByteArrayInputStream(bytes));
	}

	private static Number at(Equation equation, double x) {
		return equation.evaluate(Collections.<String, Object>singletonMap("X", x), Z80MathContext.getInstance());
	}

	@Test
	public void linearEquation() {
		// The printed form "2x+3" shows how these four tokens read back; the dump must also list X
		// as an identifier.
		Equation twoXPlusThree = equation('2', 'X', 0x70, '3');
		assertTrue(twoXPlusThree.isValid());
		assertEquals(7.0, at(twoXPlusThree, 2).doubleValue(), 0);
		assertEquals("2x+3", twoXPlusThree.getAsString());
		assertTrue(twoXPlusThree.dump().contains("Identifier: X"));
	}

	@Test
	public void functionLeftOpenAndPostfixOperators() {
		// The function token is never closed, yet the printed form closes it as sin(x*2); at x =
		// 1.5 the value is sin 3.
		Equation sine = equation(0xC2, 'X', 0x82, '2');
		assertEquals(Math.sin(3), at(sine, 1.5).doubleValue(), 1e-12);
		assertEquals("sin(x*2)", sine.getAsString());
		Equation inverseSquare = equation(0x10, 'X', 0x0D, 0x11, 0x0C, 0x70, 0xC1, '1');
		// At x = 2 the expected value is 10.25, so the postfix tokens act on the bracketed x
		// before the sum is formed.
		assertEquals(0.25 + 10, at(inverseSquare, 2).doubleValue(), 1e-12);
	}

	@Test
	public void fractionsStayExact() {
		// The mixed number 1 1/2 times x = 4 gives exactly 6.
		Equation mixed = equation('1', 0xEF, '1', 0xF0, '2', 0x82, 'X');
		MathNumber value = (MathNumber) at(mixed, 4);
		assertEquals(6.0, value.doubleValue(), 0);
		// 1/3 times 1 remains a fraction with denominator 3 instead of becoming a decimal.
		MathNumber third = (MathNumber) at(equation('1', 0xF0, '3', 0x82, 'X'), 1);
		assertTrue(third.isFraction());
		assertEquals("3", third.getFractionDenominator());
		assertEquals("<fraction>1<numerator>1<denominator>2</fraction>*x", mixed.fractionIterator().getEquation());
		assertEquals(-1.5e-3, at(equation(0xB0, '1', ':', '5', ';', 0xB0, '3'), 0).doubleValue(), 1e-18);
	}

	@Test
	public void bytesThatAreNoEquationAreInvalidAtTheirPosition() {
		// The error index 3 lies past the last of the three bytes, because the input ends after an
		// operator.
		Equation unfinished = equation('2', 0x0D, 0x70);
		assertFalse(unfinished.isValid());
		assertEquals(3, unfinished.getErrorIndex());
		// The unknown byte 5 is at index 2; the error character is its code.
		Equation unknown = equation('2', 0x70, 0x05);
		assertFalse(unknown.isValid());
		assertEquals(2, unknown.getErrorIndex());
		assertEquals(5, unknown.getErrorChar());
		assertTrue(equation().isEmpty());
	}
}
