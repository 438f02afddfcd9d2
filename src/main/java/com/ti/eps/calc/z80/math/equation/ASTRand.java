/*
 * Parse-tree node type, built on SimpleNode, whose accept call returns whatever its own
 * EquationParserVisitor overload returns.
 */
package com.ti.eps.calc.z80.math.equation;

public class ASTRand extends SimpleNode {

	public ASTRand(int id) {
		super(id);
	}

    public ASTRand(EquationParser parser, int id) {
        super(parser, id);
    }
    
    public Object jjtAccept(EquationParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
