/*
 * Checks the text equation parser: a string is parsed into an Equation, evaluated for a value of
 * x, written back as text and, where it holds a mixed number, split into fraction parts. Every
 * test goes through the at helper, which binds x and evaluates in the Java math context. The tests
 * also show how parse errors, empty text and division by zero are reported: as an error position
 * and character, as an empty but valid equation, and as a NaN value.
 */
package com.ti.eps.calc.java.math.equation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.java.math.JavaMathContext;
import com.ti.eps.calc.math.equation.FractionEquationIterator;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class EquationTest {

  /**
   * The equations write lower-case x, but the value is stored under the key "X", so the evaluator
   * must look identifiers up under that name.
   */
  private static double at(Equation equation, double x) {
    Map<String, Object> symbols = new HashMap<String, Object>();
    symbols.put("X", x);
    return equation.evaluate(symbols, JavaMathContext.getInstance()).doubleValue();
  }

  @Test
  public void parsesEvaluatesAndWritesLinearEquation() {
    Equation equation = new Equation("2x+3");
    assertTrue(equation.isValid());
    assertFalse(equation.isEmpty());
    assertEquals(7.0, at(equation, 2), 1e-12);
    assertEquals(Boolean.TRUE, equation.isContinuous());
    assertEquals("2x+3", equation.getAsString());
  }

  @Test
  public void closesFunctionLeftOpen() {
    Equation equation = new Equation("sin(x");
    assertTrue(equation.isValid());
    assertEquals(0.0, at(equation, 0), 1e-12);
    assertEquals("sin(x)", equation.getAsString());
  }

  @Test
  public void readsMixedNumberAndGivesFractionParts() {
    // The two marks split the number into unit 2, numerator 1 and denominator 2, as the fraction
    // iterator's output shows; 2 1/2 times x = 2 gives 5.
    Equation equation = new Equation("2\u24231\uf01e2x");
    assertEquals(5.0, at(equation, 2), 1e-12);
    assertEquals("2\u24231\uf01e2x", equation.getAsString());
    FractionEquationIterator parts = equation.fractionIterator();
    assertEquals("<fraction>2<numerator>1<denominator>2</fraction>x", parts.getEquation());
  }

  @Test
  public void negatedFactorFollowsAnotherFactor() {
    // At x = 1 the result is -6, which is 2 times the negated 3x, not the 2 alone being negated.
    Equation equation = new Equation("2\u00b03x");
    assertTrue(equation.isValid());
    assertEquals(-6.0, at(equation, 1), 1e-12);
  }

  @Test
  public void textFormReadsBackToTheSameEquation() {
    // Each text is printed and then parsed again; both forms must be valid and agree at x = 1.5.
    String[] texts = {"-x^2-3", "2-x", "3(x+1)*-2", "ln(x)/e+PI", "E3x"};
    for (String text : texts) {
      Equation equation = new Equation(text);
      Equation again = new Equation(equation.getAsString());
      assertTrue(text, again.isValid());
      assertEquals(text, at(equation, 1.5), at(again, 1.5), 1e-12);
    }
  }

  @Test
  public void evaluatesFunctionsAndVariablesAtTheirEdges() {
    // Arcsinh(-1e8) is about -ln(2e8) = -(0.6931 + 18.4207) = -19.1138, a check at a very large
    // argument.
    assertEquals(-19.1138, at(new Equation("Arcsinh(x)"), -1e8), 1e-4);
    Map<String, Object> symbols = new HashMap<String, Object>();
    // A symbol's value may itself be text; "exp(1)" is evaluated, so 2p gives 2e.
    symbols.put("P", "exp(1)");
    assertEquals(2 * Math.E, new Equation("2p").evaluate(symbols, JavaMathContext.getInstance()).doubleValue(), 1e-12);
  }

  @Test
  public void reportsBadInputEmptyInputAndDivisionByZero() {
    Equation bad = new Equation("2#");
    assertFalse(bad.isValid());
    // The index is zero-based: '#' is the second character of "2#", so the index is 1.
    assertEquals(1, bad.getErrorIndex());
    assertEquals('#', bad.getErrorChar());
    assertFalse(new Equation("2+").isValid());

    Equation empty = new Equation("");
    assertTrue(empty.isEmpty());
    assertTrue(empty.isValid());
    assertEquals("", empty.getAsString());

    Equation pole = new Equation("1/x");
    // Dividing by zero yields NaN rather than throwing, NaN formats as "NaN", and the equation is
    // reported as not continuous.
    assertTrue(Double.isNaN(at(pole, 0)));
    assertEquals("NaN", new DoubleMathNumber(at(pole, 0)).toFormattedString());
    assertEquals(Boolean.FALSE, pole.isContinuous());
  }
}
