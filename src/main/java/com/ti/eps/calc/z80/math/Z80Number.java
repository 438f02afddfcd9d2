package com.ti.eps.calc.z80.math;

import com.ti.eps.calc.math.DefaultNumberFormatter;
import com.ti.eps.calc.math.MathNumber;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.NumberFormatter;

/**
 * A number of the handheld: a real, or an exact fraction kept as the sub tokens whole part,
 * numerator and denominator it was given.
 */
public class Z80Number extends MathNumber {

    private static final long serialVersionUID = 1L;

    /**
     * These two characters stand for the whole-part space and the fraction bar in equation text.
     */
    private static final char UNI_FRAC_CHAR = 0xF01E;
    private static final char UNI_UNIT_CHAR = 0x2423;
    /** "a b/c" or "b/c", with an optional leading minus sign; whole numbers may end in ".0". */
    private static final Pattern FRACTION = Pattern.compile("(-?)(?:(\\d+)(?:\\.0*)? +)?(\\d+)(?:\\.0*)?/(\\d+)(?:\\.0*)?");
    /** The handheld shows ten significant digits. */
    private static final MathContext DISPLAY_DIGITS = new MathContext(10);

    private static NumberFormatter defaultNumberFormatter = new DefaultNumberFormatter(Double.class);

    private double value;
    private boolean fraction;
    boolean negative;
    int unit;
    int numerator;
    int denominator;

    /**
     * Reads decimal and E notation, "a b/c", "b/c" and the same with U+2423 and U+F01E; any other
     * text gives NaN.
     */
    public Z80Number(String number) {
        // Mapping both characters to ' ' and '/' lets one pattern read both text forms.
        String text = number.trim().replace(UNI_UNIT_CHAR, ' ').replace(UNI_FRAC_CHAR, '/');
        Matcher m = FRACTION.matcher(text);
        if (m.matches()) {
            // Groups: 1 the minus sign, 2 the whole part (absent for "b/c"), 3 the numerator, 4
            // the denominator. Each part must fit in an int, or parseInt throws.
            setFraction(m.group(1).length() > 0, m.group(2) == null ? 0 : Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
            return;
        }
        try {
            // Anything that is not a fraction is read as a Java double, so "NaN" and "Infinity"
            // are accepted too.
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            value = Double.NaN;
        }
    }

    public Z80Number(double number) {
        value = number;
    }

    public Z80Number(MathNumber number) {
        // Only a Z80Number fraction keeps its parts; any other number keeps just its double value.
        if (number instanceof Z80Number && number.isFraction()) {
            Z80Number other = (Z80Number) number;
            setFraction(other.negative, other.unit, other.numerator, other.denominator);
        } else {
            value = number.doubleValue();
        }
    }

    /**
     * An exact fraction of these sub tokens, kept as given (not reduced); a negative part makes
     * the whole number negative. A zero denominator gives an infinite or NaN value.
     */
    public Z80Number(int unit, int numerator, int denominator) {
        // (-1, 2, 3) gives -1 2/3 and (0, -2, 3) gives -2/3; the sign of the denominator is
        // dropped, so (0, 2, -3) gives 2/3.
        setFraction(unit < 0 || numerator < 0, Math.abs(unit), Math.abs(numerator), Math.abs(denominator));
    }

    /**
     * Reads the 9-byte form at offset; bytes past the end of the buffer count as zero.
     */
    public Z80Number(byte[] buffer, int offset) {
        int head = byteAt(buffer, offset);
        StringBuilder digits = new StringBuilder();
        // Bytes 2 to 8 hold 14 BCD digits, high nibble first.
        for (int i = 2; i < 9; i++) {
            int b = byteAt(buffer, offset + i);
            digits.append(b >> 4).append(b & 0x0F);
        }
        boolean minus = (head & Operand.NEGATIVE) != 0;
        switch (head & ~Operand.NEGATIVE) {
        case Operand.FRACTION:
            // Layout NNNNNN 00 DDDD 00: digits 0 to 5 are the numerator, 8 to 11 the denominator.
            setFraction(minus, 0, Integer.parseInt(digits.substring(0, 6)), Integer.parseInt(digits.substring(8, 12)));
            break;
        case Operand.MIXED_FRACTION:
            // Layout WWW 0 NNN 0 DDDD 00: digits 0 to 2, 4 to 6 and 8 to 11.
            setFraction(minus, Integer.parseInt(digits.substring(0, 3)), Integer.parseInt(digits.substring(4, 7)),
                    Integer.parseInt(digits.substring(8, 12)));
            break;
        default:
            // The exponent byte is stored plus 0x80: 0x82 means 2, and digits 12345000000000 at
            // scale 13 - 2 = 11 read as 123.45.
            int exp = byteAt(buffer, offset + 1) - 0x80;
            BigDecimal magnitude = new BigDecimal(new BigInteger(digits.toString()), 13 - exp);
            value = (minus ? magnitude.negate() : magnitude).doubleValue();
        }
    }

    private static int byteAt(byte[] buffer, int index) {
        // Masked so the byte reads as 0 to 255.
        return index < buffer.length ? buffer[index] & 0xFF : 0;
    }

    private void setFraction(boolean negative, int unit, int numerator, int denominator) {
        this.fraction = true;
        this.negative = negative;
        this.unit = unit;
        this.numerator = numerator;
        this.denominator = denominator;
        // The parts stay as given, not reduced; value is only what the number methods return.
        double magnitude = unit + (double) numerator / denominator;
        value = negative ? -magnitude : magnitude;
    }

    /**
     * The parts of the 9-byte form of this number.
     */
    public Operand getOperand() {
        if (fraction) {
            return new Operand(negative, unit, numerator, denominator);
        }
        // -0.0 is not below zero, so it is written as positive zero.
        return new Operand(value < 0, Math.abs(value));
    }

    /**
     * This number rounded to the ten digits the handheld shows; fractions, NaN and infinities stay
     * as they are.
     */
    public Z80Number round() {
        if (fraction || isNaN() || isInfinite()) {
            return this;
        }
        // new BigDecimal takes the exact binary value: 0.1 + 0.2 = 0.30000000000000004 rounds to
        // 0.3.
        return new Z80Number(new BigDecimal(value).round(DISPLAY_DIGITS).doubleValue());
    }

    @Override
    public boolean isFraction() {
        return fraction;
    }

    @Override
    public String getFractionSign() {
        return negative ? "-" : "";
    }

    @Override
    public String getFractionUnit() {
        return Integer.toString(unit);
    }

    @Override
    public String getFractionNumerator() {
        return Integer.toString(numerator);
    }

    @Override
    public String getFractionDenominator() {
        return Integer.toString(denominator);
    }

    /**
     * The fraction as the text equations write it: sign, whole part and U+2423 when there is one,
     * numerator, U+F01E, denominator.
     */
    @Override
    public String toUniFractionString() {
        return getFractionSign() + (unit == 0 ? "" : unit + "" + UNI_UNIT_CHAR) + numerator + UNI_FRAC_CHAR + denominator;
    }

    /**
     * A fraction is written "-a b/c" or "b/c", which the String constructor reads back.
     */
    @Override
    public String toString() {
        if (fraction) {
            return getFractionSign() + (unit == 0 ? "" : unit + " ") + numerator + "/" + denominator;
        }
        return Double.toString(value);
    }

    @Override
    public NumberFormatter getNumberFormatter() {
        return defaultNumberFormatter;
    }

    @Override
    public int intValue() {
        // The casts here truncate toward zero: -1.5 gives -1.
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public byte byteValue() {
        return (byte) value;
    }

    @Override
    public short shortValue() {
        return (short) value;
    }

    @Override
    public boolean isNaN() {
        return Double.isNaN(value);
    }

    @Override
    public boolean isInfinite() {
        return Double.isInfinite(value);
    }
}
