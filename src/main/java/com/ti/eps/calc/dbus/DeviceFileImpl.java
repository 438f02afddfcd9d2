package com.ti.eps.calc.dbus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Class representation of a TI calculator file.
 */
public abstract class DeviceFileImpl implements DeviceFile
{
	/**
	 * Name of the file; null until set by a subclass or by setName.
	 */
	private DeviceString objectName;
	private DBUSDataType dataType;
	private byte[] datablock;
	/**
	 * Source file on disk; stays null when built from a stream or a data type, so save() then has
	 * no target.
	 */
	private File pcFile;
	private boolean isArchived;

	/**
	 * Constructs a new instance with the specified DataType.
	 * @param dataType the DataType for the instance.
	 */
	public DeviceFileImpl(DBUSDataType dataType)
	{
		// Calls getDeviceCode() on the subclass before its own fields are initialised, so that
		// method must not depend on subclass state.
		setDataType(dataType);
	}
	/**
	 * Constructs a new instance from a file.
	 * 
	 * @param file the file from which to construct this object.
	 * @throws IOException if there was a problem parsing the file.
	 */
	public DeviceFileImpl(File file) throws IOException
	{
		this.pcFile = file;

		// The stream is closed even if parsing fails; the file reference is kept first so save()
		// can write back to it.
		try (InputStream fin = new FileInputStream(file))
		{
			parseFile(fin);
		}
	}

	/**
	 * Constructs a new instance from an InputStream.
	 * 
	 * @param inputStream the InputStream from which to create this object.
	 * @throws IOException if there was a problem parsing the stream.
	 */
	public DeviceFileImpl(InputStream inputStream) throws IOException
	{
		parseFile(inputStream);
	}

	/**
	 * Returns a byte array representation of this DeviceFile.
	 * 
	 * @return the byte array representation of this DeviceFile.
	 */
	public byte[] getDatablock()
	{
		return datablock;
	}

	/**
	 * Sets the byte array representation of this DeviceFile.
	 * @param datablock the datablock bytes.
	 * 
	 */
	public void setDatablock(byte[] datablock)
	{
		// A null block is rejected so getDatablockSize() never dereferences null after a set; the
		// array is stored by reference, not copied.
		if (null == datablock)
		{
			throw new IllegalArgumentException("The paramter datablock is null");
		}
		else
		{
			this.datablock = datablock;
		}
	}

	/**
	 * Sets the file for this DeviceFile.
	 * @param file the file.
	 * 
	 */
	protected void setFile(File file)
	{
		this.pcFile = file;
	}

	/**
	 * Returns the file associated with this DeviceFile.
	 * @return the file associated with this DeviceFile.
	 * 
	 */
	protected File getFile()
	{
		return this.pcFile;
	}

	/**
	 * Returns the size of the byte array representation of this DeviceFile.
	 * 
	 * @return the size of the byte array representation of this DeviceFile.
	 */
	public int getDatablockSize()
	{
		// Throws NullPointerException if no datablock has been parsed or set yet.
		return datablock.length;
	}

	/**
	 * Returns the DataType of this DeviceFile.
	 * @return the DataType.
	 */
	public DBUSDataType getDataType()
	{
		return dataType;
	}

	/**
	 * Sets the DataType of this DeviceFile.
	 * @param dataType the DataType.
	 * @throws IllegalArgumentException if the DeviceCode of the DataType is
	 *  incompatible with the DeviceCode of this DeviceFile.
	 */
	protected void setDataType(DBUSDataType dataType)
	{
		DBUSDeviceCode deviceCode = dataType.getDeviceCode();

		// Rejects a data type belonging to another device, so type and device code always agree.
		if (!getDeviceCode().equals(deviceCode))
		{
			throw new IllegalArgumentException("DataType and DeviceCode are incompatible");
		}

		this.dataType = dataType;
	}

	/**
	 * Returns the DeviceFile's name.
	 * @return the DeviceFile's name.
	 */
	public DeviceString getName()
	{
		return objectName;
	}

	/**
	 * Sets the DeviceFile's name.
	 * @param objectName the DeviceFile's name.
	 */
	public void setName(DeviceString objectName)
	{
		this.objectName = objectName;
	}

	/**
	 * Returns if the device file is archived in calculator memory.
	 * @return if the file is archived.
	 */
	public boolean isArchived()
	{
		return isArchived;
	}

	/**
	 * Sets whether the file is archived.
	 *
	 * @param isArchived true if the file is in archived; false otherwise.
	 */
	public void setArchived(boolean isArchived)
	{
		this.isArchived = isArchived;
	}

	/**
	 * Writes the file data back to the file from which it came. If this calc
	 * file was not instantiated from an existing file, then this call is
	 * undefined.
	 * 
	 * @throws IOException if there was an error writing the file.
	 */
	@Override
	public void save() throws IOException
	{
		saveAs(pcFile);
	}

	/**
	 * Writes the file data to a new file based on this file.
	 * 
	 * @param file the file to which to write.
	 * @throws IOException if there was an error writing the file.
	 */
	@Override
	public void saveAs(File file) throws IOException
	{
		// Opens with append false, so an existing file is truncated and fully rewritten.
		try (FileOutputStream fout = new FileOutputStream(file, false))
		{
			save(fout);
		}
	}

	/**
	 * Parses the file contents.
	 * @param stream
	 * @throws IOException
	 */
	protected abstract void parseFile(InputStream stream) throws IOException;

	/**
	 * Returns if the header of the given DeviceFile is valid.
	 * @param data the data buffer to test.
	 * @param header the header bytes.
	 * @return if the header is valid.
	 */
	public static final boolean isValidHeader(ByteBuffer data, byte[] header)
	{
		// Compares the first 10 bytes without moving the caller's position
		ByteBuffer duplicate = data.duplicate();
		// The header array must hold at least 10 bytes; a buffer with fewer than 10 remaining
		// bytes fails rather than throwing.
		for (int i = 0; i < 10; i++)
		{
			if (!duplicate.hasRemaining() || duplicate.get() != header[i])
			{
				return false;
			}
		}
		return true;
	}
}
