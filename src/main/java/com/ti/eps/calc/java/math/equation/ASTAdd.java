/*
 * Stateless SimpleNode whose jjtAccept dispatches to the visitor's ASTAdd overload and passes back
 * whatever it returns.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTAdd extends SimpleNode {

  public ASTAdd(int id) {
    super(id);
  }

  public ASTAdd(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
