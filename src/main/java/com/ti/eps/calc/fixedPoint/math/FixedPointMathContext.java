package com.ti.eps.calc.fixedPoint.math;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.z80.math.Z80MathContext;

/**
 * Provides a math context for use with fixed point devices.
 * 
 */
public class FixedPointMathContext extends Z80MathContext {

	/**
	 * Built eagerly at class load; every caller shares this one context.
	 */
	private static final FixedPointMathContext instance = new FixedPointMathContext();
	
	/**
	 * Overrides the engine inherited from the Z80 context with the fixed-point engine.
	 */
	private static final MathEngine mathEngine = FixedPointMathEngine.getInstance();
	
	/**
	 * @return an instance of the math context
	 */
	public static MathContext getInstance() {
	    return instance;
	}
	
	@Override
	public MathEngine getMathEngine() {
		return mathEngine;
	}
}
