/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTNaturalLog
 * overload and returns that result unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTNaturalLog extends ImplicitlyCloseableNode {

  public ASTNaturalLog(int id) {
    super(id);
  }

  public ASTNaturalLog(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
