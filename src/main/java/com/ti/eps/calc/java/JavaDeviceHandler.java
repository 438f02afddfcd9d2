/*
 * Supplies the device-specific objects that the shared link and file code asks the handler for,
 * returning a new Java-device object on each call or a shared singleton. The data types are
 * registered while the class initializes, each pairing a type byte and file extension with a
 * generic type. Numbers parsed from text become Z80Number, doubles become DoubleMathNumber, and
 * arithmetic uses the Java math context with the Z80 converter. The controller is built with this
 * handler passed in, alongside the packet stream.
 */
package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.DBUSController;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandlerImpl;
import com.ti.eps.calc.dbus.DBUSPacketFactory;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.DeviceFileImpl;
import com.ti.eps.calc.dbus.FontString;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.java.math.JavaMathContext;
import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.z80.math.Z80MathConverter;
import com.ti.eps.calc.z80.math.Z80Number;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;

/**
 * Handler for the JAVA device, the handheld the activities run on: its numbers and their 9-byte
 * form, equations, data types, token and font strings (one byte a character), variable files and
 * its link: the packets and the controller that talks to it.
 */
public class JavaDeviceHandler extends DBUSDeviceHandlerImpl {

  /**
   * Static, so every handler instance shares one packet factory.
   */
  private static final DBUSPacketFactory PACKET_FACTORY = new JavaPacketFactory();

  /**
   * Each registerType call runs during static initialization, so none of these types is registered
   * until this class has been loaded.
   */
  public static final DBUSDataType DATA_TYPE_REAL_LIST = DBUSDataType.registerType(
      DBUSDeviceCode.JAVA, (byte) 0x01, "8xl", DBUSDataType.REAL_LIST);
  public static final DBUSDataType DATA_TYPE_EQUATION = DBUSDataType.registerType(
      DBUSDeviceCode.JAVA, (byte) 0x03, "8xy", DBUSDataType.EQUATION);
  public static final DBUSDataType DATA_TYPE_PROGRAM = DBUSDataType.registerType(
      DBUSDeviceCode.JAVA, (byte) 0x05, "8xp", DBUSDataType.PROGRAM);
  public static final DBUSDataType DATA_TYPE_APPVAR = DBUSDataType.registerType(
      DBUSDeviceCode.JAVA, (byte) 0x15, "8xv", DBUSDataType.APPLICATION_VARIABLE);
  /**
   * The directory listing is the only type here with a null file extension.
   */
  public static final DBUSDataType DATA_TYPE_DIRECTORY_LISTING = DBUSDataType.registerType(
      DBUSDeviceCode.JAVA, (byte) 0x19, null, DBUSDataType.DIRECTORY_LISTING);
  public static final DBUSDataType DATA_TYPE_BASE_CODE = DBUSDataType.registerType(
      DBUSDeviceCode.JAVA, (byte) 0x23, "8xu", DBUSDataType.BASE_CODE);
  public static final DBUSDataType DATA_TYPE_FLASH_APPLICATION = DBUSDataType.registerType(
      DBUSDeviceCode.JAVA, (byte) 0x24, "8xk", DBUSDataType.FLASH_APPLICATION);

  @Override
  public DBUSDeviceCode getDeviceCode() {
    return DBUSDeviceCode.JAVA;
  }

  @Override
  public byte[] removeLeadingTrailingSpaceTokens(byte[] bytes) {
    // Works by a round trip through text: the bytes are decoded, the string is trimmed with
    // String.trim, and the result is re-encoded. The byte[] TokenString constructor stops the data
    // after the first zero byte, and String.trim removes every leading or trailing character at or
    // below U+0020, not only spaces.
    return newTokenString(newTokenString(bytes).toString().trim()).toBytes();
  }

  @Override
  public EquationHandler newEquationHandler(Reader source) {
    return new Equation(source);
  }

  @Override
  public EquationHandler newEquationHandler(InputStream source) {
    // No charset is given, so the reader decodes with the platform default charset.
    return newEquationHandler(new InputStreamReader(source));
  }

  @Override
  public MathNumber newMathNumber(String value) {
    // The two overloads return different classes: text gives a Z80Number, while the double
    // overload gives a DoubleMathNumber.
    return new Z80Number(value);
  }

  @Override
  public MathNumber newMathNumber(double doubleValue) {
    return new DoubleMathNumber(doubleValue);
  }

  @Override
  public MathContext getMathContext() {
    return JavaMathContext.getInstance();
  }

  @Override
  public MathConverter getMathConverter() {
    // The converter comes from the Z80 package even though the math context is the Java one.
    return Z80MathConverter.getInstance();
  }

  @Override
  public DeviceFile newDeviceFile(DBUSDataType type) {
    return new JavaDeviceFile(type);
  }

  @Override
  public DeviceFile parseDeviceFile(File f) throws IOException {
    // Parsing happens in the JavaDeviceFile constructor, so read or format failures surface here
    // as IOException.
    return new JavaDeviceFile(f);
  }

  @Override
  public DeviceFile parseDeviceFile(InputStream in) throws IOException {
    return new JavaDeviceFile(in);
  }

  @Override
  public boolean isValidHeader(ByteBuffer header) {
    // Delegates to the shared header check, using JavaDeviceFile's signature as the expected
    // value.
    return DeviceFileImpl.isValidHeader(header, JavaDeviceFile.SIGNATURE);
  }

  @Override
  public DBUSController getDBUSController(DBUSPacketIOStream dbusIo) {
    // Builds a new controller on every call; it shares the given packet stream and this handler.
    return new JavaDBUSController(dbusIo, this);
  }

  @Override
  public DBUSPacketFactory getPacketFactory() {
    return PACKET_FACTORY;
  }

  /**
   * All three overloads build a JavaTokenString, so tokens read from the device and text typed by
   * the user decode the same way.
   */
  @Override
  public TokenString newTokenString(byte[] data) {
    return new JavaTokenString(data);
  }

  @Override
  public TokenString newTokenString(ByteBuffer data) {
    return new JavaTokenString(data);
  }

  @Override
  public TokenString newTokenString(String data) {
    return new JavaTokenString(data);
  }

  @Override
  public TokenString newTokenString(DBUSDataType type, String data) {
    // The type is ignored: every type's text is held the same way.
    return newTokenString(data);
  }

  @Override
  public FontString newFontString(byte[] data) {
    // The font strings mirror the token overloads, built from raw bytes, a buffer or a Java
    // string.
    return new JavaFontString(data);
  }

  @Override
  public FontString newFontString(ByteBuffer data) {
    return new JavaFontString(data);
  }

  @Override
  public FontString newFontString(String data) {
    return new JavaFontString(data);
  }
}
