package com.ti.eps.calc.z80.math.equation;

import com.ti.eps.calc.java.math.equation.Equation;

/**
 * Gives the fraction markup of a handheld equation, that of its text equation.
 */
public class EquationFractionTextVisitor extends EquationTextVisitor {

	public Object visit(ASTStart node, Object data) {
		// Built anew on every call; nothing is cached here.
		Equation text = new Equation(super.visit(node, data).toString());
		return "<equation>" + text.fractionIterator().getEquation() + "</equation>";
	}
}
