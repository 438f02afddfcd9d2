/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTCosh overload
 * and returns that result unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTCosh extends ImplicitlyCloseableNode {

  public ASTCosh(int id) {
    super(id);
  }

  public ASTCosh(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
