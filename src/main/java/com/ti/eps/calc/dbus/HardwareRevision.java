package com.ti.eps.calc.dbus;

/**
 * Represents a hardware revision code from a calculator.
 */
public class HardwareRevision
{
	/**
	 * Name shown by toString; may be null.
	 */
	private String name;

	/**
	 * Constructs a new instance.
	 * @param name the hardware revision name.
	 */
	public HardwareRevision(String name)
	{
		this.name = name;
	}

	/**
	 * Returns a String representation of this HardwareRevision.
	 * @return a String representation of this HardwareRevision.
	 */
	@Override
    public String toString()
    {
   	    return name;
    }
}
