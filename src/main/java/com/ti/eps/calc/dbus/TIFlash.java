package com.ti.eps.calc.dbus;

import java.io.IOException;

/**
 * Defines common TI Flash error codes.
 * 
 */
public class TIFlash {

	// Error codes.
	public static final int MEMORY_FULL = 1; // Operation could not be completed because archive memory is full
	public static final int DUPLICATE_NAME = 2; //  Operation could not be completed because a duplicate name exists
	/**
	 * Codes 3 to 5 and 13 to 19 have no constant here, so values may not be assumed contiguous.
	 */
	public static final int INVALID_CERTIFICATE = 6; // Operation could not be completed because invalid
														// certificate/certificate signature detected
	public static final int MISSING_CERTIFICATE = 7; // Operation could not be completed because missing
														// certificate/certificate signature detected
	public static final int BAD_CERTIFICATE = 8; // Operation could not be completed because bad certificate signature
													// detected
	public static final int EXPIRED_CERTIFICATE = 9; // Operation could not be completed because expired certificate
														// detected
	public static final int CANNOT_REPLACE_CERTIFICATE = 10; // Operation could not be completed because the system
																// certificate area is full
	public static final int BAD_LOAD_ADDRESS = 11; // Bad or invalid load address detected
	public static final int LOW_BATTERIES = 12; // Batteries are too low for requested operation
	/**
	 * Codes from 20 up concern frame transfer and flash writing rather than archive or certificate
	 * state.
	 */
	public static final int FRAME_TOO_LARGE = 20; // Could not receive a frame because its size is too large
	public static final int FLASH_ERASURE_ERROR = 21; // Could not send an acknowledge operation because the flash
														// memory erasure could not be accomplished
	public static final int FLASH_WRITE_ERROR = 22; // Could not send an acknowledge operation because the flash
													// writing could not be accomplished

	public static class TIFlashException extends IOException {
		/**
		 * Being an IOException subclass, these errors travel through the same throws clauses as
		 * stream failures.
		 */
		private static final long serialVersionUID = 1L;

	}

	/**
	 * Carries no code of its own; the type alone stands for MEMORY_FULL.
	 */
	public static class MemoryFullException extends TIFlashException {
		private static final long serialVersionUID = 1L;
	}

}
