/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTAcosh
 * overload and returns that result unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTAcosh extends ImplicitlyCloseableNode {

  public ASTAcosh(int id) {
    super(id);
  }

  public ASTAcosh(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
