/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTTanh overload
 * and returns that result unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTTanh extends ImplicitlyCloseableNode {

  public ASTTanh(int id) {
    super(id);
  }

  public ASTTanh(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
