/*
 * Holds one shared engine built when the class loads; the protected constructor allows
 * subclassing, and callers reach the instance through getInstance.
 */
package com.ti.eps.calc.fixedPoint.math;

import com.ti.eps.calc.z80.math.Z80MathEngine;

/**
 * 
 * Math engine for use with fixed point devices.
 * 
 *
 */
public class FixedPointMathEngine extends Z80MathEngine {
    
    private static final FixedPointMathEngine INSTANCE = new FixedPointMathEngine();
    
    protected FixedPointMathEngine() {
        super();
    }
    
    public static FixedPointMathEngine getInstance() {
        return INSTANCE;
    }

}
