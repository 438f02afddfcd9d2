package com.ti.eps.calc.math;

/**
 * A MathEngine performs the numeric operations used in evaluating equations.
 */
public abstract class MathEngine
{

  /**
   * Converts the result of an evaluation into the engine's preferred final form,
   * for example a fraction.
   * 
   * @param value a MathNumber maybe a fraction
   * @param mCx a MathContext to step into more MathContext interactions
   * @return the finished Number
   */
  public abstract Number finishEvaluation(Number value, MathContext mCx);

  // Add
  public abstract Number add(Number a, Number b, MathContext mCx);

  // Subtract
  public abstract Number subtract(Number a, Number b, MathContext mCx);

  // Multiply
  public abstract Number mult(Number a, Number b, MathContext mCx);

  // Divide
  public abstract Number divide(Number a, Number b, MathContext mCx);

  // sin
  public abstract Number sin(Number a, MathContext mCx);

  // cos
  public abstract Number cos(Number a, MathContext mCx);

  // tan
  public abstract Number tan(Number a, MathContext mCx);

  // Inverse Sin
  public abstract Number asin(Number a, MathContext mCx);

  // Inverse Cos
  public abstract Number acos(Number a, MathContext mCx);

  // inverse Tan
  public abstract Number atan(Number a, MathContext mCx);

  // hyperbolic Sin
  public abstract Number sinh(Number a, MathContext mCx);

  // hyperbolic Cos
  public abstract Number cosh(Number a, MathContext mCx);

  // hyperbolic Tan
  public abstract Number tanh(Number a, MathContext mCx);

  // hyperbolic inverse Sin
  public abstract Number asinh(Number a, MathContext mCx);

  // hyperbolic inverse Cos
  public abstract Number acosh(Number a, MathContext mCx);

  // hyperbolic inverse Tan
  public abstract Number atanh(Number a, MathContext mCx);

  // Square Root
  public abstract Number sqrt(Number a, MathContext mCx);

  /**
   * Rounds toward negative infinity, so -2.5 gives -3.
   */
  public abstract Number floor(Number a, MathContext mCx);

  // Natural Log
  public abstract Number naturalLog(Number a, MathContext mCx);

  // Exponential
  public abstract Number exp(Number a, MathContext mCx);

  // Base 10 log
  public abstract Number log(Number a, MathContext mCx);

  // Absolute Value
  public abstract Number abs(Number a, MathContext mCx);

  // Power X
  public abstract Number power(Number a, Number exponent, MathContext mCx);

  // Unary minus (Negate)
  public abstract Number negative(Number a, MathContext mCx);

  // Return random x, where 0 <= x < 1.
  public Number random(MathContext mathContext)
  {
    // Math.random already returns values in [0, 1), so subclasses need not override this.
    return Math.random();
  }

  /**
   * @return the mathematical constant pi
   */
  public abstract Number pi(MathContext mathContext);

  /**
   * Returns the constant e, by analogy with pi.
   */
  public abstract Number e(MathContext mathContext);

  /**
   * Computes 10 raised to the exponent, as in log's inverse.
   */
  public abstract Number tenToX(Number exponent, MathContext mCx);

  /**
   * Returns 1 divided by the argument.
   */
  public abstract Number inverse(Number fractionDividend, MathContext mathContext);

  public abstract Number square(Number value, MathContext mathContext);

  /**
   * Parses text into the engine's own MathNumber type.
   */
  public abstract MathNumber getNumberFromString(String arg);

}
