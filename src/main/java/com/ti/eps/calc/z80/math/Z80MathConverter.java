/*
 * Converts between MathNumber and the 9-byte Z80 BCD floating-point layout. Reading wraps the
 * bytes in a Z80Number; writing goes through mathNumberTo83fp. Overloads without a deviceType read
 * it from the currently selected class period, so they rely on a selection being present. The
 * buffer overloads encode into a new array first and then copy it into the caller's buffer at the
 * offset.
 */
package com.ti.eps.calc.z80.math;

import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.selection.SelectionManager;

/**
 *
 * MathConverters Allow for easy conversion to and from device representations.
 *
 */
public class Z80MathConverter implements MathConverter {

    private final static MathConverter INSTANCE = new Z80MathConverter();

    /**
     * Private constructor to force singleton.
     */
    private Z80MathConverter() {
    }

    public static MathConverter getInstance() {
        return INSTANCE;
    }


	@Override
	public MathNumber mathNumberFromDevice(byte[] z80FormatNumber, int byteOffset) {
		return new Z80Number(z80FormatNumber, byteOffset);
	}

	@Override
	public byte[] deviceFromMathNumber(MathNumber value) {
		return to83fp(value, SelectionManager.getActivitySelectionManager().getSelectedClassPeriod().getDeviceType());
	}
	

	@Override
	public byte[] deviceFromMathNumber(MathNumber value, int deviceType) {
		return to83fp(value, deviceType);
	}

	@Override
	public byte[] deviceFromMathNumber(MathNumber value, byte[] byteBuffer, int offset) {
		return to83fp(value, byteBuffer, offset, SelectionManager.getActivitySelectionManager().getSelectedClassPeriod().getDeviceType());
	}

	@Override
	public byte[] deviceFromMathNumber(MathNumber value, byte[] byteBuffer, int offset, int deviceType) {
		return to83fp(value, byteBuffer, offset, deviceType);
	}
	
	private static byte[] to83fp(MathNumber value, int deviceType) {
		return mathNumberTo83fp(value, deviceType);
	}
    
    private static byte[] mathNumberTo83fp(MathNumber mathNumber, int deviceType) {
    	Z80Number number;
    	if(mathNumber instanceof Z80Number) {
    		number = (Z80Number) mathNumber;
    	} else {
    		// Numbers that are not Z80Number are re-parsed from their toString text, so they keep
    		// only the precision that text carries.
    		number = new Z80Number(mathNumber.toString());
    	}
    	// Convert the operand back into the 9-byte Z80 floating-point format.
    	Operand op = new Operand(number.getOperand());
        String digits;
        byte[] bcd = new byte[9];
        // Layout: byte 0 is sign plus type, byte 1 is the exponent byte, and bytes 2 to 8 hold 14
        // BCD digits.
        bcd[0] = (byte) (op.sign + op.type);
        if (op.isFrac()) {
            bcd[1] = 0x00;
            String denom = fracMakeStr(op.denominator, 4) + "00";
            if (op.wholenum == 0) {
                // With no whole part, 3/4 gives "000003"+"00"+"000400", which is "00000300000400"
                // (14 digits).
                digits = fracMakeStr(op.numerator, 6) + "00" + denom;
            } else {
                // With a whole part, 2 3/4 gives "002"+"0"+"003"+"0"+"000400", which is
                // "00200030000400".
                digits = fracMakeStr(op.wholenum, 3) + "0" + fracMakeStr(op.numerator, 3) + "0" + denom;
            }
        } else {
            op.fracToDec();
            // Byte 0 is rebuilt after fracToDec so it reflects the operand's state after the
            // conversion.
            bcd[0] = (byte) (op.sign + op.type);
            // The exponent is stored with a 0x80 bias: exp 2 becomes 0x82.
            bcd[1] = (byte) (0x80 + op.exp);
            digits = Long.toString(op.mant);
        }
        char[] mantissa = digits.toCharArray();
        fillMantissa(mantissa, bcd);
        return bcd;
    }

    private static String fracMakeStr(int i, int places) {
        // Pads with zeros on the left, so fracMakeStr(7, 3) gives "007". A value with more digits
        // than places is kept whole, which makes the digit string longer.
        String result = Integer.toString(i);
        while (result.length() < places) {
            result = "0" + result;
        }
        return result;
    }
    
	private static byte[] to83fp(MathNumber value, byte[] byteBuffer, int offset, int deviceType) {
		return mathNumberTo83fp(value, byteBuffer, offset, deviceType);
	}

    private static byte[] mathNumberTo83fp(MathNumber number, byte[] byteBuffer, int offset, int deviceType) {
    	byte[] bytes = mathNumberTo83fp(number, deviceType);
    	for(int index = 0; index < bytes.length; ++index) {
    		// Copies all 9 bytes starting at offset, so byteBuffer needs at least offset+9 entries
    		// or an ArrayIndexOutOfBoundsException is thrown. The caller's buffer is returned, not
    		// the temporary array.
    		byteBuffer[offset+index] = bytes[index];
    	}
    	return byteBuffer;
    }


    /**
     * Drops '.' chars, keeps at most the first 15 remaining chars, and pads on the right with '0'.
     * For example, "314" becomes "314000000000000", which packs to 0x31 0x40 0x00 and so on.
     */
    private static void fillMantissa(char[] mantissa, byte[] bcd) {
        int count = 0;
        char[] temparray = new char[15];
        for (count = 0; count < 15; count++) {
            temparray[count] = '0';
        }
        count = 0;
		for (int i = 0; i < mantissa.length && count < 15; i++) {
            if (mantissa[i] != '.') {
                temparray[count] = mantissa[i];
                count++;
            }
        }

        // pad mantissa to std length
        mantissa = temparray;
		int j = 0;
        for (int i = 2; i < 9; i++) {
            // Packs two digits per byte, high nibble first: '3' and '1' give 16*3+1 = 0x31. j
            // advances twice per byte, so only 14 of the 15 padded chars are used.
            bcd[i] = (byte) (16 * Character.digit(mantissa[j++], 10) + Character.digit(mantissa[j++], 10));
        }
    }
}
