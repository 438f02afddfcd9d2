package com.ti.eps.calc.math;

/**
 * Converts between MathNumber and a device byte layout; offset is where the number starts in the
 * given buffer.
 */
public interface MathConverter
{


	/**
	 * Converts a set of bytes to a MathNumber.
	 * 
	 * @param bytes
	 * @return MathNumber converted from the bytes
	 */
	public MathNumber mathNumberFromDevice(byte[] bytes, int offset);

	public byte[] deviceFromMathNumber(MathNumber mathNumber);
	public byte[] deviceFromMathNumber(MathNumber mathNumber, byte[] buf, int offset);
	public byte[] deviceFromMathNumber(MathNumber mathNumber, int size);
	public byte[] deviceFromMathNumber(MathNumber mathNumber, byte[] buf, int offset, int size);

}
