/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTTan overload
 * and returns that result.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTTan extends ImplicitlyCloseableNode {

  public ASTTan(int id) {
    super(id);
  }

  public ASTTan(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
