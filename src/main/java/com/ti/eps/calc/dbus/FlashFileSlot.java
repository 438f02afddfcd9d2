package com.ti.eps.calc.dbus;

import java.nio.ByteBuffer;

/**
 * This class represents a complete section of a flash application,
 * holding up to {@link FlashFile#SLOTSIZE} bytes of data.
 * 
 */
public class FlashFileSlot
{
	/** this is the maximum size that each slot can hold **/
	private ByteBuffer slotData = ByteBuffer.allocate(FlashFile.SLOTSIZE);

	/** whether this slot has been completed **/
	private boolean completed = false;
	/**
	 * Slot number; FlashFile uses 0x80 for pre-data and 0x7F for post-data.
	 */
	private final byte slotNum;

	/**
	 * -1 means no start address yet; append refuses data until one is set.
	 */
	private int startAddress = -1;

	public FlashFileSlot(byte slotNum)
	{
		this.slotNum = slotNum;
	}


	/**
	 * Allows you to add bytes to the current slot
	 * @param datum the data to append
	 * @throws IllegalStateException if no start address is set or the current slot is completed
	 */
	public void append(byte datum)
	{
		if(startAddress < 0)
			throw new IllegalStateException("You must set a start address before appending data");

		if(completed)
			throw new  IllegalStateException("Cannot add data to a completed slot");
		// Throws BufferOverflowException once SLOTSIZE (16384) bytes are exceeded.
		slotData.put(datum);
	}

	/**
	 * Prepares this slot to be read.
	 */
	public void complete()
	{
		// Flip sets limit to bytes written and position to 0; calling it twice would empty the
		// slot.
		slotData.flip();
		completed = true;
	}


	/**
	 * Returns the FlashFile slot number.
	 * @return the FlashFile slot number.
	 */
	public byte getSlotNum()
	{
		return slotNum;
	}

	/**
	 * Returns the start address for this section.
	 * @return the start address for this section.
	 */
	public int getStartAddress()
	{
		return startAddress;
	}


	/**
	 * Sets the start address for this section.
	 * @param startAddress the start address for this section.
	 */
	public void setStartAddress(int startAddress)
	{
		if(completed)
			throw new IllegalStateException("Start address cannot be set on a completed slot");

		// Start address may be set once only, which matches one setting per slot in FlashFile.
		if(this.startAddress >= 0)
			throw new IllegalStateException("Cannot set start address more than once");

		this.startAddress = startAddress;

	}

	/**
	 * Returns the data left to be read from this slot.
	 * @return the data left to be read from this slot.
	 */
	public ByteBuffer getData()
	{
		// We don't want anyone messing with our mark/position/limit, so return an asReadOnlyBuffer
		return slotData.asReadOnlyBuffer();
	}
}
