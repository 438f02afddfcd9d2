/*
 * Reader over an InputStream that turns each byte into the char of equal value, 0 to 255, with no
 * charset decoding.
 */
package com.ti.eps.calc.z80.math.equation;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class BinaryStreamReader extends Reader {
	InputStream is;
	
	public BinaryStreamReader(InputStream in) {
		super(in);
		is = in;
	}
	
	public int read() throws IOException {
		return is.read();
	}
	
	public int read(char []cbuf, int off, int len) throws IOException {
		// Sized like cbuf so bytes land at the same offsets that are copied out below.
		byte[] bbuf = new byte[cbuf.length];
		int rc = is.read(bbuf, off, len);
		if (rc != -1) {
			for(int i = off; i < off + rc; i++) {
				// The mask keeps negative bytes as 128 to 255 instead of sign-extending them.
				cbuf[i] = (char)(bbuf[i]&0xff);
			}
		}
		return rc;
	}
	
	public boolean ready() throws IOException {
		return false;
	}
	
	public void close() throws IOException {
		is.close();
	}
}
