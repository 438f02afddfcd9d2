package com.ti.eps.calc.java.math;

import com.ti.eps.calc.math.DefaultNumberFormatter;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;

import javax.swing.text.NumberFormatter;

/**
 * A number displayed as a double
 * 
 */
public class DoubleMathNumber extends MathNumber {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Private-use character marking a fraction bar in device text.
	 */
	private static final char UNI_FRAC_CHAR = 0xF01E;
	/**
	 * Visible-space character separating the whole part from the fraction.
	 */
	private static final char UNI_UNIT_CHAR = 0x2423;

	private static NumberFormatter defaultNumberFormatter = new DefaultNumberFormatter(Double.class);
	
	public static final DoubleMathNumber ZERO = new DoubleMathNumber(0);
	
	/**
	 * The double representation of this number
	 */
	private Double dNumber;
	
	/**
	 * Tries to create a number based on the string
	 * @param number the String that is attempted to be parsed
	 */
	public DoubleMathNumber(String number) {
		// Exact, case-sensitive match only; other spellings go to Double.valueOf.
		if(number.equals(NaN)) { 
			dNumber = Double.NaN;
		} else if (number.indexOf(UNI_FRAC_CHAR) > 0 || number.indexOf('/') > 0) {
			parseFractionString(number);
		} else {
			dNumber = Double.valueOf(number);
		}
	}
	
	/**
	 * Constructor to create a number from a simple double
	 * @param number the number to create
	 */
	public DoubleMathNumber(double number) {
		this.dNumber = number;
	}
	
	@Override
	public NumberFormatter getNumberFormatter() {
		return defaultNumberFormatter;
	}
	
	//Overiding methods:
	
	@Override
	public int intValue() {
		return dNumber.intValue();
	}

	@Override
	public long longValue() {
		return dNumber.longValue();
	}

	@Override
	public float floatValue() {
		return dNumber.floatValue();
	}

	@Override
	public double doubleValue() {
		return dNumber;
	}

	@Override
	public byte byteValue() {
		return dNumber.byteValue();
	}

	@Override
	public short shortValue() {
		return dNumber.shortValue();
	}
	
	@Override
	public boolean isNaN() {
		return dNumber.isNaN();
	}
	
	@Override
	public boolean isInfinite() {
		return dNumber.isInfinite();
	}
	
	@Override
    public String toString() {
	    return dNumber.toString();
	}
    
	@Override
	public int hashCode() {
		return dNumber.hashCode();
	}
	@Override
	public boolean equals(Object obj) {
		// Equality is left to the superclass while hashCode uses the double, so both must agree
		// there.
		return super.equals(obj);
	}
	
	/**
	 * Tries to parse out a fraction expressed as either a whole number, unit separator,
	 * and fraction (e.g. 2 1/3) or simply as a fraction (e.g. 1/3). 
	 * @param frac The string to parse as a fraction
	 */
	private void parseFractionString(String frac) {
		
		String fracChar = "/";
        String unitChar = " ";
        
        // Device separators take precedence; when present an ASCII "/" or space is not a
        // separator.
        if(frac.indexOf(UNI_FRAC_CHAR) > 0) {
            fracChar = new String(new char[] {UNI_FRAC_CHAR});
            unitChar = new String(new char[] {UNI_UNIT_CHAR});
        }
		
		//Used for type comparisons and remainder checking
		MathContext mCtx = JavaMathContext.getInstance();
		
		try {
		
		String unitstr = "";
		String denomstr = "";
		
		
		// split takes a regex; both separators are literal here. Exactly one bar is required, e.g.
		// "1/2/3" gives NaN.
		String[] fractionParts = frac.split(fracChar);
		if(fractionParts.length != 2) {
			dNumber = Double.NaN;
			return;
		}
		
		double sign = 1;
		Double unitNum;
		String numstr;
		
		//Handle the whole number
		if(fractionParts[0].indexOf(unitChar) > 0) {
			unitstr = fractionParts[0].split(unitChar)[0];
			// "2 1 1/3" yields three parts and is NaN.
			if(fractionParts[0].split(unitChar).length != 2) {
				dNumber = Double.NaN;
				return;
			}
			numstr = fractionParts[0].split(unitChar)[1];
			unitNum = Double.valueOf(unitstr);
			// The whole part must be integral within 1e-7, so "2.5 1/3" is NaN.
			if(!mCtx.isInErrorTolerance(unitNum, unitNum.intValue())) {
				dNumber = Double.NaN;
				return;
			}
		} else {
			numstr = fractionParts[0];
			unitNum = Double.valueOf("0");
		}
			
				
		//Handle the numerator and denominator
		denomstr = fractionParts[1];
		DoubleMathNumber numerator = new DoubleMathNumber(numstr);
		DoubleMathNumber denominator = new DoubleMathNumber(denomstr);
		
		// Sign is taken before the whole part is made positive, e.g. "-2 1/3" gives -1, and the
		// result is -(2 + 1/3) = -2.333.
		sign = sign(unitNum, numerator, denominator);
		
		//Try to recombine the number
		if(unitNum < 0) {
			unitNum = Math.abs(unitNum);
		}
		
		// A zero denominator makes divide return NaN, which carries through to the result.
		Number absFracPart = mCtx.getMathEngine().abs(mCtx.getMathEngine().divide(numerator, denominator, mCtx), mCtx);
		
		Number num = mCtx.getMathEngine().add(unitNum, absFracPart, mCtx);

		if(sign < 0) num = mCtx.getMathEngine().mult(sign, num, mCtx);

		dNumber = num.doubleValue();
		
		} catch (Exception e) {
			//If any exceptions occur in parsing, return NaN
			dNumber = Double.NaN;
		}
	}
	
	/**
	 * This function finds the sign of the combined number
	 * @param unitNum the unit number
	 * @param numerator the numerator
	 * @param denominator the denominator
	 * @return the correct sign (as a double) for the number
	 */
	private double sign(Number unitNum, Number numerator, Number denominator) {
				
		double uN = unitNum.doubleValue();
		double n = numerator.doubleValue();
		double d = denominator.doubleValue();
		
		double sign = 1;
		if(uN == 0) {
			// With no whole part, a zero numerator gives sign 0, but the value is then zero
			// anyway.
			return Math.signum(n) * Math.signum(d);
		}
		
		sign = Math.signum(n) * Math.signum(d);
		// A zero fraction such as "-3 0/4" keeps the whole part's sign.
		if(sign == 0) sign = 1.0d;
		sign *= Math.signum(uN);
		return sign;
	}
}
