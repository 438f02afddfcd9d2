/*
 * Stateless SimpleNode whose jjtAccept dispatches to the visitor's ASTNegative overload and passes
 * back whatever it returns.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTNegative extends SimpleNode {

  public ASTNegative(int id) {
    super(id);
  }

  public ASTNegative(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
