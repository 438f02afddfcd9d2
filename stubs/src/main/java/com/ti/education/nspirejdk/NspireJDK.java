// Stand-in for the SDK's entry point. Its math engine is a plain stand-in for a computer-algebra
// engine that computes with this project's own text equations: "approx(E)|X=v" gives E's value at
// X=v as decimal text, "expand(E,x)" gives E in the text equation's written form, anything else
// throws TIMathException.
package com.ti.education.nspirejdk;

import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.education.nspirejdk.math.TIMathException;
import com.ti.eps.calc.java.math.JavaMathContext;
import com.ti.eps.calc.java.math.equation.Equation;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NspireJDK {

  private static final Pattern APPROX = Pattern.compile("approx\\((.*)\\)\\|X=(.*)");
  private static final Pattern EXPAND = Pattern.compile("expand\\((.*),x\\)");

  private static final IMathEngine MATH_ENGINE = command -> {
    Matcher approx = APPROX.matcher(command);
    Matcher expand = EXPAND.matcher(command);
    try {
      if (approx.matches()) {
        Object x = Double.valueOf(approx.group(2));
        return parse(approx.group(1)).evaluate(Collections.singletonMap("X", x), JavaMathContext.getInstance()).toString();
      }
      if (expand.matches()) {
        return parse(expand.group(1)).getAsString();
      }
    } catch (RuntimeException e) {
      throw new TIMathException(e.toString());
    }
    throw new TIMathException("Cannot compute " + command);
  };

  private static Equation parse(String text) throws TIMathException {
    Equation equation = new Equation(text);
    if (!equation.isValid() || equation.isEmpty()) {
      throw new TIMathException("Not an equation: " + text);
    }
    return equation;
  }

  public static IMathEngine getMathEngine() {
    return MATH_ENGINE;
  }
}
