package com.ti.eps.calc.dbus;

/**
 * Interface representing the file descriptor structure used in
 * different DBUS messages containing information about a device's partition
 * or file.
 */
public interface DeviceFileDescriptor
{
	/**
	 * Returns the size of the file/partition.
	 * @return the size of the file/partition.
	 */
	public long getSize();
	
	/**
	 * Returns the name of the file/partition.
	 * @return the name of the file/partition.
	 */
	public DeviceString getName();
	
	/**
	 * Returns the type of this file/partition.
	 * @return the type of this file/partition.
	 */
	public int getType();
	
	/**
	 * Returns whether this file/partition is archived.
	 * @return whether this file/partition is archived.
	 */
	public boolean isArchived();
}
