package com.ti.eps.calc.math.equation;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;

import java.util.Map;

/**
 * Holds an equation, its parse state and its evaluation and conversion to
 * device form.
 */
public abstract class EquationHandler
{
	/**
	 * Boxed so that null can stand for not yet known.
	 */
	protected Boolean isContinuous;
	protected boolean parseError = false;
	protected char errorChar;
	protected int errorIndex;
	
	public char getErrorChar()
	{
		return errorChar;
	}

	public int getErrorIndex()
	{
		return errorIndex;
	}

	public boolean isValid()
	{
		// an empty equation counts as valid
		return isEmpty() || !parseError;
	}

	public Boolean isContinuous()
	{
		return isContinuous;
	}

	public abstract boolean isEmpty();

	/**
	 * @return equation as String for evaluation purposes
	 */
	public abstract String getAsString();

	public abstract FractionEquationIterator fractionIterator();

	/**
	 * @return a reduced equation representation as String for evaluation purposes 
	 */
	public String getAsFractionReducedString()
	{
		return getAsString();
	}

	/**
	 * Each char is cut to its low 8 bits, so only characters up to U+00FF survive unchanged.
	 */
	public byte[] toBytes(String str)
	{
		byte[] byteString = new byte[str.length()];
		for (int i = 0; i < str.length(); ++i)
		{
			byteString[i] = (byte) str.charAt(i);
		}
		return byteString;
	}
	/**
	 * Evaluates the equation with the given variables.
	 * @return the result of the evaluation
	 */
	public abstract Number evaluate(Map<String, Object> map, MathContext mathContext);

	public abstract byte[] getAsNative(DBUSDeviceCode deviceCode) throws IllegalArgumentException, UnsupportedTokenException;

}
