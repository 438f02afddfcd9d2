/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTInt overload
 * and returns that result.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTInt extends ImplicitlyCloseableNode {

  public ASTInt(int id) {
    super(id);
  }

  public ASTInt(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
