/*
 * Routes every arithmetic operation through one of two paths. exact turns each operand into a
 * numerator and denominator, the operation combines the pairs by cross multiplication, and
 * fraction wraps the outcome back into a Z80Number. That outcome is a real when it is whole,
 * leaves int range or has a zero denominator. When either operand cannot be made exact, and for
 * every other operation, the Java engine computes the value and real rewraps it. The engine keeps
 * no state besides its two constants.
 */
package com.ti.eps.calc.z80.math;

import com.ti.eps.calc.java.math.JavaMathEngine;
import com.ti.eps.calc.math.Fraction;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;

/**
 * Math engine of the handheld: every result is a Z80Number. Add, subtract, multiply, divide,
 * inverse, square, negative and abs stay exact when an operand is a fraction and every operand is
 * a fraction or a whole number; all other results are reals, computed as the Java engine does.
 */
public class Z80MathEngine extends MathEngine {

    /**
     * INSTANCE is built before REAL is assigned, which works because the constructor reads neither
     * field.
     */
    private static final MathEngine INSTANCE = new Z80MathEngine();
    private static final MathEngine REAL = JavaMathEngine.getInstance();

    protected Z80MathEngine() {
    }

    public static MathEngine getInstance() {
        return INSTANCE;
    }

    /**
     * The exact value of n when n or other is a fraction and n is a fraction or a whole number;
     * otherwise null.
     */
    private static Fraction exact(Number n, Number other) {
        // Exact work needs a true fraction on one side, so 2 + 3 of two whole reals takes the real
        // path.
        if (!isFraction(n) && !isFraction(other)) {
            return null;
        }
        if (isFraction(n)) {
            Z80Number z = (Z80Number) n;
            // A mixed number folds into an improper fraction: 1 2/3 gives 1*3+2 = 5, so 5/3, or
            // -5/3 when negative; the long cast keeps unit*denominator from overflowing int.
            long magnitude = (long) z.unit * z.denominator + z.numerator;
            // A zero denominator gives null, which sends the whole operation to the real path.
            return z.denominator == 0 ? null : Fraction.createFraction(z.negative ? -magnitude : magnitude, z.denominator);
        }
        double d = n.doubleValue();
        // A plain number counts only when it is whole and below Integer.MAX_VALUE in magnitude:
        // 3.0 gives 3/1, while 2.5 or 1e12 give null and so a real result.
        return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? Fraction.createFraction((long) d, 1) : null;
    }

    private static boolean isFraction(Number n) {
        return n instanceof Z80Number && ((Z80Number) n).isFraction();
    }

    /**
     * A reduced fraction as a Z80Number: a whole number becomes a real, a zero denominator NaN.
     */
    private static Number fraction(long numerator, long denominator) {
        if (denominator == 0) {
            return new Z80Number(Double.NaN);
        }
        Fraction f = Fraction.createFraction(numerator, denominator);
        // Whole results, and results whose parts leave int range, become reals, since the fraction
        // form holds int parts.
        if (f.getDenominator() == 1 || Math.abs(f.getNumerator()) > Integer.MAX_VALUE || f.getDenominator() > Integer.MAX_VALUE) {
            return new Z80Number((double) f.getNumerator() / f.getDenominator());
        }
        // The result has no whole part, such as 5/3 rather than 1 2/3; a negative numerator makes
        // the number negative.
        return new Z80Number(0, (int) f.getNumerator(), (int) f.getDenominator());
    }

    private static Number real(Number n) {
        return new Z80Number(n.doubleValue());
    }

    @Override
    public MathNumber getNumberFromString(String arg) {
        return new Z80Number(arg);
    }

    @Override
    public Number finishEvaluation(Number value, MathContext mCx) {
        // Any other Number is rewrapped as a real Z80Number.
        return value instanceof Z80Number ? value : real(value);
    }

    @Override
    public Number add(Number a, Number b, MathContext mCx) {
        Fraction x = exact(a, b), y = exact(b, a);
        if (x != null && y != null) {
            // 1/2 + 1/3 gives (1*3 + 1*2)/(2*3) = 5/6; a whole operand enters as n/1.
            return fraction(x.getNumerator() * y.getDenominator() + y.getNumerator() * x.getDenominator(), x.getDenominator() * y.getDenominator());
        }
        return real(REAL.add(a, b, mCx));
    }

    @Override
    public Number subtract(Number a, Number b, MathContext mCx) {
        Fraction x = exact(a, b), y = exact(b, a);
        if (x != null && y != null) {
            // 1/2 - 3 gives (1*1 - 3*2)/(2*1) = -5/2.
            return fraction(x.getNumerator() * y.getDenominator() - y.getNumerator() * x.getDenominator(), x.getDenominator() * y.getDenominator());
        }
        return real(REAL.subtract(a, b, mCx));
    }

    @Override
    public Number mult(Number a, Number b, MathContext mCx) {
        Fraction x = exact(a, b), y = exact(b, a);
        if (x != null && y != null) {
            return fraction(x.getNumerator() * y.getNumerator(), x.getDenominator() * y.getDenominator());
        }
        return real(REAL.mult(a, b, mCx));
    }

    @Override
    public Number divide(Number a, Number b, MathContext mCx) {
        Fraction x = exact(a, b), y = exact(b, a);
        if (x != null && y != null) {
            // Division multiplies by the reciprocal: 1/2 divided by 3 gives 1/(2*3) = 1/6, and
            // dividing by an exact zero makes the denominator 0, so fraction returns NaN.
            return fraction(x.getNumerator() * y.getDenominator(), x.getDenominator() * y.getNumerator());
        }
        return real(REAL.divide(a, b, mCx));
    }

    @Override
    public Number inverse(Number a, MathContext mCx) {
        Fraction x = exact(a, a);
        // exact(a, a) is non-null only when a is itself a fraction, so a whole number takes the
        // real path; inverting 0/5 gives denominator 0 and so NaN.
        return x != null ? fraction(x.getDenominator(), x.getNumerator()) : real(REAL.inverse(a, mCx));
    }

    @Override
    public Number square(Number a, MathContext mCx) {
        // Squaring a fraction goes through mult, so 2/3 squared is built as fraction(4, 9); any
        // other operand gives a real.
        return isFraction(a) ? mult(a, a, mCx) : real(REAL.square(a, mCx));
    }

    @Override
    public Number negative(Number a, MathContext mCx) {
        Fraction x = exact(a, a);
        // Only a fraction operand stays exact: negating 2/3 is built as fraction(-2, 3).
        return x != null ? fraction(-x.getNumerator(), x.getDenominator()) : real(REAL.negative(a, mCx));
    }

    @Override
    public Number abs(Number a, MathContext mCx) {
        Fraction x = exact(a, a);
        return x != null ? fraction(Math.abs(x.getNumerator()), x.getDenominator()) : real(REAL.abs(a, mCx));
    }

    @Override
    public Number sin(Number a, MathContext mCx) {
        // This method and every one below never stay exact: the Java engine computes the value and
        // real rewraps it, so a fraction argument such as 1/2 yields a real.
        return real(REAL.sin(a, mCx));
    }

    @Override
    public Number cos(Number a, MathContext mCx) {
        return real(REAL.cos(a, mCx));
    }

    @Override
    public Number tan(Number a, MathContext mCx) {
        return real(REAL.tan(a, mCx));
    }

    @Override
    public Number asin(Number a, MathContext mCx) {
        return real(REAL.asin(a, mCx));
    }

    @Override
    public Number acos(Number a, MathContext mCx) {
        return real(REAL.acos(a, mCx));
    }

    @Override
    public Number atan(Number a, MathContext mCx) {
        return real(REAL.atan(a, mCx));
    }

    @Override
    public Number sinh(Number a, MathContext mCx) {
        return real(REAL.sinh(a, mCx));
    }

    @Override
    public Number cosh(Number a, MathContext mCx) {
        return real(REAL.cosh(a, mCx));
    }

    @Override
    public Number tanh(Number a, MathContext mCx) {
        return real(REAL.tanh(a, mCx));
    }

    @Override
    public Number asinh(Number a, MathContext mCx) {
        return real(REAL.asinh(a, mCx));
    }

    @Override
    public Number acosh(Number a, MathContext mCx) {
        return real(REAL.acosh(a, mCx));
    }

    @Override
    public Number atanh(Number a, MathContext mCx) {
        return real(REAL.atanh(a, mCx));
    }

    @Override
    public Number sqrt(Number a, MathContext mCx) {
        return real(REAL.sqrt(a, mCx));
    }

    @Override
    public Number floor(Number a, MathContext mCx) {
        return real(REAL.floor(a, mCx));
    }

    @Override
    public Number naturalLog(Number a, MathContext mCx) {
        return real(REAL.naturalLog(a, mCx));
    }

    @Override
    public Number exp(Number a, MathContext mCx) {
        return real(REAL.exp(a, mCx));
    }

    @Override
    public Number log(Number a, MathContext mCx) {
        return real(REAL.log(a, mCx));
    }

    @Override
    public Number power(Number a, Number exponent, MathContext mCx) {
        // Even a fraction to a whole power, such as (1/2)^2, comes back a real; only square keeps
        // such a result exact.
        return real(REAL.power(a, exponent, mCx));
    }

    @Override
    public Number random(MathContext mCx) {
        return real(REAL.random(mCx));
    }

    @Override
    public Number pi(MathContext mCx) {
        return real(REAL.pi(mCx));
    }

    @Override
    public Number e(MathContext mCx) {
        return real(REAL.e(mCx));
    }

    @Override
    public Number tenToX(Number exponent, MathContext mCx) {
        return real(REAL.tenToX(exponent, mCx));
    }
}
