/*
 * Parse-tree node type, built on SimpleNode, whose accept call returns whatever its
 * EquationParserVisitor overload returns.
 */
package com.ti.eps.calc.z80.math.equation;

public class ASTPI extends SimpleNode {

	public ASTPI(int id) {
		super(id);
	}

    public ASTPI(EquationParser parser, int id) {
        super(parser, id);
    }
    
    public Object jjtAccept(EquationParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
