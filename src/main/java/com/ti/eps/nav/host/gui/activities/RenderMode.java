/*
 * Converts numbers for display in three modes, each pairing a resource label key with a converter.
 * Every mode first rounds the value to hundredths with getPercentage. FRACTION gives hundredths as
 * a fraction, PERCENTAGE keeps the value but prints it as a percent, and DECIMAL divides the
 * rounded hundredths by 100.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.fixedPoint.math.FixedPointMathContext;
import com.ti.eps.calc.fixedPoint.math.FixedPointMathEngine;
import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.math.MathNumber;

/**
 * Defines the rendering modes for numbers.<br/>
 *
 */
public enum RenderMode { 
    
    FRACTION("viewFraction", new MathNumberConverter () {
        public MathNumber getMathNumber (MathNumber n) {
            if (! n.isFraction ()) {
                // Splits off the floored whole part so the remainder lies in [0, 1). For 2.375,
                // .375 rounds to 38, giving 238/100; for -0.25, 75 - 100 gives -25/100.
                int whole = (int) Math.floor (n.doubleValue ());
                final int numerator = getPercentage (n.doubleValue () - whole) + whole * 100;
                final int denominator = 100;
                return new FixedPointNumber (0, numerator, denominator);
            }
            return n;
        }
    }), PERCENTAGE("viewPercentage", new MathNumberConverter () {
        public MathNumber getMathNumber (final MathNumber n) {
            // Keeps the unrounded value; only toString shows the rounded percent, so 0.375 prints
            // as 38%.
            return new DoubleMathNumber (n.doubleValue ()) {
                private static final long serialVersionUID = 4115402102425642362L;
                
                public String toString () {
                    return getPercentage (n.doubleValue ()) + "%";    
                }
            };
        }
    }), DECIMAL("viewDecimal", new MathNumberConverter () {
        public MathNumber getMathNumber(MathNumber n) {
            // For example, 0.376 rounds to 38 hundredths, which the fixed-point engine divides by
            // 100.
            final int numerator = getPercentage (n.doubleValue ());
            final FixedPointNumber num = new FixedPointNumber (numerator);            
            
            final FixedPointMathEngine engine = FixedPointMathEngine.getInstance ();
            return (MathNumber) engine.divide (num, 100, FixedPointMathContext.getInstance ());
        }
    });
        
    /**
     * Converts a value to a MathNumber based on the current rendering mode.
     * 
     * @param mathNumber
     *            the MathNumber representation
     * @return the converted MathNumber
     */
    public static interface MathNumberConverter {
        MathNumber getMathNumber (MathNumber mathNumber);
    }
    
    final MathNumberConverter mathNumberConverter;
    final String label;
    
    RenderMode (String labelBaseLine, MathNumberConverter mathNumberConverter) {
        // For FRACTION this gives activities.estimation.toolbar.viewFraction.label; toString
        // returns this key, not display text.
        this.label = "activities.estimation.toolbar." + labelBaseLine + ".label";
        this.mathNumberConverter = mathNumberConverter;
    }

    /**
     * Converts a double value into its percentage representation.
     * @param number 
     *            the double value to convert.
     * @return the converted value
     */
    private static int getPercentage (final double number) {
        // Rounds half up to a whole percent. Values from .99 up to but not including .999 give 99,
        // and values from .999 to 1 give 100, so .996 gives 99 where plain rounding would give
        // 100.
        final double numberTimes100Rounded = number * 100.0 + .5;
        return  (int) Math.floor (
            ((number >= .999 && number <= 1)? 100.0 : 
                ((number >= .99 && number < .999)? 99.0 : numberTimes100Rounded))
        );
    }
    
    
    public String toString () {
        return label;
    }
    
    public MathNumberConverter getMathNumberConverter () {
        return mathNumberConverter;
    }
}
