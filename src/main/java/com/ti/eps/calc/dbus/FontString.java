/*
 * Wraps device font bytes in a buffer and renders them through a per-character lookup table passed
 * in by subclasses, which may also override the index mapping.
 */
package com.ti.eps.calc.dbus;

import java.nio.ByteBuffer;

public abstract class FontString implements DeviceString
{
	protected final ByteBuffer fontBuffer;

	public FontString(byte[] font)
	{
		fontBuffer = ByteBuffer.wrap(font);
	}

	public FontString(ByteBuffer font)
	{
		fontBuffer = font.duplicate();
	}

	protected String convert(String [] conversionTable)
	{
		StringBuffer buf = new StringBuffer(fontBuffer.remaining());
		byte val;
		int fontChar;
		// Absolute reads leave the buffer's position unmoved, so repeated conversions see the same
		// bytes.
		for (int i = fontBuffer.position(); i < fontBuffer.limit(); i++)
		{
			val = fontBuffer.get(i);
			if (val == 0)
			{
				// Null term
				break;
			}

			fontChar = getFontIndex(val);
			String str = conversionTable[fontChar];
			buf.append(str);
		}

		return buf.toString();
	}

	protected int getFontIndex(byte val)
	{
		// Masking maps negative bytes into 0..255, so byte -1 selects table entry 255.
		return val&0xFF;
	}

	public byte[] toBytes()
	{
	    byte [] ret = new byte[fontBuffer.remaining()];
	    // Copying through a duplicate keeps fontBuffer's position unchanged.
	    fontBuffer.duplicate().get(ret);
	    return ret;
	}
}
