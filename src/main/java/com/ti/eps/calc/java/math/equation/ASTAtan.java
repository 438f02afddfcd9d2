/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTAtan overload
 * and returns that result unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTAtan extends ImplicitlyCloseableNode {

  public ASTAtan(int id) {
    super(id);
  }

  public ASTAtan(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
