/*
 * Leaf node for one number literal: setVal turns the calculator's character codes into plain
 * numeric text, flags fractions, keeps the text and checks it by converting it to a double.
 * getValAsNumber later parses that text again through each MathContext's engine and caches the
 * result per context.
 */
package com.ti.eps.calc.z80.math.equation;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;

import java.util.HashMap;
import java.util.Map;

public class ASTNumber extends SimpleNode {
	private double val;
	private String stringVal;
	private String decimalStringVal;
	/**
	 * Keyed by MathContext, so each context's engine parses the text once and later calls reuse
	 * the stored value.
	 */
	private Map<MathContext, MathNumber> numberValMap = new HashMap<MathContext, MathNumber>(2);
	private boolean isFraction = false;

	public ASTNumber(int id) {
		super(id);
	}

	public ASTNumber(EquationParser parser, int id) {
		super(parser, id);
	}

	public double getVal() {
		return val;
	}

	/**
	 * The value is parsed lazily from getValAsString(), so fractions use their fraction text.
	 */
	public Number getValAsNumber(MathContext mc) {
		if (numberValMap.get(mc) == null)
			numberValMap.put(mc, mc.getMathEngine().getNumberFromString(getValAsString()));
		return numberValMap.get(mc);
	}

	public String getValAsString() {
		// For fractions, decimalStringVal is returned; setVal gives it the fraction's text.
		return isFraction ? decimalStringVal : stringVal;
	}

	private void setFraction(boolean isFraction) {
		this.isFraction = isFraction;

	}

	boolean isFraction() {
		return isFraction;

	}

	public void setVal(String val) {
		// This check runs before the replacements below turn 'ð' into '/'; a 'ð' in first place
		// does not count as a fraction.
		setFraction(val.indexOf('ð') > 0);

		// Example: 1:5;p2 becomes 1.5E+2.
		val = val.replace(':', '.').replace(';', 'E').replace('p', '+').replace('°', '-').replace('ï', ' ').replace('ð', '/');
		// A number starting with the exponent marker gets a mantissa of 1.0
		if (val.startsWith("E")) {
			val = "1.0" + val;
		}
		stringVal = val;
		decimalStringVal = val;
		// The double is kept for getVal; a NaN result rejects the literal with TokenMgrError.
		this.val = TiCalc.newMathNumber(DBUSDeviceCode.JAVA, val).doubleValue();
		if (Double.isNaN(this.val)) {
			throw new TokenMgrError("Invalid number [" + stringVal + "]", 0);
		}
	}

	public Object jjtAccept(EquationParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}

	public String toString() {
		return "Number: " + stringVal;
	}

}
