/*
 * Serves as a singleton context that pairs the Java math engine with a fixed absolute tolerance.
 * The engine uses that tolerance to detect near-zero values, tangent poles and atanh endpoints.
 */
package com.ti.eps.calc.java.math;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;

public class JavaMathContext implements MathContext {

	/** set by default to get an error to about 7 or so decimal places */
	private double errorTolerance = 1e-7;

	private static final JavaMathContext instance = new JavaMathContext();
	private static final MathEngine mathEngine = JavaMathEngine.getInstance();

	/**
	 * @return an instance of the math context
	 */
	public static MathContext getInstance() {
		return instance;
	}

	@Override
	public MathEngine getMathEngine() {
		return mathEngine;
	}

	@Override
	public MathNumber parseMathNumber(String input) {
		return getNumberFromString(input);
	}

	public MathNumber getNumberFromString(String number) {
		return new DoubleMathNumber(number);
	}

	@Override
	public double getErrorTolerance() {
		return errorTolerance;
	}

	@Override
	public boolean isRemainderTolerance(double num, double modulus) {
		// Measures the distance to the nearest multiple: num = 1.5π with modulus π gives
		// round(1.5) = 2, and 2π − 1.5π = 0.5π, which exceeds the tolerance, so the result is
		// false.
		return Math.abs(Math.round(num/modulus) * modulus - num) < getErrorTolerance();
	}

	@Override
	public boolean isInErrorTolerance(double num1, double num2) {
		// The comparison is absolute and strict, so a gap of exactly 1e-7 counts as outside.
		return Math.abs(num1 - num2) < getErrorTolerance();
	}
}
