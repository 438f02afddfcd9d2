/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTLog overload
 * and returns that result.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTLog extends ImplicitlyCloseableNode {

  public ASTLog(int id) {
    super(id);
  }

  public ASTLog(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
