/*
 * Parse-tree node type, built on ImplicitlyCloseableNode, that passes itself and the caller data
 * to its EquationParserVisitor overload.
 */
package com.ti.eps.calc.z80.math.equation;

public class ASTNaturalLog extends ImplicitlyCloseableNode {

	public ASTNaturalLog(int id) {
		super(id);
	}

    public ASTNaturalLog(EquationParser parser, int id) {
        super(parser, id);
    }
    
    public Object jjtAccept(EquationParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
