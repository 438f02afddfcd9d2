package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.FontString;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Font string of the JAVA device: one byte a character (ISO-8859-1). A zero byte ends the text.
 */
public class JavaFontString extends FontString {

  public JavaFontString(byte[] font) {
    super(font);
  }

  public JavaFontString(ByteBuffer font) {
    super(font);
  }

  public JavaFontString(String text) {
    // Characters outside ISO-8859-1 are encoded as '?'.
    super(text.getBytes(StandardCharsets.ISO_8859_1));
  }

  @Override
  public String toString() {
    return JavaTokenString.text(toBytes());
  }

  /**
   * Every text form gives the same text as toString, cut at the first zero byte.
   */
  public String toStringSC() {
    return toString();
  }

  public String toAscii() {
    return toString();
  }

  public String toAsciiSC() {
    return toString();
  }

  public String toHtml() {
    return toString();
  }
}
