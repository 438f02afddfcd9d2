/*
 * Splits the body of an equation element into plain text and fraction parts, then walks them as an
 * iterator. After each next() call, flags tell whether the part just returned is a fraction unit,
 * numerator or denominator. The constructor builds the part list once, and reset() rewinds it.
 * toHtml makes two passes over the same iterator to put numerators and denominators in two table
 * rows.
 */
package com.ti.eps.calc.math.equation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FractionEquationIterator implements Iterator<String>
{
	private final String equation;
	private final ArrayList<String> list = new ArrayList<String>();
	private Iterator<String> listIter;
	private boolean isUnit;
	private boolean isNumerator;
	private boolean isDenominator;

	private static final Pattern equationPattern = Pattern.compile("<equation>(.*)</equation>");

	/**
	 * Groups 2 and 3 keep their opening tags so next() can tell numerator from denominator. Group
	 * 1 is the unit text before the numerator and may be empty.
	 */
	private static final Pattern pattern = Pattern.compile("<fraction>([^<]*)(<numerator>[^<]+)(<denominator>[^<]+)</fraction>");

	private static final Pattern markup = Pattern.compile("<(\\w+)>");

	/**
	 * This is built on the first toHtml call and then returned as is, whatever label later calls
	 * pass.
	 */
	private transient String toHtml;

	public FractionEquationIterator(String equationString)
	{
		// If the string holds no equation element, find() fails and group(1) throws
		// IllegalStateException.
		Matcher m = equationPattern.matcher(equationString);
		m.find();
		equation = m.group(1);
		Matcher fracMatcher = pattern.matcher(equation);
		int lastIndex = 0;
		while (fracMatcher.find())
		{
			if (lastIndex < fracMatcher.start())
			{
				list.add(equation.substring(lastIndex, fracMatcher.start()));
			}
			if (fracMatcher.group(1) != null)
			{
				// For a fraction with unit pi, numerator 3 and denominator 4, the list gains three
				// entries: fraction tag plus pi, numerator tag plus 3, and denominator tag plus 4.
				list.add("<fraction>" + fracMatcher.group(1));
				list.add(fracMatcher.group(2));
			}
			else
			{
				list.add("<fraction>" + fracMatcher.group(2));
			}
			list.add(fracMatcher.group(3));
			lastIndex = fracMatcher.end();
		}
		// This keeps the text after the last fraction, or the whole body when no fraction matched.
		if (lastIndex < equation.length())
		{
			list.add(equation.substring(lastIndex));
		}
		listIter = list.iterator();
	}

	public String getEquation()
	{
		return equation;
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException("not implemented");
	}

	@Override
	public String next()
	{
		// The flags are cleared on each call so they describe only the part just returned;
		// untagged text leaves all three false.
		isUnit = false;
		isNumerator = false;
		isDenominator = false;
		String part = listIter.next();
		Matcher m = markup.matcher(part);
		int start = 0;
		if (m.find())
		{
			isUnit = "fraction".equals(m.group(1));
			isNumerator = "numerator".equals(m.group(1));
			isDenominator = "denominator".equals(m.group(1));
			start = m.end();
		}
		return part.substring(start);
	}

	@Override
	public boolean hasNext()
	{
		return listIter.hasNext();
	}

	public boolean isUnit()
	{
		return isUnit;
	}

	public boolean isNumerator()
	{
		return isNumerator;
	}

	public boolean isDenominator()
	{
		return isDenominator;
	}

	public boolean isFractionPart()
	{
		return isNumerator || isDenominator;
	}

	public void reset()
	{
		listIter = list.iterator();
		isUnit = false;
		isNumerator = false;
		isDenominator = false;
	}

	@Override
	public String toString()
	{
		return String.format("FractionEquationIterator: equation: `%s', hasNext: %s", equation, hasNext());
	}

	/**
	 * Creates an HTML rendering of the equation. If a label is provided (like Y1)
	 * then will be rendered left of the fractional part-equation like:
	 * Y1 = (fraction)
	 * 
	 * @param label
	 * @return the HTML table rendering of the equation
	 */
	public String toHtml(String label)
	{
		if (toHtml == null)
		{
			reset();
			StringBuilder sb = new StringBuilder();
			sb.append("<table border=0 cellspacing=0 cellpadding=0><tr>");
			if (label != null)
			{
				sb.append("<td rowspan=2>&nbsp;");
				sb.append(label);
				sb.append(" =&nbsp;");
			}
			while (hasNext())
			{
				String part = next();
				// Plain text and units span both rows, and the empty unit of a fraction that has
				// none is skipped.
				if (!isFractionPart() && !part.equals(""))
				{
					sb.append("<td rowspan=2 align=right valign=middle>");
					sb.append(part);
					if (isUnit())
					{
						sb.append("&nbsp;");
					}
				}
				else if (isNumerator())
				{
					sb.append("<td valign=bottom align=center><u>");
					sb.append(part);
					sb.append("</u>");
				}
			}
			// The second pass fills the bottom row with denominators, in the same order as their
			// numerators above.
			reset();
			sb.append("<tr>");
			while (hasNext())
			{
				String part = next();
				if (isDenominator())
				{
					sb.append("<td valign=top align=center>");
					sb.append(part);
				}
			}
			sb.append("<td rowspan=2>&nbsp;</table>");
			// Rewinding here makes a caller's own iteration start again at the first part.
			reset();
			toHtml = sb.toString();
		}
		return toHtml;
	}
}
