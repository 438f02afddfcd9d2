package com.ti.eps.calc.dbus;

import java.io.IOException;

/**
 * This interface defines methods to communicate using the DBUS protocol, which
 * is the communication protocol between a computer and a hand-held unit.
 */
public interface DBUSController {

	/**
	 * Requests device configuration information from the hand-held device.
	 * 
	 * @return general version information about the hand-held device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public DeviceConfiguration requestDeviceConfiguration() throws IOException;

	/**
	 * Requests device configuration information from the hand-held device.
	 * 
	 * @param progressListener
	 *            An object that should be notified in order to track the
	 *            progress of the method call. This parameter may be
	 *            <code>null</code> if no progress monitoring is necessary.
	 * @return general version information about the hand-held device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public DeviceConfiguration requestDeviceConfiguration(DBUSProgressListener progressListener) throws IOException;

	/**
	 * Gets the device type code of the device connected to the DBUSController
	 * object.
	 * 
	 * @return an object that represents the model code of the connected device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public DBUSDeviceCode getDeviceCode() throws IOException;

	/**
	 * Gets the device type code of the device connected to the DBUSController
	 * object.
	 * 
	 * @param progressListener
	 *            An object that should be notified in order to track the
	 *            progress of the method call. This parameter may be
	 *            <code>null</code> if no progress monitoring is necessary.
	 * @return an object that represents the model code of the connected device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public DBUSDeviceCode getDeviceCode(DBUSProgressListener progressListener) throws IOException;

	/**
	 * Requests device information from the hand-held device.
	 * 
	 * @return more detailed information than would be returned if the
	 *         {@linkplain #requestDeviceConfiguration()} method was called.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public DeviceInformation requestDeviceInformation() throws IOException;

	/**
	 * Requests device information from the hand-held device.
	 * 
	 * @param progressListener
	 *            An object that should be notified in order to track the
	 *            progress of the method call. This parameter may be
	 *            <code>null</code> if no progress monitoring is necessary.
	 * @return more detailed information than would be returned if the
	 *         {@linkplain #requestDeviceConfiguration()} method was called.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public DeviceInformation requestDeviceInformation(DBUSProgressListener progressListener) throws IOException;

	/**
	 * Gets the I/O Address from the hand-held device.
	 * 
	 * @return the current I/O Address of the connected device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public byte[] requestIOAddress() throws IOException;

	/**
	 * Gets the I/O Address from the hand-held device.
	 * 
	 * @param progressListener
	 *            An object that should be notified in order to track the
	 *            progress of the method call. This parameter may be
	 *            <code>null</code> if no progress monitoring is necessary.
	 * @return the current I/O Address of the connected device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public byte[] requestIOAddress(DBUSProgressListener progressListener) throws IOException;

	/**
	 * Sets the I/O Address on the connected device.
	 * 
	 * @see #requestIOAddress()
	 * @see #setIOAddress(byte[], DBUSProgressListener)
	 * @param ioAddress
	 *            The I/O address to set on the connected device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void setIOAddress(byte[] ioAddress) throws IOException;

	/**
	 * Sets the I/O Address on the connected device.
	 * 
	 * @see #requestIOAddress()
	 * @see #setIOAddress(byte[])
	 * @param ioAddress
	 *            The I/O address to set on the connected device.
	 * @param progressListener
	 *            An object that should be notified in order to track the
	 *            progress of the method call. This parameter may be
	 *            <code>null</code> if no progress monitoring is necessary.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void setIOAddress(byte[] ioAddress, DBUSProgressListener progressListener) throws IOException;

	/**
	 * Requests a directory listing from the connected device.
	 * 
	 * @return a {@linkplain DeviceDirectory} that contains directory hierarchy
	 *         of the connected device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 * @see DeviceDirectory
	 */
	public DeviceDirectory getDirectory() throws IOException;

	/**
	 * Requests a directory listing from the connected device.
	 * 
	 * @param progressListener
	 *            An object that should be notified in order to track the
	 *            progress of the method call. This parameter may be
	 *            <code>null</code> if no progress monitoring is necessary.
	 * @return a {@linkplain DeviceDirectory} that contains directory hierarchy
	 *         of the connected device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 * @see DeviceDirectory
	 */
	public DeviceDirectory getDirectory(DBUSProgressListener progressListener) throws IOException;

	/**
	 * Sends a flash app to the connected device.
	 * 
	 * @param app
	 *            the Flash App to send to the connected device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void sendFlashApp(FlashFile app) throws IOException;

	/**
	 * Sends a flash app to the connected device.
	 * 
	 * @param app
	 *            the Flash App to send to the connected device.
	 * @param progressListener
	 *            An object that should be notified in order to track the
	 *            progress of the method call. This parameter may be
	 *            <code>null</code> if no progress monitoring is necessary.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void sendFlashApp(FlashFile app, DBUSProgressListener progressListener) throws IOException;

	/**
	 * Sends a base code file to the connected device.
	 * 
	 * @param app
	 *            the base code file to send to the connected device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void sendBaseCode(FlashFile app) throws IOException;

	/**
	 * Sends a base code file to the connected device.
	 * 
	 * @param app
	 *            the base code file to send to the connected device.
	 * @param progressListener
	 *            An object that should be notified in order to track the
	 *            progress of the method call. This parameter may be
	 *            <code>null</code> if no progress monitoring is necessary.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void sendBaseCode(FlashFile app, DBUSProgressListener progressListener) throws IOException;

	/**
	 * Executes a program on the connected device.
	 * 
	 * @param program
	 *            A device string that represents the program to run.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void executeProgram(DeviceString program) throws IOException;

	/**
	 * Executes a program on the connected device.
	 * 
	 * @param program
	 *            A device string that represents the program to run.
	 * @param progressListener
	 *            An object that should be notified in order to track the
	 *            progress of the method call. This parameter may be
	 *            <code>null</code> if no progress monitoring is necessary.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void executeProgram(DeviceString program, DBUSProgressListener progressListener) throws IOException;

	/**
	 * Sends key presses to the connected hand-held device.
	 * 
	 * @param keys
	 *            the keys to send to the connected hand-held device.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void sendKeys(int[] keys) throws IOException;

	/**
	 * Sends key presses to the connected hand-held device.
	 * 
	 * @param keys
	 *            the keys to send to the connected hand-held device.
	 * @param progressListener
	 *            An object that should be notified in order to track the
	 *            progress of the method call. This parameter may be
	 *            <code>null</code> if no progress monitoring is necessary.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void sendKeys(int[] keys, DBUSProgressListener progressListener) throws IOException;

	/**
	 * Deletes a variable from the connected hand-held device.
	 * 
	 * @param variableType
	 *            The type of variable to delete.
	 * @param variableName
	 *            the name of the variable to delete, along with its parent
	 *            folder, if it resides inside of a folder.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void deleteVariable(DBUSDataType variableType, DeviceString variableName) throws IOException;

	/**
	 * Deletes a variable from the connected hand-held device.
	 * 
	 * @param variableType
	 *            The type of variable to delete.
	 * @param variableName
	 *            the name of the variable to delete, along with its parent
	 *            folder, if it resides inside of a folder.
	 * @param progressListener
	 *            An object that should be notified in order to track the
	 *            progress of the method call. This parameter may be
	 *            <code>null</code> if no progress monitoring is necessary.
	 * @throws IOException
	 *             if an I/O error occurs while communicating to the connected
	 *             device.
	 */
	public void deleteVariable(DBUSDataType variableType, DeviceString variableName,
			DBUSProgressListener progressListener) throws IOException;

}
