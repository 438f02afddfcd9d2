/*
 * Stateless SimpleNode whose jjtAccept dispatches to the visitor's ASTParenExpression overload and
 * passes back whatever it returns unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTParenExpression extends SimpleNode {

  public ASTParenExpression(int id) {
    super(id);
  }

  public ASTParenExpression(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
