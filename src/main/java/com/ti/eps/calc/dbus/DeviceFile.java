package com.ti.eps.calc.dbus;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Class representation of a TI calculator file.
 */
public interface DeviceFile {

	/**
	 * Gets the device code.
	 * @return the device code.
	 */
	public DBUSDeviceCode getDeviceCode();

	/**
	 * Gets the data type.
	 * @return the data type.
	 */
	public DBUSDataType getDataType();

	/**
	 * Gets the object name.
	 * @return the object name.
	 */
	public String getObjectName();

	/**
	 * Gets the device file name.
	 * @return the device file name.
	 */
	public DeviceString getName();

	/**
	 * Sets the name.
	 * @param name the name.
	 */
	public void setName(DeviceString name);

	/**
	 * Sets the name from a name code.
	 * @param nameCode the name code.
	 */
	public void setName(int nameCode);

	/**
	 * Return the file data.
	 * @return the actual Object representation of the file.
	 */
	public Object getData();

	/**
	 * Set the file data.
	 * @param data the new Object for this file.
	 */
	public void setData(Object data);

	/**
	 * Returns a byte array representation of this DeviceFile.
	 * 
	 * @return the byte array representation of this file.
	 */
	public byte[] getDatablock();

	/**
	 * Sets the byte array representation of this DeviceFile.
	 * @param datablock the datablock bytes.
	 * 
	 */
	public void setDatablock(byte[] datablock);

	/**
	 * Sets the backing data.
	 * @param copy whether to make a copy.
	 * @param datablock the bytes.
	 */
	public void setDatablock(byte[] datablock, boolean copy);

	/**
	 * Returns the size of the byte array representation of this DeviceFile.
	 * 
	 * @return the size of the byte array representation of this file.
	 */
	public int getDatablockSize();

	/**
	 * Returns if the device file is archived in calculator memory.
	 * @return if the file is archived.
	 */
	public boolean isArchived();

	/**
	 * Sets whether the file is archived.
	 *
	 * @param isArchived true if the file is in archived; false otherwise.
	 */
	public void setArchived(boolean isArchived);

	/**
	 * Writes the file data back to the file from which it came. If this calc
	 * file was not instantiated from an existing file, then this call is
	 * undefined.
	 * 
	 * @throws IOException if there was an error writing the file.
	 */
	public void save() throws IOException;

	/**
	 * Writes the file data to an OutputStream.
	 * 
	 * @param outputStream the output stream to which to write.
	 * @throws IOException if there was an error writing the file.
	 */
	public void save(OutputStream outputStream) throws IOException;

	/**
	 * Writes the file data to a new file based on this file.
	 * 
	 * @param file the file to which to write.
	 * @throws IOException if there was an error writing the file.
	 */
	public void saveAs(File file) throws IOException;
}
