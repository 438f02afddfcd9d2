/*
 * Supplies what the DBUS device layer needs for a TI-Nspire CAS: UTF-8 font and token strings,
 * little-endian byte order, command lookup in the shared DBUSCommand table, and Java-side math
 * (Equation parsing, double-backed numbers, JavaMathContext). Loading the class registers the
 * "tns" document type for the CAS device code. findDataType reads the device code through
 * getDeviceCode, so a subclass that overrides it resolves extensions against its own registered
 * types.
 */
package com.ti.eps.calc.nspire;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSController;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandlerImpl;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DBUSPacketFactory;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.FontString;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.java.math.JavaMathContext;
import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 *
 * TI-Nspire CAS handler.
 */
public class TiNspireCasDeviceHandler extends DBUSDeviceHandlerImpl {

    public static final String DOCUMENT_EXTENSION = "tns";
    public static final byte DATA_TYPE_CODE_APPVAR = 0x1a;

    /**
     * Runs once when the class is initialised. It ties code 0x1a and extension "tns" to
     * UNIT_NSPIRE_CAS under the NSPIRE_DOCUMENT category.
     */
    public static final DBUSDataType DATA_TYPE_APPVAR = DBUSDataType.registerType(
            DBUSDeviceCode.UNIT_NSPIRE_CAS,
            DATA_TYPE_CODE_APPVAR,
            DOCUMENT_EXTENSION,
            DBUSDataType.NSPIRE_DOCUMENT);

    @Override
    public DBUSPacketFactory getPacketFactory() {
        return null;
    }

    /**
     * Returns whether the given byte buffer represents a valid header for the
     * handler
     *
     * @param header the given header
     * @return true if the given header is valid
     */
    @Override
    public boolean isValidHeader(ByteBuffer header) {
        return false;
    }

    /**
     * Returns a new file of the given data type.
     *
     * @param dataType the data type of the new file
     * @return the new file
     */
    @Override
    public DeviceFile newDeviceFile(DBUSDataType dataType) {
        return null;
    }

    @Override
    public FontString newFontString(byte[] buf) {
        return new TiNspireFontString(buf);
    }

    @Override
    public FontString newFontString(ByteBuffer buf) {
        return new TiNspireFontString(buf);
    }

    @Override
    public FontString newFontString(String str) {
        return new TiNspireFontString(str);
    }

    @Override
    public TokenString newTokenString(byte[] tokens) {
        return new TiNspireTokenString(tokens);
    }

    @Override
    public TokenString newTokenString(ByteBuffer bb) {
        return new TiNspireTokenString(bb);
    }

    /**
     * Creates a new token string; the data type is ignored.
     */
    @Override
    public TokenString newTokenString(DBUSDataType dataType, String str) {
        return new TiNspireTokenString(str);
    }

    @Override
    public TokenString newTokenString(String str) {
        return new TiNspireTokenString(str);
    }

    @Override
    public DeviceFile parseDeviceFile(File file) throws IOException {
        return null;
    }

    @Override
    public DeviceFile parseDeviceFile(InputStream in) throws IOException {
        return null;
    }

    @Override
    public byte[] removeLeadingTrailingSpaceTokens(byte[] tokens) {
        // Trims by a round trip: the tokens are decoded to text, String.trim removes leading and
        // trailing chars up to U+0020 (tabs and newlines as well as spaces), and the result is
        // encoded again. For example, the bytes of "  a+b " come back as the bytes of "a+b".
        return newTokenString(newTokenString(tokens).toAscii().trim()).toBytes();
    }

    @Override
    public DBUSPacket parsePacket(ByteBuffer buffer) {
        return null;
    }

    @Override
    protected DBUSCommand parseCommand(byte commandByte) {
        // Command bytes are mapped only through the common DBUSCommand table, with no
        // Nspire-specific translation.
        return DBUSCommand.find(commandByte);
    }

    @Override
    protected boolean lengthIsPayload(DBUSCommand command) {
        return false;
    }

    @Override
    protected ByteOrder byteOrder() {
        // Multi-byte fields are read low byte first, so 0x34 0x12 reads as 0x1234.
        return ByteOrder.LITTLE_ENDIAN;
    }

    @Override
    public DBUSDataType findDataType(String extension) {
        // Calls getDeviceCode() instead of naming the constant, so TiNspireDeviceHandler, which
        // overrides it, finds the type registered under UNIT_NSPIRE.
        return DBUSDataType.find(getDeviceCode(), extension);
    }

    @Override
    public EquationHandler newEquationHandler(InputStream in) {
        // InputStreamReader decodes with the platform default charset before passing the reader to
        // the Reader overload.
        return newEquationHandler(new InputStreamReader(in));
    }

    @Override
    public EquationHandler newEquationHandler(Reader in) {
        return new Equation(in);
    }

    @Override
    public MathNumber newMathNumber(double value) {
        // Values are plain doubles, matching the JavaMathContext returned by getMathContext.
        return new DoubleMathNumber(value);
    }

    @Override
    public MathNumber newMathNumber(String value) {
        return null;
    }

    @Override
    public MathContext getMathContext() {
        return JavaMathContext.getInstance();
    }

    @Override
    public DBUSController getDBUSController(DBUSPacketIOStream ioStream) {
        return null;
    }

    @Override
    public DBUSDeviceCode getDeviceCode() {
        return DBUSDeviceCode.UNIT_NSPIRE_CAS;
    }
}
