/*
 * Carries out every operation on plain doubles and returns them as boxed Double values. Where the
 * context's tolerance marks a near-zero divisor, a tangent pole or an atanh endpoint, the result
 * is NaN. finishEvaluation passes values through unchanged. The hyperbolic functions are built
 * from Math.exp and Math.log in private helpers. power adds a rule for negative bases with
 * fractional exponents, and tenToX, inverse and square all route through it, so they share its
 * sign and NaN rules.
 */
package com.ti.eps.calc.java.math;

import com.ti.eps.calc.math.Fraction;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;

public class JavaMathEngine extends MathEngine {

	private static final JavaMathEngine instance = new JavaMathEngine();
	
	public static MathEngine getInstance() {
		return instance;
	}
	
	@Override
	public MathNumber getNumberFromString(String numberString) {
		return new DoubleMathNumber(numberString);
	}

	@Override
	public Number finishEvaluation(Number number, MathContext mathContext) {
		return number;
	}

	@Override
	public Number add(Number arg1, Number arg2, MathContext mathContext) {
		return arg1.doubleValue() + arg2.doubleValue();
	}

	@Override
	public Number subtract(Number arg1, Number arg2, MathContext mathContext) {
		return arg1.doubleValue() - arg2.doubleValue();
	}

	@Override
	public Number mult(Number arg1, Number arg2, MathContext mathContext) {
		return arg1.doubleValue() * arg2.doubleValue();
	}

	@Override
	public Number divide(Number arg1, Number arg2, MathContext mathContext) {
		// Any divisor within the context's tolerance, not only an exact zero, yields NaN instead
		// of an infinity.
		if(mathContext.isInErrorTolerance(arg2.doubleValue(), 0.0))
			return Double.NaN;
		return arg1.doubleValue() / arg2.doubleValue();
	}

	@Override
	public Number sin(Number number, MathContext mathContext) {
		return Math.sin(number.doubleValue());
	}

	@Override
	public Number cos(Number number, MathContext mathContext) {
		return Math.cos(number.doubleValue());
	}

	@Override
	public Number tan(Number number, MathContext mathContext) {
		// The poles of tan lie at π/2 + kπ, and adding π/2 turns them into multiples of π. For
		// example, x = π/2 gives divCheck = π, remainder 0, so the result is NaN.
		double divCheck = number.doubleValue() + Math.PI / 2; //Undefined where this is a multiple of PI
		if(mathContext.isRemainderTolerance(divCheck, Math.PI)) return Double.NaN;
		return Math.tan(number.doubleValue());
	}

	@Override
	public Number asin(Number number, MathContext mathContext) {
		return Math.asin(number.doubleValue());
	}

	@Override
	public Number acos(Number number, MathContext mathContext) {
		return Math.acos(number.doubleValue());
	}

	@Override
	public Number atan(Number number, MathContext mathContext) {
		return Math.atan(number.doubleValue());
	}
	
	@Override
	public Number sinh(Number number, MathContext mathContext) {
		// These delegate to the private double helpers at the end of the class, which share the
		// names but take a primitive.
		return sinh(number.doubleValue());
	}

	@Override
	public Number cosh(Number number, MathContext mathContext) {
		return cosh(number.doubleValue());
	}

	@Override
	public Number tanh(Number number, MathContext mathContext) {
		return tanh(number.doubleValue());
	}

	@Override
	public Number asinh(Number number, MathContext mathContext) {
		return asinh(number.doubleValue());
	}

	@Override
	public Number acosh(Number number, MathContext mathContext) {
		return acosh(number.doubleValue());
	}

	@Override
	public Number atanh(Number number, MathContext mathContext) {
		//Return NaN at -1 and 1
		if(mathContext.isInErrorTolerance(number.doubleValue(), -1))
			return Double.NaN;
		// Both endpoints are checked before calling the helper, because the difference of logs
		// there would give ±Infinity.
		if(mathContext.isInErrorTolerance(number.doubleValue(), 1))
			return Double.NaN;
		return atanh(number.doubleValue());
	}

	@Override
	public Number sqrt(Number number, MathContext mathContext) {
		return Math.sqrt(number.doubleValue());
	}

	@Override
	public Number floor(Number number, MathContext mathContext) {
		return Math.floor(number.doubleValue());
	}

	@Override
	public Number naturalLog(Number number, MathContext mathContext) {
		//Values near zero are treated as exactly zero
		if(mathContext.isInErrorTolerance(number.doubleValue(), 0.0))
			return Math.log(0f);
		// Math.log(0f) above is negative infinity, so an input like −1e-9 yields −Infinity; beyond
		// the tolerance, negative inputs give NaN from Math.log.
		return Math.log(number.doubleValue());
	}

	@Override
	public Number exp(Number number, MathContext mathContext) {
		return Math.exp(number.doubleValue());
	}

	@Override
	public Number log(Number number, MathContext mathContext) {
		//Values near zero are treated as exactly zero
		if(mathContext.isInErrorTolerance(number.doubleValue(), 0.0))
			return Math.log(0f)/Math.log(10);
		// Uses change of base, for example 100 gives ln 100 / ln 10 ≈ 2.
		return Math.log(number.doubleValue()) / Math.log(10);
	}

	@Override
	public Number abs(Number number, MathContext mathContext) {
		return Math.abs(number.doubleValue());
	}

	@Override
	public Number power(Number number, Number power, MathContext mathContext) {
		
		//Negative numbers raised to a fraction with an odd denominator give a real result
		Fraction ft;
		try {
			// An IllegalArgumentException from building the fraction, or from the steps below, is
			// caught and gives NaN.
			ft = Fraction.createFraction(power.doubleValue());
			// Math.abs is needed because in Java a negative odd value % 2 is −1, which would fail
			// the == 1 test.
			boolean isNumeratorOdd = Math.abs(ft.getNumerator()) % 2 == 1;
			boolean isDenomOdd = Math.abs(ft.getDenominator()) % 2 == 1;
			
			boolean isDenomNot1 = ft.getDenominator() != 1;
			
			// Math.pow returns NaN for a negative base with a non-integer exponent, so the root of
			// |base| is taken and the sign is restored. For example, (−8)^(1/3) = −2 and
			// (−8)^(2/3) = 4; even denominators such as (−4)^(1/2) fall through to Math.pow and
			// give NaN.
			if(number.doubleValue() < 0 && isDenomOdd && isDenomNot1) {
				return (isNumeratorOdd ? -1 : 1) * Math.pow(-1.0 * number.doubleValue(), power.doubleValue());
			}
			
			// Zero to the power zero is made NaN here, whereas Math.pow alone would return 1.
			if(number.doubleValue() == 0 && power.doubleValue() == 0) return Double.NaN;
			
			return Math.pow(number.doubleValue(), power.doubleValue());
			
		} catch(IllegalArgumentException e) {
			return Double.NaN;
		}
			
	}

	@Override
	public Number negative(Number number, MathContext mathContext) {
		return -number.doubleValue();
	}

	@Override
	public Number pi(MathContext mathContext) {
		return Math.PI;
	}

	@Override
	public Number e(MathContext mathContext) {
		return Math.E;
	}

	@Override
	public Number tenToX(Number number, MathContext mathContext) {
		// Routing through power means that inverse(0) evaluates Math.pow(0, −1) = Infinity, unlike
		// divide, which returns NaN for a zero divisor.
		return power(10.0, number, mathContext);
	}

	@Override
	public Number inverse(Number number, MathContext mathContext) {
		return power(number, -1.0, mathContext);
	}

	@Override
	public Number square(Number number, MathContext mathContext) {
		return power(number, 2.0, mathContext);
	}
	
	private double sinh(double x) {
		return 0.5 * (Math.exp(x) - Math.exp(-x));
	}
	
	private double cosh(double x) {
		return 0.5 * (Math.exp(x) + Math.exp(-x));
	}
	
	private double tanh(double x) {
		//Past this point the result is close enough to +/-1
		if(Math.abs(x) >= 13) return x < 0 ? -1 : 1;
		return sinh(x) / cosh(x);
	}
	
	private double asinh(double x) {
		// Odd, so a negative x takes the positive form: x + sqrt(x*x + 1) would cancel to 0.
		if (x < 0) return -asinh(-x);
		return Math.log(x + Math.sqrt(x * x + 1));
	}
	
	private double acosh(double x) {
		// The result is real only for x ≥ 1; below that, either the square root or the log gets a
		// negative argument and the result is NaN.
		return Math.log(x + Math.sqrt(x * x - 1));
	}
	
	private double atanh(double x) {
		// For |x| > 1, one of the two logs gets a negative argument and the result is NaN; the
		// public atanh has already mapped ±1 to NaN.
		return 0.5 * (Math.log(1 + x) - Math.log(1 - x));
	}

}
