package com.ti.eps.calc.dbus;

import java.nio.ByteBuffer;

/**
 * Base class for converting between device specific tokenized strings and
 * java strings.
 * 
 */
public abstract class TokenString implements DeviceString {
	
	protected ByteBuffer tokenBuffer;
	
	public TokenString(byte[] tokens) {
		// Wrapping shares the caller's array, so later writes to that array change this string's
		// tokens.
		this.tokenBuffer = ByteBuffer.wrap(tokens);
		trim();
	}
	public TokenString(ByteBuffer buffer) {
		// The duplicate keeps this string's position and limit independent of the caller's buffer,
		// though content is shared.
		this.tokenBuffer = buffer.duplicate();
		trim();
	}
	public TokenString(String str) {
		// No trim here: tokens built from a Java string are taken whole, including any zero bytes.
		tokenBuffer = ByteBuffer.wrap(getTokens(str));
	}
	
	/**
	 * Fixes up the token buffer to only go until it finds a zero byte, if applicable
	 */
	private void trim() {
		//Cut the buffer off right after the first zero byte
		ByteBuffer dupeBuff = tokenBuffer.duplicate();
		// With no zero byte the limit stays where it was, so the whole buffer is kept.
		while(dupeBuff.hasRemaining()) {
			if(dupeBuff.get() == 0) {
				// The limit is set past the zero, so the terminator itself stays in the buffer and
				// counts toward remaining().
				tokenBuffer.limit(dupeBuff.position());
				break;
			}
		}
	}
	
	/**
	 * Fetches the tokens for the given string
	 * @param str the string to fetch the tokens for
	 * @return the byte array of tokens representing the string
	 */
	protected abstract byte[] getTokens(String str);

	public abstract int length();

	public byte[] toTokens() {
		// Sized from remaining(), so only bytes between position and the trimmed limit are copied.
		byte[] tokens = new byte[tokenBuffer.remaining()];
		// Reading through a duplicate leaves tokenBuffer's position untouched, so repeated calls
		// return the same bytes.
		tokenBuffer.duplicate().get(tokens);
		return tokens;
	}

	@Override
	public abstract String toString();
	
	/**
	 * Gets the number of token elements in a list given an array of 
	 * integers representing a 256 element array of token sizes. Any indices
	 * that are less than zero are assumed to be two byte tokens.
	 * @param buffer the buffer full of tokens to count
	 * @param byteLengthTable the length table
	 * @return the number of token elements in the buffer
	 */
	protected static final int getNumTokens(ByteBuffer buffer, int[] byteLengthTable) {
		int count = 0;
		ByteBuffer dupe = buffer.duplicate();
		while(dupe.hasRemaining()) {
			// Masking turns a signed byte into 0..255, so the table must have 256 entries.
			int tok = dupe.get() & 0xFF;
			++count;
			// A negative table entry marks a two-byte token; its second byte is consumed as part of
			// the same token.
			if(byteLengthTable[tok] < 0) {
				if(!dupe.hasRemaining()) {
					// A two-byte lead as the last byte means a truncated token.
					throw new ArrayIndexOutOfBoundsException("Invalid token byte size");
				}
				dupe.get();
			}
			
		}
		return count;
	}

    @Override
    public byte[] toBytes() {
        return toTokens();
    }
}
