/*
 * Parse-tree node type, built on ImplicitlyCloseableNode, that passes itself and caller data to
 * its EquationParserVisitor overload.
 */
package com.ti.eps.calc.z80.math.equation;

public class ASTAbs extends ImplicitlyCloseableNode {

	public ASTAbs(int id) {
		super(id);
	}

    public ASTAbs(EquationParser parser, int id) {
        super(parser, id);
    }
    
    public Object jjtAccept(EquationParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
