/*
 * Stateless SimpleNode whose jjtAccept dispatches to the visitor's ASTPI overload and passes back
 * whatever it returns.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTPI extends SimpleNode {

  public ASTPI(int id) {
    super(id);
  }

  public ASTPI(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
