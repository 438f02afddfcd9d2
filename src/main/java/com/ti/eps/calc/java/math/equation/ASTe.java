/*
 * Stateless SimpleNode whose jjtAccept dispatches to the visitor's ASTe overload and passes back
 * whatever it returns.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTe extends SimpleNode {

  public ASTe(int id) {
    super(id);
  }

  public ASTe(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
