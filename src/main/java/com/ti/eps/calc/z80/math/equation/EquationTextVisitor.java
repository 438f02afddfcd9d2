/*
 * Builds the text in one depth-first walk over a single buffer: visit(ASTStart) creates it and
 * visits the top child, and each other node goes through visit(SimpleNode), which picks how to
 * write by node class and child count, taking operator texts from the TEXT table. The evaluate and
 * fraction-markup visitors build their Equation from this text.
 */
package com.ti.eps.calc.z80.math.equation;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a handheld equation as a text equation (com.ti.eps.calc.java.math.equation) that reads
 * back to the same value: every visit appends to the StringBuffer it is given and returns it.
 * Postfix inverse and square become powers of the parenthesised operand, a fraction of two
 * expressions a division, a number's fraction the text form with U+2423 and U+F01E.
 */
public class EquationTextVisitor implements EquationParserVisitor {

	/**
	 * Function texts carry their own opening parenthesis, which visit closes; Inverse and Square
	 * carry the closing one for the parenthesis visit opens before the operand.
	 */
	private static final Map<String, String> TEXT = new HashMap<String, String>();
	static {
		String[] pairs = {"Add", "+", "Subtract", "-", "Div", "/", "Power", "^", "PI", "PI", "e", "e", "Rand", "rand",
			"Sin", "sin(", "Cos", "cos(", "Tan", "tan(", "Asin", "Arcsin(", "Acos", "Arccos(", "Atan", "Arctan(",
			"Sinh", "sinh(", "Cosh", "cosh(", "Tanh", "tanh(", "Asinh", "Arcsinh(", "Acosh", "Arccosh(",
			"Atanh", "Arctanh(", "Sqrt", "sqrt(", "Abs", "abs(", "Int", "int(", "NaturalLog", "ln(", "Exp", "exp(",
			"Log", "log(", "TenToX", "10^(", "ParenExpression", "(", "Inverse", ")^-1", "Square", ")^2"};
		// Keys and texts alternate, so the array must keep an even length.
		for (int i = 0; i < pairs.length; i += 2) {
			TEXT.put(pairs[i], pairs[i + 1]);
		}
	}

	/**
	 * Writes any node by its kind.
	 */
	public Object visit(SimpleNode node, Object data) {
		StringBuffer sb = (StringBuffer) data;
		// substring(3) drops the AST prefix, so ASTNaturalLog looks up NaturalLog; Number, Mult,
		// Negative and Fraction get null here and are written by their own branches.
		String kind = node.getClass().getSimpleName().substring(3);
		String text = TEXT.get(kind);
		if (node instanceof ASTNumber) {
			// The first space becomes U+2423 and every slash U+F01E, the same symbols
			// Z80Number.toUniFractionString writes.
			sb.append(((ASTNumber) node).getValAsString().replaceFirst(" ", "\u2423").replace('/', '\uf01e'));
		} else if (node instanceof ASTIdentifier) {
			// X is written as x.
			sb.append(((ASTIdentifier) node).getName().toLowerCase());
		} else if (node.jjtGetNumChildren() == 0) {
			// Leaves write their table text alone, such as PI, e or rand.
			sb.append(text);
		} else if (node instanceof ASTNegative) {
			// Negation adds no parentheses, so the operand follows the minus directly.
			sb.append('-');
			node.jjtGetChild(0).jjtAccept(this, sb);
		} else if (node instanceof ASTInverse || node instanceof ASTSquare) {
			// Wrapping the operand makes the power apply to all of it: Square over 2+3 writes
			// (2+3)^2, and Inverse writes (2+3)^-1.
			sb.append('(');
			node.jjtGetChild(0).jjtAccept(this, sb);
			sb.append(text);
		} else if (node instanceof ASTFraction) {
			// Both sides are parenthesised to keep the fraction's grouping: 1+x over 2 writes
			// (1+x)/(2).
			sb.append('(');
			node.jjtGetChild(0).jjtAccept(this, sb);
			sb.append(")/(");
			node.jjtGetChild(1).jjtAccept(this, sb);
			sb.append(')');
		} else if (node.jjtGetNumChildren() == 1) {
			// One-child kinds that reach here take a table text ending in an opening parenthesis,
			// so Sin over x writes sin(x).
			sb.append(text);
			node.jjtGetChild(0).jjtAccept(this, sb);
			sb.append(')');
		} else {
			// Binary kinds write left operand, operator and right operand with no parentheses of
			// their own, so any grouping must come from a ParenExpression node.
			node.jjtGetChild(0).jjtAccept(this, sb);
			if (node instanceof ASTMult) {
				// An implied product is written without '*', unless its right factor is negated.
				boolean star = !((ASTMult) node).isImplicitMultiplication() || node.jjtGetChild(1) instanceof ASTNegative;
				sb.append(star ? "*" : "");
			} else {
				sb.append(text);
			}
			node.jjtGetChild(1).jjtAccept(this, sb);
		}
		// The same buffer comes back, so a caller may use either it or the return value.
		return sb;
	}

	public Object visit(ASTStart node, Object data) {
		StringBuffer sb = new StringBuffer();
		// A tree with no children writes the empty text.
		if (node.jjtGetNumChildren() > 0) {
			node.jjtGetChild(0).jjtAccept(this, sb);
		}
		return sb;
	}

	/**
	 * Each typed visit forwards to visit(SimpleNode), so a subclass that overrides only that
	 * method, as EquationDumpVisitor does, changes the handling of every kind.
	 */
	public Object visit(ASTAdd node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTSubtract node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTMult node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTDiv node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTNegative node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTPower node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTInverse node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTSquare node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTFraction node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTNumber node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTIdentifier node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTPI node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTe node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTRand node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTParenExpression node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTSin node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTCos node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTTan node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTAsin node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTAcos node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTAtan node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTSinh node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTCosh node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTTanh node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTAsinh node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTAcosh node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTAtanh node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTSqrt node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTAbs node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTInt node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTNaturalLog node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTExp node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTLog node, Object data) { return visit((SimpleNode) node, data); }
	public Object visit(ASTTenToX node, Object data) { return visit((SimpleNode) node, data); }
}
