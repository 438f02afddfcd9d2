/*
 * Parse-tree node type, built on ImplicitlyCloseableNode, that passes itself and caller data to
 * its EquationParserVisitor overload.
 */
package com.ti.eps.calc.z80.math.equation;

public class ASTAsinh extends ImplicitlyCloseableNode {

	public ASTAsinh(int id) {
		super(id);
	}

    public ASTAsinh(EquationParser parser, int id) {
        super(parser, id);
    }
    
    public Object jjtAccept(EquationParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
