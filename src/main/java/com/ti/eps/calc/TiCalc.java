package com.ti.eps.calc;

import com.ti.eps.calc.dbus.DBUSController;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandler;
import com.ti.eps.calc.dbus.DBUSDeviceRegistry;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.FontString;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.java.JavaDeviceHandler;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.ByteBuffer;

/**
 * Static entry point that routes each call to the device handler for a device code; holds no
 * per-call state.
 */
public class TiCalc {
	/**
	 * The JAVA device code is answered by this single shared instance, which the registry also
	 * holds for its byte.
	 */
	private static final DBUSDeviceHandler javaDeviceHandler = new JavaDeviceHandler();

	public static DBUSController connect(final String port, final InputStream in, final OutputStream out)
			throws IOException {
		return new DBUSPacketIOStream(port, in, out).connect();
	}

	public static DBUSDeviceHandler getDeviceHandler(final DBUSDeviceCode deviceCode) {
		// Only JAVA is special-cased; every other code goes through the registry by its value
		// byte, which may return a handler from the registry or none.
		if (deviceCode.equals(DBUSDeviceCode.JAVA)) {
			return javaDeviceHandler;
		}
		return getDeviceHandler(deviceCode.getValue());
	}

	public static DBUSDeviceHandler getDeviceHandler(final byte deviceCode) {
		return DBUSDeviceRegistry.getDeviceHandler(deviceCode);
	}

	public static DeviceFile newDeviceFile(final DBUSDataType dataType) {
		// The handler is chosen by the data type's own device code, so a data type created for one
		// device never builds a file for another.
		return getDeviceHandler(dataType.getDeviceCode()).newDeviceFile(dataType);
	}

	/**
	 * Gets the Nspire document data type of the specified handheld unit.
	 * 
	 * @param nspireCode
	 *            The handheld unit code.
	 * @return the data type registered as Nspire document for the unit.
	 */
	public static DBUSDataType getNspireDataType4NspireDeviceCode(final DBUSDeviceCode nspireCode) {
		return getDeviceHandler(nspireCode).findDataType(DBUSDataType.NSPIRE_DOCUMENT);
	}

	@Deprecated
	public static DBUSDataType findDataType(final DBUSDeviceCode deviceCode, final String dataTypeName) {
		return getDeviceHandler(deviceCode).findDataType(dataTypeName);
	}

	/**
	 * Removes whitespace-like tokens from the beginning and end of the byte
	 * array, using the device handler of the specified device code.
	 * 
	 * @param byteArray
	 *            the byte array that contains the tokenized information to
	 *            analyze and strip.
	 * @return the byte array returned by the device handler.
	 */
	public static byte[] removeLeadingTrailingSpaceTokens(final DBUSDeviceCode deviceCode, final byte[] byteArray) {
		return getDeviceHandler(deviceCode).removeLeadingTrailingSpaceTokens(byteArray);
	}

	/**
	 * Parses the supplied file and returns a device-specific {@linkplain DeviceFile}
	 * object to represent the file information.
	 * 
	 * @param file
	 *            the file that represents the file to parse.
	 * @return a device-specific file for the specified file, or
	 *         <code>null</code> if no handler recognizes the file.
	 * @throws IOException
	 *             if an I/O error occurs while reading the file.
	 */
	public static DeviceFile parseDeviceFile(final File file) throws IOException {
		// The stream opened here is used only to sniff the header; the handler then reads the file
		// again by itself, and the sniffing stream is closed by try-with-resources either way.
		try (final InputStream input = new BufferedInputStream(new FileInputStream(file))) {
			final DBUSDeviceHandler handler = getDeviceFileHandler(input);
			if (handler == null) {
				return null;
			}
			return handler.parseDeviceFile(file);
		}
	}

	/**
	 * Parses the supplied {@linkplain InputStream input stream} and returns a
	 * device-specific {@linkplain DeviceFile} object to represent the file
	 * information.
	 * 
	 * @param in
	 *            the input stream to parse.
	 * @return a device-specific file for the specified input stream, or
	 *         <code>null</code> if no handler recognizes the data.
	 * @throws IOException
	 *             if an I/O error occurs while reading the file.
	 */
	public static DeviceFile parseDeviceFile(InputStream in) throws IOException {
		// Sniffing needs mark and reset; wrapping here keeps the check in getDeviceFileHandler
		// from throwing for plain streams.
		if (!in.markSupported()) {
			in = new BufferedInputStream(in);
		}
		final DBUSDeviceHandler handler = getDeviceFileHandler(in);
		if (handler != null) {
			// The handler gets the same stream positioned at its start again, because the sniff
			// reset it after peeking.
			return handler.parseDeviceFile(in);
		}
		return null;
	}

	private static final DBUSDeviceHandler getDeviceFileHandler(final InputStream fileInput) throws IOException {
		// Peeks at up to 10 header bytes. A single read may return fewer, and then the rest of the
		// buffer stays zero and is passed on that way.
		final byte[] checkBytes = new byte[10];
		if (fileInput.markSupported()) {
			// The read limit is one more than the bytes peeked, so the reset that follows stays
			// valid.
			fileInput.mark(checkBytes.length + 1);
			fileInput.read(checkBytes);
			fileInput.reset();
		} else {
			// Callers in this class always pass a mark-capable stream, so this branch is reached
			// only if that rule changes.
			throw new IllegalArgumentException("fileInput must support mark operation");
		}
		final ByteBuffer checkBuffer = ByteBuffer.wrap(checkBytes);
		return DBUSDeviceRegistry.findDeviceFileHandler(checkBuffer);
	}

	// -------- Delegation methods -------------

	public static final TokenString newTokenString(final DBUSDeviceCode code, final byte[] tokens) {
		return getDeviceHandler(code).newTokenString(tokens);
	}

	public static final TokenString newTokenString(final DBUSDeviceCode code, final String text) {
		return getDeviceHandler(code).newTokenString(text);
	}

	public static final TokenString newTokenString(final DBUSDeviceCode code, final DBUSDataType dataType,
			final String text) {
		return getDeviceHandler(code).newTokenString(dataType, text);
	}

	public static final FontString newFontString(final DBUSDeviceCode code, final String text) {
		return getDeviceHandler(code).newFontString(text);
	}

	public static final FontString newFontString(final DBUSDeviceCode code, final byte[] tokens) {
		return getDeviceHandler(code).newFontString(tokens);
	}

	public static final EquationHandler newEquationHandler(final DBUSDeviceCode code, final Reader reader) {
		return getDeviceHandler(code).newEquationHandler(reader);
	}

	public static final EquationHandler newEquationHandler(final DBUSDeviceCode code, final InputStream is) {
		return getDeviceHandler(code).newEquationHandler(is);
	}

	public static final MathNumber newMathNumber(final DBUSDeviceCode code, final double value) {
		return getDeviceHandler(code).newMathNumber(value);
	}

	public static final MathNumber newMathNumber(final DBUSDeviceCode code, final String value) {
		return getDeviceHandler(code).newMathNumber(value);
	}

	public static final MathContext getMathContext(final DBUSDeviceCode code) {
		return getDeviceHandler(code).getMathContext();
	}

}
