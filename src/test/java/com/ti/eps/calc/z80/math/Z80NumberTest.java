/*
 * Checks Z80Number: reading text as decimals or fractions, exact fraction arithmetic in the Z80
 * math engine, and the nine-byte device form used by the device math converter. assertFraction
 * compares the sign, unit, numerator and denominator as strings, so each fraction result is
 * checked in its reduced form. The byte tests write a number, compare the bytes and read them back
 * to the same value.
 */
package com.ti.eps.calc.z80.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;

import org.junit.Test;

public class Z80NumberTest {

    /**
     * The sign is "" or "-" and is kept apart from the parts, so a negative fraction still has a
     * positive unit, numerator and denominator.
     */
    private static void assertFraction(String sign, int unit, int numerator, int denominator, Number n) {
        MathNumber number = (MathNumber) n;
        assertTrue(number.isFraction());
        assertEquals(sign, number.getFractionSign());
        assertEquals(Integer.toString(unit), number.getFractionUnit());
        assertEquals(Integer.toString(numerator), number.getFractionNumerator());
        assertEquals(Integer.toString(denominator), number.getFractionDenominator());
    }

    @Test
    public void readsTextForTheDevice() {
        // The space separates the unit from the fraction: 2 1/3 is 7/3.
        MathNumber mixed = TiCalc.newMathNumber(DBUSDeviceCode.JAVA, "2 1/3");
        assertFraction("", 2, 1, 3, mixed);
        assertEquals(7.0 / 3, mixed.doubleValue(), 1e-15);
        assertFraction("-", 1, 1, 2, new Z80Number("-1\u24231\uf01e2"));
        assertEquals(1500.0, new Z80Number("1.5E3").doubleValue(), 0);
        assertFalse(new Z80Number("1.5E3").isFraction());
        // Text that is not a number gives NaN, and so does a zero denominator in the (unit,
        // numerator, denominator) constructor.
        assertTrue(new Z80Number("x+1").isNaN());
        assertTrue(new Z80Number(0, 0, 0).isNaN());
    }

    @Test
    public void keepsFractionsExact() {
        MathContext context = Z80MathContext.getInstance();
        MathEngine engine = context.getMathEngine();
        // 1/3 + 1/6 = 2/6 + 1/6 = 3/6, which is reduced to 1/2.
        assertFraction("", 0, 1, 2, engine.add(new Z80Number("1/3"), new Z80Number("1/6"), context));
        // 1/6 - 1/3 = -1/6; the minus sign goes to the sign part.
        assertFraction("-", 0, 1, 6, engine.subtract(new Z80Number("1/6"), new Z80Number("1/3"), context));
        assertFraction("", 0, 2, 3, engine.mult(new Z80Number("1/3"), 2, context));
        // A whole double divisor keeps the result a fraction: 1/3 divided by 2 gives 1/6.
        assertFraction("", 0, 1, 6, engine.divide(new Z80Number("1/3"), new Z80Number(2.0), context));
        assertFraction("", 0, 3, 2, engine.inverse(new Z80Number("2/3"), context));
        assertFraction("", 0, 4, 9, engine.square(new Z80Number("2/3"), context));
        assertFraction("", 0, 2, 3, engine.abs(engine.negative(new Z80Number("2/3"), context), context));
        // Decimal operands give a decimal result; a fraction plus a decimal (1/2 + 0.25) is
        // decimal too.
        Number product = engine.mult(new Z80Number("2.5"), new Z80Number("4"), context);
        assertFalse(((MathNumber) product).isFraction());
        assertEquals(10.0, product.doubleValue(), 0);
        assertFalse(((MathNumber) engine.add(new Z80Number("1/2"), new Z80Number("0.25"), context)).isFraction());
        // Dividing by zero gives NaN instead of an exception.
        assertTrue(((MathNumber) engine.divide(new Z80Number("1/2"), 0, context)).isNaN());
    }

    @Test
    public void writesAndReadsTheNineByteForm() {
        MathConverter converter = TiCalc.getDeviceHandler(DBUSDeviceCode.JAVA).getMathConverter();
        // 123.45 is 1.2345e2, so the exponent byte is 0x80 + 2 = 0x82 and the mantissa digits
        // follow two per byte: 12 34 50.
        byte[] real = converter.deviceFromMathNumber(new Z80Number(123.45), 0);
        assertArrayEquals(new byte[] {0x00, (byte) 0x82, 0x12, 0x34, 0x50, 0, 0, 0, 0}, real);
        assertEquals(123.45, converter.mathNumberFromDevice(real, 0).doubleValue(), 0);

        // The value is written at offset 3 of a 12-byte buffer. -0.025 is -2.5e-2, so the first
        // byte carries the 0x80 sign and the exponent is 0x80 - 2 = 0x7E.
        byte[] negative = converter.deviceFromMathNumber(new Z80Number(-0.025), new byte[12], 3, 0);
        assertEquals((byte) 0x80, negative[3]);
        assertEquals((byte) 0x7E, negative[4]);
        assertEquals(-0.025, converter.mathNumberFromDevice(negative, 3).doubleValue(), 0);

        // In the fraction form the numerator 3 sits at index 4 and the denominator 4 at index 7.
        byte[] fraction = converter.deviceFromMathNumber(new Z80Number(0, 3, 4), 0);
        assertArrayEquals(new byte[] {Operand.FRACTION, 0, 0, 0, 0x03, 0, 0, 0x04, 0}, fraction);
        assertFraction("", 0, 3, 4, converter.mathNumberFromDevice(fraction, 0));

        // For -1 2/3 the sign bit is added to the type byte; the unit 1 and the numerator 2 appear
        // as 0x10 and 0x20, and the denominator 3 as 0x03.
        byte[] mixed = converter.deviceFromMathNumber(new Z80Number("-1 2/3"), 0);
        assertArrayEquals(new byte[] {(byte) (0x80 + Operand.MIXED_FRACTION), 0, 0, 0x10, 0x00, 0x20, 0, 0x03, 0}, mixed);
        assertFraction("-", 1, 2, 3, converter.mathNumberFromDevice(mixed, 0));
        assertEquals(0.0, converter.mathNumberFromDevice(new byte[9], 0).doubleValue(), 0);
    }
}
