/*
 * Root parse-tree node on SimpleNode that dispatches to its visitor overload and holds an
 * emptiness flag, false until setIsEmpty changes it.
 */
package com.ti.eps.calc.z80.math.equation;

public class ASTStart extends SimpleNode {
	private boolean isEmpty = false;

	public ASTStart(int id) {
		super(id);
	}

	public ASTStart(EquationParser parser, int id) {
		super(parser, id);
	}
	
	public void setIsEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}
	
	public boolean isEmpty() {
		return isEmpty;
	}

	public Object jjtAccept(EquationParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
