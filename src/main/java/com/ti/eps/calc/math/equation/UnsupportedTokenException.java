/*
 * An unchecked exception that carries the token that could not be handled; toString appends that
 * token in brackets after the usual text.
 */
package com.ti.eps.calc.math.equation;

public class UnsupportedTokenException
		extends RuntimeException
{
	 private static final long serialVersionUID = 1L;
	 
	private String token;
	
	public UnsupportedTokenException(String msg, String token)
	{
		super(msg);
		this.token = token;
	}
	
	public String getUnsupportedToken()
	{
		return token;
	}
	@Override
	public String toString()
	{
		return super.toString() + " [" + getUnsupportedToken() + "]";
	}
}
