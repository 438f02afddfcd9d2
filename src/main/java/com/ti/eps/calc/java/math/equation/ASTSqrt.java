/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTSqrt overload
 * and returns that result unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTSqrt extends ImplicitlyCloseableNode {

  public ASTSqrt(int id) {
    super(id);
  }

  public ASTSqrt(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
