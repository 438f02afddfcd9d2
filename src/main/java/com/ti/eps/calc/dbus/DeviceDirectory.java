/*
 * Lists the descriptors of the files or partitions that a device directory holds.
 */
package com.ti.eps.calc.dbus;

public interface DeviceDirectory {

	public DeviceFileDescriptor[] getFileDescriptors();
}
