/*
 * Treats Nspire token data as plain UTF-8 text. Each constructor decodes or stores the string
 * once, and every text accessor returns that same cached string. length reports UTF-16 chars of
 * that string, not bytes.
 */
package com.ti.eps.calc.nspire;

import com.ti.eps.calc.dbus.TokenString;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * TI-Nspire token string
 */
public class TiNspireTokenString extends TokenString {

    private int length = 0;
    private String theString = null;

    public TiNspireTokenString(byte[] tokens) {
        this(ByteBuffer.wrap(tokens));
    }

    public TiNspireTokenString(ByteBuffer bb) {
        super(bb);
        // Charset.decode reads from the buffer's position to its limit and moves bb's position to
        // the limit. Malformed bytes are replaced with a substitute character instead of raising
        // an error.
        Charset set = Charset.forName("UTF-8");
        theString = set.decode(bb).toString();
        // Counts chars, not bytes: "é" takes two UTF-8 bytes but gives a length of 1.
        length = theString.length();
    }

    public TiNspireTokenString(String tokens) {
        super(tokens);
        theString = tokens;
        length = theString.length();
    }

    protected static byte[] stringToTokens(String str, int endIdx, int[] offsetIndicies, int offsetMaxIndex) {
    	byte[] resultByteArray = null;
    	try {    		
    		// Encodes only the part from endIdx onward; for example, "abc" with endIdx 1 gives the
    		// bytes of "bc". An endIdx past the string length throws
    		// StringIndexOutOfBoundsException.
    		resultByteArray = str.substring(endIdx).getBytes("UTF-8");
    	} catch (UnsupportedEncodingException uee) {
    		Logger.getLogger(TiNspireTokenString.class.getName()).log(Level.FINE, "stringToTokens in UnsupportedEncodingException", uee);
    		// On failure a one-byte NUL array is returned, not an empty one.
    		resultByteArray = new byte[1];
    		resultByteArray[0] = '\0';
    	}
        return resultByteArray;
    }

    @Override
    public byte[] getTokens(String str) {
		try {    		
			// Encodes the argument alone and does not use this instance's stored text.
			return str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException uee) {
			Logger.getLogger(TiNspireTokenString.class.getName()).log(Level.FINE, "stringToTokens in UnsupportedEncodingException", uee);
			byte[] resultByteArray = new byte[1];
			resultByteArray[0] = '\0';
			return resultByteArray;
		}
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public String toString() {
        return theString;
    }

    @Override
    public String toStringSC() {
        return theString;
    }

    @Override
    public String toAscii() {
        return theString;
    }

    @Override
    public String toAsciiSC() {
        return theString;
    }

    @Override
    public String toHtml() {
        return theString;
    }
}
