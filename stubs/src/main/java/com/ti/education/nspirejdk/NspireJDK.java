// Stand-in for the SDK's entry point. Its math engine is a plain stand-in for a computer-algebra
// engine that computes with this project's own text equations: "approx(E)|X=v" gives E's value at
// X=v as decimal text, "expand(E,x)" gives E in the text equation's written form, anything else
// throws TIMathException. Its participant decorator gives each participant, in the order they are first
// asked for, the next symbol and colour.
package com.ti.education.nspirejdk;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.education.nspirejdk.activity.model.IParticipantDecoration;
import com.ti.education.nspirejdk.activity.model.IParticipantDecorator;
import com.ti.education.nspirejdk.activity.resources.NamedShape;
import com.ti.education.nspirejdk.activity.resources.ParticipantShapes;
import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.education.nspirejdk.math.TIMathException;
import com.ti.eps.calc.java.math.JavaMathContext;
import com.ti.eps.calc.java.math.equation.Equation;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NspireJDK {

  private static final Pattern APPROX = Pattern.compile("approx\\((.*)\\)\\|X=(.*)");
  private static final Pattern EXPAND = Pattern.compile("expand\\((.*),x\\)");

  private static final IMathEngine MATH_ENGINE = new IMathEngine() {
    public String eval(String command) throws TIMathException {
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
    }
  };

  private static Equation parse(String text) throws TIMathException {
    Equation equation = new Equation(text);
    if (!equation.isValid() || equation.isEmpty()) {
      throw new TIMathException("Not an equation: " + text);
    }
    return equation;
  }

  private static final Color[] COLORS = {
    new Color(0, 102, 204), new Color(204, 0, 0), new Color(0, 153, 51), new Color(153, 51, 204), new Color(204, 102, 0)
  };

  private static final Map<String, IParticipantDecoration> DECORATIONS = new HashMap<String, IParticipantDecoration>();

  private static final IParticipantDecorator PARTICIPANT_DECORATOR = new IParticipantDecorator() {
    public IParticipantDecoration getDecoration(IParticipant participant) {
      synchronized (DECORATIONS) {
        IParticipantDecoration decoration = DECORATIONS.get(participant.getDisplayID());
        if (decoration == null) {
          final int n = DECORATIONS.size();
          decoration = new IParticipantDecoration() {
            public NamedShape getShape() {
              return ParticipantShapes.getShape(n % ParticipantShapes.getNumShapes());
            }

            public Color getColor() {
              return COLORS[n % COLORS.length];
            }
          };
          DECORATIONS.put(participant.getDisplayID(), decoration);
        }
        return decoration;
      }
    }
  };

  public static IMathEngine getMathEngine() {
    return MATH_ENGINE;
  }

  public static IParticipantDecorator getParticipantDecorator() {
    return PARTICIPANT_DECORATOR;
  }
}
