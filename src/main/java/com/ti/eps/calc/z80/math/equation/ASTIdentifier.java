/*
 * Holds the variable's name as setName sets it; EquationTextVisitor writes it in lower case, and
 * toString labels it for the tree dump.
 */
package com.ti.eps.calc.z80.math.equation;

/**
 * The variable X.
 */
public class ASTIdentifier extends SimpleNode {
	private String name;

	public ASTIdentifier(int id) {
		super(id);
	}

	public ASTIdentifier(EquationParser parser, int id) {
		super(parser, id);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object jjtAccept(EquationParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}

	public String toString() {
		return "Identifier: " + name;
	}
}
