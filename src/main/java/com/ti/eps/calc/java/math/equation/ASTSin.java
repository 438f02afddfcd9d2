/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTSin overload
 * and returns that result.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTSin extends ImplicitlyCloseableNode {

  public ASTSin(int id) {
    super(id);
  }

  public ASTSin(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
