/*
 * Evaluates the stored expression text through the Nspire math engine, with X set to the context's
 * "X" entry, and parses the engine's reply as a double. The inherited isContinuous flag is set on
 * every call: TRUE only for a finite result, FALSE for NaN, infinity or any failure. getAsString
 * returns the text exactly as it was given to the constructor.
 */
package com.ti.eps.calc.nspire;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.calc.math.equation.UnsupportedTokenException;

import java.util.Map;

/**
 * Placeholder equation evaluated by the Nspire math engine.
 */
public class NspireUserEquation extends EquationHandler {

	private String stringVal;

	public NspireUserEquation(String equation) {
		stringVal = equation;
	}

	protected NspireUserEquation() {
	}

	@Override
	public Number evaluate(Map context, MathContext mathContext) {
		Double result = Double.NaN;

		final IMathEngine mathEngine = NspireJDK.getMathEngine();
		try {
			// Builds a "|X=" constraint around an approx() call; for example, "X^2" with X=3
			// becomes "approx(X^2)|X=3". The value is joined as a string, so a missing key gives
			// "X=null".
			String equation = "approx(" + stringVal + ")|X=" + context.get("X");
			equation = mathEngine.eval(equation);
			// the engine returns the Unicode minus sign, which Double cannot parse
			equation = equation.replace("\u2212", "-");
			// Any exception from the engine or from this parse reaches the catch below, which
			// leaves result at NaN.
			result = Double.parseDouble(equation);
			if ((Double.isInfinite(result)) || (Double.isNaN(result))) {
				isContinuous = Boolean.FALSE;
			} else {
				isContinuous = Boolean.TRUE;
			}
		} catch (Exception e) {
			isContinuous = Boolean.FALSE;
		}

		return result;
	}

	@Override
	public FractionEquationIterator fractionIterator() {
		return null;
	}

	@Override
	public String getAsString() {
		return stringVal;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public byte[] getAsNative(DBUSDeviceCode destinationDeviceCode) throws IllegalArgumentException, UnsupportedTokenException {
		return new byte[0];
	}

}
