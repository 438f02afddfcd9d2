package com.ti.eps.calc.z80.math;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A number in the parts of the handheld's 9-byte form: sign and type (byte 0), exponent and a
 * 14-digit mantissa for a real, or whole part, numerator and denominator for a fraction.
 */
class Operand {

    /** Sign bit of byte 0. */
    static final int NEGATIVE = 0x80;
    /** Type of a real: exponent in byte 1, 14 BCD mantissa digits after. */
    static final int REAL = 0x00;
    /** Type of a fraction without a whole part: digits NNNNNN 00 DDDD 00. */
    static final int FRACTION = 0x1C;
    /** Type of a mixed number: digits WWW 0 NNN 0 DDDD 00. */
    static final int MIXED_FRACTION = 0x1D;

    /**
     * Fourteen significant digits, the length of the mantissa.
     */
    private static final MathContext DIGITS = new MathContext(14);

    int sign;
    int type;
    int exp;
    /** The 14 mantissa digits d1 d2 ... d14 of d1.d2...d14 * 10^exp; 0 for zero. */
    long mant;
    int wholenum;
    int numerator;
    int denominator;

    /**
     * The sign is kept only in sign; magnitude is expected to be zero or more, as getOperand
     * passes it.
     */
    Operand(boolean negative, double magnitude) {
        sign = negative ? NEGATIVE : 0;
        setDecimal(magnitude);
    }

    Operand(boolean negative, int wholenum, int numerator, int denominator) {
        sign = negative ? NEGATIVE : 0;
        // A zero whole part selects the FRACTION layout, any other whole part the mixed layout.
        type = wholenum == 0 ? FRACTION : MIXED_FRACTION;
        this.wholenum = wholenum;
        this.numerator = numerator;
        this.denominator = denominator;
    }

    Operand(Operand other) {
        sign = other.sign;
        type = other.type;
        exp = other.exp;
        mant = other.mant;
        wholenum = other.wholenum;
        numerator = other.numerator;
        denominator = other.denominator;
    }

    boolean isFrac() {
        return type != REAL;
    }

    /**
     * Turns a fraction into the real nearest to it; a real stays as it is.
     */
    void fracToDec() {
        if (isFrac()) {
            // Exactness is lost here: 1 1/3 becomes 1.3333333333333 after rounding to 14 digits.
            setDecimal(wholenum + (double) numerator / denominator);
        }
    }

    private void setDecimal(double magnitude) {
        type = REAL;
        // Stripping trailing zeros makes precision count only significant digits, which the
        // exponent below relies on.
        BigDecimal value = BigDecimal.valueOf(magnitude).round(DIGITS).stripTrailingZeros();
        if (value.signum() == 0) {
            exp = 0;
            mant = 0;
            return;
        }
        // 123.45 has unscaled value 12345, scale 2 and precision 5, so exp = 5 - 2 - 1 = 2; 0.005
        // gives 1 - 3 - 1 = -3.
        exp = value.precision() - value.scale() - 1;
        // At most 14 digits remain after rounding, so this always fits in a long.
        mant = value.unscaledValue().longValueExact();
        // Pads to 14 digits on the right: 12345 becomes 12345000000000.
        for (int digits = value.precision(); digits < 14; digits++) {
            mant *= 10;
        }
    }
}
