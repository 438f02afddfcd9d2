/*
 * Parse-tree node type, built on SimpleNode, whose accept call returns whatever its
 * EquationParserVisitor overload returns.
 */
package com.ti.eps.calc.z80.math.equation;

public class ASTe extends SimpleNode {

	public ASTe(int id) {
		super(id);
	}

    public ASTe(EquationParser parser, int id) {
        super(parser, id);
    }
    
    public Object jjtAccept(EquationParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
