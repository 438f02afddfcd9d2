/*
 * Stateless SimpleNode whose jjtAccept dispatches to the visitor's ASTRand overload and passes
 * back whatever it returns.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTRand extends SimpleNode {

  public ASTRand(int id) {
    super(id);
  }

  public ASTRand(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
