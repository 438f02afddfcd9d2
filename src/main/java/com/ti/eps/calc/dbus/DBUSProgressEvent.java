/*
 * Carries one mutable progress report: a text with a value, a min and a max. No constructor or
 * setter checks that the value lies between min and max.
 */
package com.ti.eps.calc.dbus;

/**
 * The progress of a DBUS operation: a description and a value between min and max.
 */
public class DBUSProgressEvent
{
	private String description;
	private float min;
	private float max;
	private float value;
	
	public DBUSProgressEvent(String description, float min, float max, float value)
	{
		this.description = description;
		this.min = min;
		this.max = max;
		this.value = value;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public float getMin()
	{
		return min;
	}
	
	public void setMin(float min)
	{
		this.min = min;
	}
	
	public float getMax()
	{
		return max;
	}
	
	public void setMax(float max)
	{
		this.max = max;
	}
	
	public float getValue()
	{
		return value;
	}
	
	public void setValue(float value)
	{
		this.value = value;
	}
}
