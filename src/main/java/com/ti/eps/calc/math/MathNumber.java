package com.ti.eps.calc.math;

import java.text.ParseException;

import javax.swing.text.NumberFormatter;

/**
 * Base class of the calculator's number types. Subclasses that can be shown
 * as a fraction expose its sign, unit, numerator and denominator as Strings.
 */
public abstract class MathNumber extends Number implements Comparable
{

	private static final long serialVersionUID = 1L;
	/**
	 * Text used for not-a-number values.
	 */
	public static final String NaN = "NaN";

	/**
	 * Returns the preferred NumberFormatter for this type of Numbers.
	 * @return the NumberFormatter preferred
	 */
	public abstract NumberFormatter getNumberFormatter();

	/**
	 * This is not necessarily the String representation - it it might be subtly different (typically, 
	 * values might be rounded so that inaccuracies in floating point representation do not
	 * display as ugly numbers to the user).
	 * @return the formatted value, or "Invalid" if formatting fails
	 */
	public String toFormattedString()
	{
		String result;
		try
		{
			// Formats through the subclass's preferred formatter, which may round the value, so
			// the text can differ from toString.
			result = getNumberFormatter().valueToString(this);
		} catch (ParseException e)
		{
			// no reasonable way to get here.
			result = "Invalid";
		}
		return result;
	}

	@Override
	public abstract int intValue();
	@Override
	public abstract long longValue();
	@Override
	public abstract float floatValue();
	@Override
	public abstract double doubleValue();

	@Override
	public abstract byte byteValue();
	@Override
	public abstract short shortValue();

	/**
	 * Is this number representing a double 'NaN' for not a number?
	 * @return Is this number Nan
	 */
	public abstract boolean isNaN();

	/**
	 * Is this number representing a double infinite?
	 * @return Is this number infinite
	 */
	public abstract boolean isInfinite();

	/**
	 * Can this number be expressed as a fraction?
	 * @return is this number able to be expressed as a fraction
	 */
	public boolean isFraction()
	{
		// Subclasses that return true here must also override the four fraction getters and
		// toUniFractionString, which otherwise throw.
		return false;
	}
	
	/**
	 * A fraction sign for presentation of a fraction such as -, +, &plusmn;, &minus;,...
	 * Only available when this is a fraction.   This sign will be used in tandem with getFractionNumerator
	 * and getFractionDenominator.
	 * @return the fraction sign
	 */
	public String getFractionSign()
	{
		throw new IllegalStateException("Not A Fraction");
	}

	/**
	 * A fraction unit for presentation of a fraction such as &theta;, &pi;, &Delta;,...
	 * Only available when this is a fraction.
	 * @return the fraction unit
	 */
	public String getFractionUnit()
	{
		throw new IllegalStateException("Not A Fraction");
	}

	/**
	 * Numerator of a fraction e.g. "1357".
	 * Only available when this is a fraction.
	 * @return the fraction numerator
	 */
	public String getFractionNumerator()
	{
		throw new IllegalStateException("Not A Fraction");
	}

	/**
	 * Denominator of a fraction.
	 * Only available when this is a fraction.
	 * @return the fraction denominator
	 */
	public String getFractionDenominator()
	{
		throw new IllegalStateException("Not A Fraction");
	}

	/**
	 * Only available when this is a fraction.
	 */
	public String toUniFractionString()
	{
		throw new IllegalStateException("Not A Fraction");
	}

	/**
	 * Compares this number with another Number by their double values.
	 *
	 * @param o the Object to be compared.
	 * @return a negative integer, zero, or a positive integer as this object
	 * 		is less than, equal to, or greater than the specified object.
	 *
	 * @throws IllegalArgumentException if the specified object is not a Number.
	 */
	@Override
	public int compareTo(Object o)
	{
		double thisVal, anotherVal;
		if (o instanceof Number)
		{
			thisVal = this.doubleValue();
			anotherVal = ((Number) o).doubleValue();
		} else
		{
			throw new IllegalArgumentException("Can't compare MathNumber with " + o.getClass());
		}
		// Double.compareTo orders NaN above every other value and -0.0 below 0.0, unlike the <
		// operator; a null argument throws NullPointerException.
		return(Double.valueOf(thisVal)).compareTo(anotherVal);
	}

}
