/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTAcos overload
 * and returns that result unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTAcos extends ImplicitlyCloseableNode {

  public ASTAcos(int id) {
    super(id);
  }

  public ASTAcos(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
