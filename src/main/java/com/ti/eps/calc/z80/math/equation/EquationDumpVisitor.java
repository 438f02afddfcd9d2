package com.ti.eps.calc.z80.math.equation;

/**
 * Writes the parse tree, one node a line, indented one space a level.
 */
public class EquationDumpVisitor extends EquationTextVisitor {

	private int indent = 0;

	public Object visit(SimpleNode node, Object data) {
		StringBuffer sb = (StringBuffer) data;
		for (int i = 0; i < indent; i++) {
			sb.append(' ');
		}
		sb.append(node).append('\n');
		// Children print one space deeper; the indent drops back after them, so siblings share a
		// depth.
		++indent;
		node.childrenAccept(this, sb);
		--indent;
		return sb;
	}

	public Object visit(ASTStart node, Object data) {
		// The root ignores data and starts a new buffer.
		return visit((SimpleNode) node, new StringBuffer());
	}
}
