/*
 * Parse-tree node type, built on SimpleNode, whose accept call returns whatever its own
 * EquationParserVisitor overload returns.
 */
package com.ti.eps.calc.z80.math.equation;

public class ASTFraction extends SimpleNode {

	public ASTFraction(int id) {
		super(id);
	}

    public ASTFraction(EquationParser parser, int id) {
        super(parser, id);
    }
    
    public Object jjtAccept(EquationParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
