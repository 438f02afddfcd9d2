package com.ti.eps.calc.z80.math.equation;

import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.equation.ResultData;

import java.util.Map;

/**
 * Evaluates a handheld equation as its text equation, with the same symbols and math context.
 * A visitor serves one equation, whose tree does not change.
 */
public class EquationEvaluateVisitor extends EquationTextVisitor {

	private Map<String, Object> symbolTable;
	private MathContext mathContext;
	/** The text equation of the tree, written on the first evaluation. */
	private Equation text;

	public void setSymbolTable(Map<String, Object> symbolTable) {
		this.symbolTable = symbolTable;
	}

	public void setMathContext(MathContext mathContext) {
		this.mathContext = mathContext;
	}

	public Object visit(ASTStart node, Object data) {
		// Written once and reused, which holds only while the tree stays the same.
		if (text == null) {
			text = new Equation(super.visit(node, data).toString());
		}
		ResultData result = new ResultData();
		result.result = text.evaluate(symbolTable, mathContext);
		// Taken after evaluate, so it describes the evaluation just done.
		result.isContinuous = text.isContinuous();
		return result;
	}
}
