/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTAtanh
 * overload and returns that result unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTAtanh extends ImplicitlyCloseableNode {

  public ASTAtanh(int id) {
    super(id);
  }

  public ASTAtanh(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
