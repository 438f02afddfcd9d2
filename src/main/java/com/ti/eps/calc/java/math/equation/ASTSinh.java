/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTSinh overload
 * and returns that result unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTSinh extends ImplicitlyCloseableNode {

  public ASTSinh(int id) {
    super(id);
  }

  public ASTSinh(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
