/*
 * Stateless ImplicitlyCloseableNode whose jjtAccept hands itself to the visitor's ASTAsinh
 * overload and returns that result unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTAsinh extends ImplicitlyCloseableNode {

  public ASTAsinh(int id) {
    super(id);
  }

  public ASTAsinh(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
