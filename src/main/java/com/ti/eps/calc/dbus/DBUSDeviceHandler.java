package com.ti.eps.calc.dbus;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;

/**
 * Interface for a handler for a specific type of device. It is responsible for
 * converting a byte array to a packet object (since only the handler knows
 * about device-specific commands), and knows about device-specific functions,
 * such as parsing a device file or validating a header.
 *
 * As an object of this type is device-code-specific, you must use
 * {@link #getPacketFactory()} to build packets, rather than the
 * {@link DBUSPacketFactory} class directly.
 */
public interface DBUSDeviceHandler {

    /**
     * Gets the DBUSDeviceCode associated with this handler.
     */
    DBUSDeviceCode getDeviceCode();

    /**
     * Parse a buffer to create a packet. If it returns null,
     * then either the buffer contains insufficient data to parse a packet, or
     * the next thing in the buffer should not be parsed by this handler. The
     * difference between the two are indicated by the byte buffer. If the
     * position is back at the beginning, then there is insufficient data to
     * parse the next packet. If, however, the position has moved, then it
     * is assumed whatever remains in the buffer betwen the beginning and the
     * current position is not parseable by this buffer, and the caller should
     * try to find a different handler.
     *
     * @param packetData a buffer containing packet data.
     * @return a parsed packet object, or null if insufficient data in the
     *         buffer
     */
    DBUSPacket parsePacket(ByteBuffer packetData);

    /**
     * Returns an I/O stream-specific controller object, bound to this handler.
     */
    DBUSController getDBUSController(DBUSPacketIOStream io);

    /**
     * Gets the packet factory instance used to create packets for this device.
     */
    DBUSPacketFactory getPacketFactory();

    /**
     * Creates a new token string instance.
     *
     * @param tokenData the bytes from which to generate the token
     * @return the new token string, or null if this device model does not
     *          support the TokenString interface.
     */
    TokenString newTokenString(byte[] tokenData);

    /**
     * Creates a new token string instance.
     *
     * @param tokenData the bytes from which to generate the token
     * @return the new token string, or null if this device model does not
     *          support the TokenString interface.
     */
    TokenString newTokenString(ByteBuffer tokenData);

    /**
     * Creates a new token string instance.
     *
     * @param tokens the string of tokens from which to generate the tokens
     * @return the new token string, or null if this device model does not
     *          support the TokenString interface.
     */
    TokenString newTokenString(String tokens);

    /**
     * Creates a new token string instance.
     *
     * @param dataType the calculator-specific data type to associate with the
     *      token string
     * @param tokens the string of tokens from which to generate the tokens
     * @return the new token string, or null if this device model does not
     *          support the TokenString interface.
     */
    TokenString newTokenString(DBUSDataType dataType, String tokens);

    /**
     * Creates a new device font string instance.
     *
     * @param tokenData the bytes from which to generate the font string
     * @return the new token string, or null if this device model does not
     *          support the FontString interface.
     */
    FontString newFontString(byte[] tokenData);

    /**
     * Creates a new device font string instance.
     *
     * @param tokenData the bytes from which to generate the font string
     * @return the new token string, or null if this device model does not
     *          support the FontString interface.
     */
    FontString newFontString(ByteBuffer tokenData);

    /**
     * Creates a new device font string instance.
     *
     * @param tokens the string of tokens from which to generate the font string
     * @return the new token string, or null if this device model does not
     *          support the FontString interface.
     */
    FontString newFontString(String tokens);

    /**
     * Creates a blank, unformatted device file. The calculator-specific code
     * is available (if known), but the variable hierarchy and other calculator-
     * specific information may not be available.
     *
     * @param dataType the data type of the new device file
     * @return a blank device file object, or null if this device model
     *          does not support device files
     */
    DeviceFile newDeviceFile(DBUSDataType dataType);

    /**
     * Parses a file and converts it into a device file object. The
     * calculator-specific code is available (if known), but the variable
     * hierarchy and other calculator-specific information may not be available.
     *
     * @param in the file to parse
     * @return an object tree representing the file, or null if this device
     *          model does not support device files
     * @throws IOException if an I/O error occurs
     */
    DeviceFile parseDeviceFile(File in) throws IOException;

    /**
     * Parses a file and converts it into a device file object. The
     * calculator-specific code is available (if known), but the variable
     * hierarchy and other calculator-specific information may not be available.
     *
     * @param in the stream to parse
     * @return an object tree representing the file, or null if this device
     *          model does not support device files
     * @throws IOException if an I/O error occurs
     */
    DeviceFile parseDeviceFile(InputStream in) throws IOException;

    /**
     * Returns true if the provided header block looks like it's a valid header
     * for a file for this device type.
     *
     * @param header the header bytes
     * @return true if the header is a probably a valid device file header, others
     *      false.
     */
    boolean isValidHeader(ByteBuffer header);

    /**
     * Searches for a data type in the device's native code-space. Most
     * clients should avoid calling this unless necessary; instead, they
     * should use {@link DBUSDataType#find}. However, if the client knows
     * the device code associated with the string, and that the calculator is
     * connected to the host by a single handler, then it can provide the
     * calculator-specific variable type. As such, this should only be used by
     * I/O stream handlers that know their own device code type. Note that what
     * you get back will likely be a different DBUSDataType instance than the
     * type that would be initially found by {@link DBUSDataType#find}.
     *
     * @param str the data type string to locate, in the language of the device
     * @return an object representing the data type, or null if the device code
     * handler doesn't know of the type.
     */
    DBUSDataType findDataType(String str);

    /**
     * Removes leading & trailing whitespace tokens, if the device handler
     * compacts whitespace tokens & makes them significant.
     *
     * @param source the source token buffer.
     * @return the trimmed token buffer, or null if the source buffer is null.
     */
    byte[] removeLeadingTrailingSpaceTokens(byte[] source);

    /**
     * Creates a new equation handler instance. If the data type doesn't yield
     * a valid equation, null will be returned.
     *
     * @param expression the reader of the expression.
     * @return a new equation handler instance
     */
    EquationHandler newEquationHandler(Reader expression);

    /**
     * Creates a new equation handler instance. If the data type doesn't yield
     * a valid equation, null will be returned.
     *
     * @param expression the input stream of the expression.
     * @return a new equation handler instance
     */
    EquationHandler newEquationHandler(InputStream expression);

    /**
     * Creates a new MathNumber instance for this device. The instance will be
     * locked to the same calculator.
     * 
     * @param val The parameter to the value.
     * @return the new MathNumber instance
     */
    MathNumber newMathNumber(double val);

    /**
     * Creates a new MathNumber instance for this device. The instance will be
     * locked to the same calculator.
     * 
     * @param val The string to the MathNumber.
     * @return the new MathNumber instance
     */
    MathNumber newMathNumber(String val);

    /**
     * Gets the math context associated with the device.
     */
    MathContext getMathContext();

    /**
     * Gets the math converter associated with the device.
     */
    MathConverter getMathConverter();

}
