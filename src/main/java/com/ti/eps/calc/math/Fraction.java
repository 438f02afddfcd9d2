package com.ti.eps.calc.math;

/**
 * Fraction representation in the lowest 'long' terms
 */
public class Fraction
{
	/**
	 * Denominators grow at least as fast as the Fibonacci numbers, so the MAX_DENOM stop comes by
	 * the 21st loop; the limit lies beyond it.
	 */
	private static final int MAX_NUM_FRAC_LOOPS = 25;
	private static final int MAX_DENOM = 10000;
	private final long numerator;
	private final long denominator;

	private Fraction(long numerator, long denominator)
	{
		this.numerator = denominator < 0 ? -numerator : numerator;
		this.denominator = Math.abs(denominator);
	}

	public long getNumerator()
	{
		return numerator;
	}

	public long getDenominator()
	{
		return denominator;
	}

	/**
	 * The result is reduced by the GCD and any sign is moved to the numerator, so 4/-6 becomes
	 * -2/3. Zero denominator is rejected.
	 */
	public static Fraction createFraction(long numerator, long denominator)
	{
		if (denominator == 0)
		{
			throw new IllegalArgumentException("0 denominator not allowed");
		}
		// The denominator may be negative here; dividing both parts by the same GCD keeps the
		// ratio, and the constructor then normalises the sign.
		long gcd = getGCD(Math.abs(numerator), denominator);
		return new Fraction(numerator / gcd, denominator / gcd);
	}

	/**
	 * Approximates the value by a continued fraction expansion of its
	 * fractional part. The expansion stops when the approximation no longer
	 * improves or the denominator exceeds MAX_DENOM; the last convergent
	 * before that point is used.
	 * 
	 * @param value
	 * @return the approximating fraction
	 * @throws IllegalArgumentException for NaN, too large values or too many loops
	 */
	public static Fraction createFraction(double value) throws IllegalArgumentException {
		double absValue = Math.abs(value);
		if (absValue > Long.MAX_VALUE)
		{
			throw new IllegalArgumentException("The magnitude can only go up to the max long");
		}
		if (Double.isNaN(absValue))
		{
			throw new IllegalArgumentException("Can't convert NaN to fraction");
		}
		// Only the fractional part is expanded; the whole part is added back at the end, so 2.75
		// expands 0.75 and yields (3 + 2*4)/4 = 11/4.
		long wholeNumber = (long) absValue;
		double fraction = absValue - wholeNumber;
		long newNumerator = 0;
		long secondLastNumerator = 0;
		long secondLastDenominator = 1;
		long lastNumerator = 1;
		long lastDenominator = 0;
		long newDenominator = 0;
		long div = (long) fraction;
		double lastRemainder = 1;
		double remainderNext = 0;
		double remainder = fraction - div;
		double diff = Double.MAX_VALUE;
		double lastDiff;
		long loop=0; 

		while (true)
		{
			lastDiff = diff;
			// Next partial quotient of the continued fraction. When the remainder reaches 0 this
			// division gives Infinity, which the cast turns into Long.MAX_VALUE.
			long nextDiv = (long) (lastRemainder / remainder);
			remainderNext = lastRemainder - nextDiv * remainder;

			// Standard convergent recurrence h(n) = a(n)*h(n-1) + h(n-2), with the denominator
			// following the same rule.
			newNumerator = div * lastNumerator + secondLastNumerator;
			newDenominator = div * lastDenominator + secondLastDenominator;

			diff = Math.abs(fraction - (double) newNumerator / (double) newDenominator);

			div = nextDiv;
			lastRemainder = remainder;
			remainder = remainderNext;
			secondLastNumerator = lastNumerator;
			secondLastDenominator = lastDenominator;
			lastNumerator = newNumerator;
			lastDenominator = newDenominator;
			loop++; 
			// A bound on the work, never reached before the MAX_DENOM stop below.
			if (loop == MAX_NUM_FRAC_LOOPS) {
				//numeric stability 
				throw new IllegalArgumentException("Too many loops in computing the fraction");
			}
			// Stop once the error stops shrinking, the denominator passes MAX_DENOM, or it
			// overflows to a non-positive value; the previous convergent, now in
			// secondLastNumerator/secondLastDenominator, is returned.
			if (!(lastDiff > diff && newDenominator <= MAX_DENOM && newDenominator > 0)) {
				break;
			}
		}
		// Built from the magnitude and then signed, so -2.75 gives -11/4.
		return createFraction((value < 0 ? -1 : 1) * (secondLastNumerator + wholeNumber * secondLastDenominator), secondLastDenominator);
	}

	/**
	 * Euclid's algorithm. n2 must be non-zero, or the first % throws ArithmeticException; the sign
	 * of the result follows the operands.
	 */
	public static long getGCD(long n1, long n2)
	{
		long dividend = n1;
		long divisor = n2;
		long remainder = dividend % divisor;
		while (remainder != 0)
		{
			dividend = divisor;
			divisor = remainder;
			remainder = dividend % divisor;
		}
		return divisor;
	}

	/**
	 * n1 * n2 is formed before the division and can overflow long for large inputs.
	 */
	public static long getLCM(long n1, long n2)
	{
		return n1 * n2 / getGCD(n1, n2);
	}

}
