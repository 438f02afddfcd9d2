/*
 * Singleton context that parses strings into Z80Number, hands out the shared Z80MathEngine, and
 * applies an absolute tolerance of 1e-7 in both approximate comparisons.
 */
package com.ti.eps.calc.z80.math;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;

/**
 *
 * Math context for the Z80 number implementations.
 *
 */
public class Z80MathContext implements MathContext {

    private static final Z80MathContext instance = new Z80MathContext();
    private static final MathEngine mathEngine = Z80MathEngine.getInstance();
    private double errorTolerance = 1e-07;

    public static MathContext getInstance() {
        return instance;
    }

    @Override
    public MathEngine getMathEngine() {
        return mathEngine;
    }

    @Override
    public MathNumber parseMathNumber(String value) {
        return getNumberFromString(value);
    }

    public MathNumber getNumberFromString(String value) {
        return new Z80Number(value);
    }

    @Override
    public double getErrorTolerance() {
        return errorTolerance;
    }

    @Override
    public boolean isRemainderTolerance(double dividend, double divisor) {
        // True when dividend is within tolerance of a whole multiple of divisor. For example,
        // 0.3/0.1 rounds to 3, and 3*0.1 minus 0.3 is about 5.6e-17, which is below 1e-7.
        return Math.abs(Math.round(dividend / divisor) * divisor - dividend) < getErrorTolerance();

    }

    @Override
    public boolean isInErrorTolerance(double toTest, double target) {
        // The comparison is strict: a difference of exactly 1e-7 is not within tolerance.
        return Math.abs(toTest - target) < getErrorTolerance();
    }
}
