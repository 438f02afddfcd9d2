/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTExp overload
 * and returns that result.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTExp extends ImplicitlyCloseableNode {

  public ASTExp(int id) {
    super(id);
  }

  public ASTExp(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
