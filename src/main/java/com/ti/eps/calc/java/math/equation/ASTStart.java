/*
 * Root node returned by EquationParser.start() in Equation; its flag, false until setIsEmpty
 * changes it, is what Equation.isEmpty reports once a tree exists.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTStart extends SimpleNode {

  private boolean isEmpty = false;

  public ASTStart(int id) {
    super(id);
  }

  public ASTStart(EquationParser p, int id) {
    super(p, id);
  }

  public void setIsEmpty(boolean isEmpty) {
    this.isEmpty = isEmpty;
  }

  public boolean isEmpty() {
    return isEmpty;
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
