/*
 * Acts as a Swing NumberFormatter that passes both formatting and parsing to a
 * DefaultJavaNumberFormatter built for the given value class.
 */
package com.ti.eps.calc.math;

import com.ti.eps.calc.java.math.DefaultJavaNumberFormatter;

import java.text.ParseException;

import javax.swing.text.NumberFormatter;

public class DefaultNumberFormatter extends NumberFormatter
{
  private static final long serialVersionUID = 1L;

	NumberFormatter defaultNumberFormatter;
	
	public DefaultNumberFormatter(Class<?> valueClass){
		// The superclass keeps its default settings, which the two overridden methods never
		// consult.
		super();
		defaultNumberFormatter = new DefaultJavaNumberFormatter(valueClass);
	}
	
	@Override
	public String valueToString(Object value) throws ParseException{
		return defaultNumberFormatter.valueToString(value);
	}
	
	@Override
	public Object stringToValue(String string) throws ParseException{
		return defaultNumberFormatter.stringToValue(string);
	}
}
