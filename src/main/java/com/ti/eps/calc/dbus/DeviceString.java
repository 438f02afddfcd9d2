/*
 * Abstracts device-encoded text, exposing its raw bytes and several text renderings.
 */
package com.ti.eps.calc.dbus;

public interface DeviceString
{
	public byte[] toBytes();
	public String toAscii();
	public String toAsciiSC();
	public String toString();
	public String toStringSC();
	public String toHtml();
}
