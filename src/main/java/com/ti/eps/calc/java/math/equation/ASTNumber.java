/*
 * Number node that keeps a literal's text and its double value, and converts the text into each
 * MathContext's engine number on first request, caching one result per context. setVal must run
 * first, since both getters read the stored text.
 */
package com.ti.eps.calc.java.math.equation;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;

import java.util.HashMap;
import java.util.Map;

public class ASTNumber extends SimpleNode {

  private double val;
  /**
   * A context whose engine returned null is not cached and is converted again on each call.
   */
  private Map<MathContext, MathNumber> numberValMap = new HashMap(2);
  private String stringVal;

  public ASTNumber(int id) {
    super(id);
  }

  public ASTNumber(EquationParser p, int id) {
    super(p, id);
  }

  public double getVal() {
    return val;
  }
  
  public Number getValAsNumber(MathContext mathContext) {
    if (numberValMap.get(mathContext) == null) {
      // Conversion starts from the text rather than the double, so the engine sees the digits
      // exactly as written.
      numberValMap.put(mathContext, mathContext.getMathEngine().getNumberFromString(getValAsString()));
    }
    return numberValMap.get(mathContext);
  }
  
  public String getValAsString() {
    return stringVal;
  }

  public void setVal(String val) {
    if (val.startsWith("E")) {
      // A leading exponent marker gets a mantissa prepended, so "E3" becomes "1.0E3" and parses to
      // 1000.0.
      val = "1.0" + val;
    }
    stringVal = val;
    // Unparsable text throws NumberFormatException; the text field has already been replaced by
    // then.
    this.val = Double.parseDouble(stringVal);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }

  public String toString() {
    return "Number: " + stringVal;
  }
}
