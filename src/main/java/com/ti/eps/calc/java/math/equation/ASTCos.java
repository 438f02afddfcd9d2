/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTCos overload
 * and returns that result.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTCos extends ImplicitlyCloseableNode {

  public ASTCos(int id) {
    super(id);
  }

  public ASTCos(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
