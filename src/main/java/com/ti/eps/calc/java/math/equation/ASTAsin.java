/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTAsin overload
 * and returns that result unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTAsin extends ImplicitlyCloseableNode {

  public ASTAsin(int id) {
    super(id);
  }

  public ASTAsin(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
