/*
 * Stateless SimpleNode whose jjtAccept dispatches to the visitor's ASTFraction overload and passes
 * back whatever it returns unchanged.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTFraction extends SimpleNode {

  public ASTFraction(int id) {
    super(id);
  }

  public ASTFraction(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }  
}
