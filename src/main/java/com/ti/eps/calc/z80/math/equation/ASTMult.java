/*
 * Parse-tree node on SimpleNode that dispatches to its visitor overload and carries an
 * implicit-multiplication flag, false until setImplicitMultiplication sets it, for visitors to
 * read.
 */
package com.ti.eps.calc.z80.math.equation;

public class ASTMult extends SimpleNode {
	private boolean implicit = false;

	public ASTMult(int id) {
		super(id);
	}

	public ASTMult(EquationParser parser, int id) {
		super(parser, id);
	}

	public void setImplicitMultiplication(boolean implicit) {
		this.implicit = implicit;
	}

	public boolean isImplicitMultiplication() {
		return implicit;
	}

	public Object jjtAccept(EquationParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}

}
