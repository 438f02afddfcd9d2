/*
 * Reader over an InputStream that turns each byte into the char of the same value from 0 to 255,
 * the ISO-8859-1 mapping, with no multibyte decoding; byte 0xE9 becomes char 233.
 */
package com.ti.eps.calc.java.math.equation;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class BinaryStreamReader extends Reader {

    InputStream inputStream;

    public BinaryStreamReader(InputStream inputStream) {
        // The stream doubles as the Reader's lock object.
        super(inputStream);
        this.inputStream = inputStream;
    }

    @Override
    public int read() throws IOException {
        // Returns the raw byte as 0 to 255, or -1 at end of stream.
        return inputStream.read();
    }

    /**
     * Takes a byte array from the input stream and translates it into a char array.
     */
    @Override
    public int read(char[] charBuffer, int off, int maxLen) throws IOException {
        byte [] buff = new byte[charBuffer.length];
        // The scratch buffer matches charBuffer's length and is filled at the same offset, so byte
        // index i lines up with char index i.
        int numRead = inputStream.read(buff, off, maxLen);
        if (numRead != -1) {
            for (int i = off; i < off + numRead; i++) {
                // Masking keeps a negative byte such as -23 from sign-extending, so it becomes
                // char 233.
                charBuffer[i] = (char) (buff[i] & 0xFF);
            }
        }
        return numRead;
    }

    @Override
    public boolean ready() throws IOException {
        // Always reports that a read might block.
        return false;
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }
}
