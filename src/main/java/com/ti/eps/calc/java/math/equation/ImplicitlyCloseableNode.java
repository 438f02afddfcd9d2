package com.ti.eps.calc.java.math.equation;

/**
 * A function node whose closing parenthesis may be left off, as in "sin(x".
 */
public abstract class ImplicitlyCloseableNode extends SimpleNode {

  public ImplicitlyCloseableNode(int id) {
    // Both constructors only pass the id, and the parser when given, on to SimpleNode.
    super(id);
  }

  public ImplicitlyCloseableNode(EquationParser p, int id) {
    super(p, id);
  }
}
