/*
 * Node holding one name that setName stores upper-cased, so "x" is reported as "X" by getName and
 * toString; jjtAccept dispatches to the ASTIdentifier overload.
 */
package com.ti.eps.calc.java.math.equation;

public class ASTIdentifier extends SimpleNode {

  private String name;

  public ASTIdentifier(int id) {
    super(id);
  }

  public ASTIdentifier(EquationParser p, int id) {
    super(p, id);
  }

  @Override
  public Object jjtAccept(EquationParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }

  public void setName(String name) {
    // The name is null until this runs, and a null argument throws NullPointerException here.
    this.name = name.toUpperCase();
  }

  public String getName() {
    return this.name;
  }

  public String toString() {
    return "Identifier: " + name;
  }
}
