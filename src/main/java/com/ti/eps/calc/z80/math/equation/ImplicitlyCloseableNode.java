package com.ti.eps.calc.z80.math.equation;

/**
 * A function node whose closing parenthesis may be left off, as the handheld allows.
 */
public abstract class ImplicitlyCloseableNode extends SimpleNode {

	public ImplicitlyCloseableNode(int id) {
		// Both constructors only pass the id, and the parser when given, on to SimpleNode.
		super(id);
	}

	public ImplicitlyCloseableNode(EquationParser parser, int id) {
		super(parser, id);
	}
}
