package com.ti.eps.calc.fixedPoint.math;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.z80.math.Z80Number;

/**
 * Implementation of a math number that follows fixed point logic
 */

public class FixedPointNumber extends Z80Number {

	private static final long serialVersionUID = 1L;

	/**
	 * @param number the number to create
	 */
	public FixedPointNumber(String number) {
		// Parsing and range rules for every constructor come entirely from Z80Number.
		super(number);
	}
	
	/**
	 * @param number the number to represent
	 */
	public FixedPointNumber(double number) {
	    super(number);
	}
	
	/**
     * @param number the number to represent
     */
    public FixedPointNumber(MathNumber number) {
        super(number);
    }
	
	public FixedPointNumber(Number number) {
        // Goes through the string form, so the value is whatever toString() prints, e.g. 0.1 as
        // "0.1".
        super(number.toString());
    }
	
	/**
	 * Special case constructor to exactly represent a Z80 fixed point number through its
	 * subtokens
	 * @param unit the first sub token of the number
	 * @param numerator the second sub token of the number
	 * @param denominator the third sub token of the number
	 */
	public FixedPointNumber(int unit, int numerator, int denominator) {
	    // Takes the three sub tokens directly, bypassing decimal parsing so the value is exact.
	    super(unit,numerator,denominator);
	}
	
}
