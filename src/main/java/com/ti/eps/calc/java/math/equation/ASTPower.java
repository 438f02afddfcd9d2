/*
 * Stateless SimpleNode whose jjtAccept dispatches to the visitor's ASTPower overload and passes
 * back whatever it returns.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTPower extends SimpleNode {

  public ASTPower(int id) {
    super(id);
  }

  public ASTPower(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
