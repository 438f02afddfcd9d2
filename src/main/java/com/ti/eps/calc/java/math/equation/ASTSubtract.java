/*
 * Stateless SimpleNode whose jjtAccept dispatches to the visitor's ASTSubtract overload and passes
 * back whatever it returns.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTSubtract extends SimpleNode {

  public ASTSubtract(int id) {
    super(id);
  }

  public ASTSubtract(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
