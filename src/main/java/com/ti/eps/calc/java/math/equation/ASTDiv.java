/*
 * Stateless SimpleNode whose jjtAccept dispatches to the visitor's ASTDiv overload and passes back
 * whatever it returns.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTDiv extends SimpleNode {

  public ASTDiv(int id) {
    super(id);
  }

  public ASTDiv(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
