package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.DBUSController;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandlerImpl;
import com.ti.eps.calc.dbus.DBUSPacketFactory;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DeviceFile;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;

/**
 * Handler for a plain Java device: numbers and equations are supported, while files, packets,
 * transport and token or font strings all yield null or false.
 */
public class JavaDeviceHandler extends DBUSDeviceHandlerImpl {

  @Override
  public DBUSDeviceCode getDeviceCode() {
    return DBUSDeviceCode.JAVA;
  }

  @Override
  public byte[] removeLeadingTrailingSpaceTokens(byte[] bytes) {
    // Our version does nothing
    return bytes;
  }

  @Override
  public EquationHandler newEquationHandler(Reader source) {
    return new Equation(source);
  }

  @Override
  public EquationHandler newEquationHandler(InputStream source) {
    // Uses the platform default charset to decode the stream.
    return newEquationHandler(new InputStreamReader(source));
  }

  @Override
  public MathNumber newMathNumber(String value) {
    // Strings are parsed as Z80Number while doubles become DoubleMathNumber, so the two overloads
    // return different number types.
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
    return Z80MathConverter.getInstance();
  }

  @Override
  public DeviceFile newDeviceFile(DBUSDataType type) {
    // Returns null for every type; callers must handle the absence of device files.
    return null;
  }

  @Override
  public DeviceFile parseDeviceFile(File f) {
    return null;
  }

  @Override
  public DeviceFile parseDeviceFile(InputStream in) {
    return null;
  }

  @Override
  public boolean isValidHeader(ByteBuffer header) {
    // Every header is rejected, so no file is ever recognised for this device.
    return false;
  }

  @Override
  public DBUSController getDBUSController(DBUSPacketIOStream dbusIo) {
    return null;
  }

  @Override
  public DBUSPacketFactory getPacketFactory() {
    return null;
  }

  @Override
  public TokenString newTokenString(byte[] data) {
    return null;
  }

  @Override
  public TokenString newTokenString(ByteBuffer data) {
    return null;
  }

  @Override
  public TokenString newTokenString(String data) {
    return null;
  }

  @Override
  public TokenString newTokenString(DBUSDataType type, String data) {
    // The type is ignored and the call reduces to the one-argument form, which returns null.
    return newTokenString(data);
  }

  @Override
  public FontString newFontString(byte[] data) {
    return null;
  }

  @Override
  public FontString newFontString(ByteBuffer data) {
    return null;
  }

  @Override
  public FontString newFontString(String data) {
    return null;
  }
}
