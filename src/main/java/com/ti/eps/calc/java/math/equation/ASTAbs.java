/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTAbs overload
 * and returns that result.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTAbs extends ImplicitlyCloseableNode {

  public ASTAbs(int id) {
    super(id);
  }

  public ASTAbs(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
