package com.ti.eps.calc.java.math;

import com.ti.eps.calc.math.MathContext;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

public class DefaultJavaNumberFormatter extends NumberFormatter {

	private static final long serialVersionUID = 1L;

	/** If the number is at or above this value, then it is printed in scientific notation */
	private static final double LARGE_EXP_CUTOFF = 1e10;
	/**
	 * Up to ten fraction digits in the mantissa, e.g. 12345678901 prints as 1.2345678901E10.
	 */
	private static final DecimalFormat LARGE_EXP_FORMATTER = new DecimalFormat("0.##########E0"); 
	
	/** If the number is at or below this value, then it is printed in scientific notation */
	private static final double SMALL_EXP_CUTOFF = 1e-4;
	private static final DecimalFormat SMALL_EXP_FORMATTER = new DecimalFormat("0.####E0");
	
	/** The default formatter for all numbers */
	private static final DecimalFormat NORMAL_EXP_FORMATTER = new DecimalFormat("#,##0.####");
	
	/** The maximum number of digits shown in normal notation */
	private static final int MAX_DIGITS = 10;
	
	/** Tells the formatting engine to force at least this many digits in the response */
	private static final int MIN_INT_DIGITS = 1;
	
	/** A static copy of the math context */
	private static final MathContext mathContext = JavaMathContext.getInstance();

	public DefaultJavaNumberFormatter(Class<?> valueType) {
		super();
		setValueClass(valueType);
	}
	
	@Override
	public String valueToString(Object value) throws ParseException {
		// Parsing back always produces Double, whatever class the constructor was given.
		setValueClass(Double.class);
		// NaN and the infinities have no decimal form, so they are shown as their text.
		if (!Double.isFinite(((Number)value).doubleValue())) {
			return value.toString();
		}
		// Built from the string form so the decimal printed matches toString() rather than the
		// binary double.
		BigDecimal number = new BigDecimal(value.toString());
		String ret;
		// Assumes value is a Number; anything else fails the cast.
		double absVal = Math.abs(((Number)value).doubleValue());
		
		//If the number is larger than the large cutoff
		if(absVal >= LARGE_EXP_CUTOFF) {
			ret = LARGE_EXP_FORMATTER.format(number);
		} 
		//If the number is smaller than the small cutoff
		else if(absVal <= SMALL_EXP_CUTOFF) {
			ret = SMALL_EXP_FORMATTER.format(number);
		} else {
			// The shared static format is mutated, so concurrent calls can see each other's
			// fraction settings.
			DecimalFormat df = NORMAL_EXP_FORMATTER;
			df.setMinimumIntegerDigits(MIN_INT_DIGITS);
			
			//For numbers of at least 1, the fraction gets the digits left over
			//after the integer digits
			if(absVal >= 1) {
				// Whole digits minus one: 1234.5 gives log 3.09, int 3, leaving 10-1-3 = 6
				// fraction digits.
				int intDigits = mathContext.getMathEngine().log(new DoubleMathNumber(absVal), mathContext).intValue();
				int fracDigits = MAX_DIGITS - 1 - intDigits;
				if(fracDigits < 0) fracDigits = 0;
				df.setMaximumFractionDigits(fracDigits);
			}  else {
				// Between 1e-4 and 1 up to nine fraction digits are kept.
				df.setMaximumFractionDigits(MAX_DIGITS - 1);
			}
			
			ret = df.format(number);
		}
		
		//Fix up some of the display problems and hacks we have inserted in these formatters
		if(ret.endsWith("E0")) ret = ret.substring(0, ret.length() - 2);
		// Small negatives that round to zero display as 0.0 rather than -0.
		if(ret.equals("-0")) ret = "0.0";
		
		return ret;
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		setValueClass(Double.class);
		return super.stringToValue(text);
	}
}
