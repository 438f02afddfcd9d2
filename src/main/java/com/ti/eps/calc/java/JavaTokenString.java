package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.TokenString;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Token string of the JAVA device: one byte a character (ISO-8859-1), as the handheld's records
 * hold letters, digits and spaces. A zero byte ends the text.
 */
public class JavaTokenString extends TokenString {

  public JavaTokenString(byte[] tokens) {
    super(tokens);
  }

  public JavaTokenString(ByteBuffer tokens) {
    super(tokens);
  }

  public JavaTokenString(String text) {
    super(text);
  }

  @Override
  protected byte[] getTokens(String str) {
    // Characters outside ISO-8859-1 are encoded as '?'.
    return str.getBytes(StandardCharsets.ISO_8859_1);
  }

  @Override
  public int length() {
    // Counts only the characters before the first zero byte, not all token bytes.
    return toString().length();
  }

  @Override
  public String toString() {
    return text(toTokens());
  }

  /**
   * The characters of these bytes up to the first zero byte.
   */
  static String text(byte[] bytes) {
    // ISO-8859-1 maps each byte to one char, so the cut falls on the same position as the zero
    // byte. With no zero byte, all bytes are kept.
    String text = new String(bytes, StandardCharsets.ISO_8859_1);
    int end = text.indexOf('\0');
    return end < 0 ? text : text.substring(0, end);
  }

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
