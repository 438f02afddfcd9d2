/*
 * Parse-tree node type, built on SimpleNode, whose accept call returns whatever its own matching
 * EquationParserVisitor overload returns.
 */
package com.ti.eps.calc.z80.math.equation;

public class ASTParenExpression extends SimpleNode {

	public ASTParenExpression(int id) {
		super(id);
	}

    public ASTParenExpression(EquationParser parser, int id) {
        super(parser, id);
    }
    
    public Object jjtAccept(EquationParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
