package com.ti.eps.calc.nspire;

import com.ti.eps.calc.dbus.FontString;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 *
 * TI-Nspire font string.
 */
public class TiNspireFontString extends FontString {

    /**
     * NSPIRE CHARSET.
     */
    private static final String NSPIRE_CHARSET = "UTF-8";

    /**
     * Gets UTF-8 bytes from the given unicode string.
     */
    private static byte[] getUTF8Bytes(String unicodeString) {
        byte[] utf8Bytes = new byte[0];
        try {
            // UTF-8 is always supported by Java, so the empty fallback is not expected in
            // practice.
            utf8Bytes = unicodeString.getBytes(NSPIRE_CHARSET);
        } catch (UnsupportedEncodingException e) {
            // leave utf8Bytes empty
        }
        return utf8Bytes;
    }

    /**
     * Construct Nspire font string from bytes.
     */
    public TiNspireFontString(byte[] fontBytes) {
        super(fontBytes);
    }

    /**
     * Construct Nspire font string.
     */
    public TiNspireFontString(ByteBuffer fontBuffer) {
        super(fontBuffer);
    }

    /**
     * Construct Nspire font string from a string.
     */
    public TiNspireFontString(String text) {
        // Wraps the UTF-8 encoding of the text; the buffer starts at position 0.
        super(ByteBuffer.wrap(getUTF8Bytes(text)));
    }

    @Override
    public String toAscii() {
        String str = null;
        try {
            // Decodes only from position to limit, so it requires an array-backed buffer; the
            // buffer position is left unchanged.
            str = new String(fontBuffer.array(),
                    fontBuffer.position(),
                    fontBuffer.remaining(),
                    NSPIRE_CHARSET);
        } catch (UnsupportedEncodingException e) {
            str = "";
        }
        return str;
    }

    @Override
    public String toAsciiSC() {
        return toAscii();
    }

    @Override
    public String toHtml() {
        return toAscii();
    }

    @Override
    public String toStringSC() {
        return toAscii();
    }
}
