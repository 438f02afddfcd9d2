/*
 * Node carrying one boolean, false until setImplicitMultiplication changes it, which visitors can
 * read through isImplicitMultiplication after jjtAccept dispatches them to the ASTMult overload.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTMult extends SimpleNode {
  
  private boolean implicit = false;

  public ASTMult(int id) {
    super(id);
  }

  public ASTMult(EquationParser p, int id) {
    super(p, id);
  }
  
  public void setImplicitMultiplication(boolean isImplicit) {
    this.implicit = isImplicit;
  }
  
  public boolean isImplicitMultiplication() {
    return this.implicit;
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
