package com.ti.eps.calc.math;

/**
 * Gives evaluation code access to the engine, number parsing and the tolerances used to compare
 * doubles.
 */
public interface MathContext
{
	public MathEngine getMathEngine();
	public MathNumber parseMathNumber(String expr);
	/**
	 * Gives the ability to allow double arithmetic to equate two decimals that are equal in real
	 * arithmetic.
	 * @return the error tolerance
	 */
	public double getErrorTolerance();
	/**
	 * Is the remainder within the acceptable error tolerance.
	 *
	 * @param remainder	the value left over in a remainder operation
	 * @param divisor	the value being divided by for the remainder
	 * @return is the remainder within a trivial range from the divisor
	 */
	public boolean isRemainderTolerance(double remainder, double divisor);
	/**
	 * Is expected compared to the actual within the error tolerance.
	 *
	 * @param expected	a double being compared with with the actual
	 * @param actual 	a double being compared with the expected
	 * @return is the expected within the error tolerance of the actual?
	 */
	public boolean isInErrorTolerance(double expected, double actual);

}
