/*
 * Turns a parsed equation tree back into text by walking it depth first. ASTStart creates the
 * buffer, and each node appends its own text with its children in order, so the text comes out
 * left to right. Binary operators add no parentheses of their own; grouping appears only where the
 * tree holds a parenthesised expression node. The data argument must be the StringBuffer started
 * at ASTStart, because every helper casts it.
 */
package com.ti.eps.calc.java.math.equation;

/**
 * Writes an equation as text that the parser reads back: every visit appends to the StringBuffer
 * it is given and returns that same buffer. Functions are always closed with ')'.
 */
public class EquationTextVisitor implements EquationParserVisitor
{

//----------------------------------------------------------------------
private Object binary(SimpleNode node, Object data, String operator)
//----------------------------------------------------------------------
{
    // The left operand, the operator and the right operand are written in that order, so
    // subtracting x from 2 gives "2-x".
    node.jjtGetChild(0).jjtAccept(this, data);
    ((StringBuffer) data).append(operator);
    return node.jjtGetChild(1).jjtAccept(this, data);
}

//----------------------------------------------------------------------
private Object enclose(SimpleNode node, Object data, String opening)
//----------------------------------------------------------------------
{
    ((StringBuffer) data).append(opening);
    // The opening text already holds the function name and '(', so only the argument and the
    // closing ')' follow it.
    node.jjtGetChild(0).jjtAccept(this, data);
    return ((StringBuffer) data).append(')');
}

//----------------------------------------------------------------------
private Object append(Object data, String text)
//----------------------------------------------------------------------
{
    return ((StringBuffer) data).append(text);
}

//----------------------------------------------------------------------
//EquationParserVisitor interface method implementations
//----------------------------------------------------------------------
public Object visit(SimpleNode node, Object data)
{
    // Any other node type just passes the buffer on to its children.
    return node.childrenAccept(this, data);
}

public Object visit(ASTStart node, Object data)
{
    // A fresh buffer is made here and the incoming data is ignored; a tree with no child gives an
    // empty buffer.
    StringBuffer sb = new StringBuffer();
    if (node.jjtGetNumChildren() > 0) {
	node.jjtGetChild(0).jjtAccept(this, sb);
    }
    return sb;
}

public Object visit(ASTAdd node, Object data)            { return binary(node, data, "+"); }
public Object visit(ASTSubtract node, Object data)       { return binary(node, data, "-"); }
public Object visit(ASTDiv node, Object data)            { return binary(node, data, "/"); }
public Object visit(ASTPower node, Object data)          { return binary(node, data, "^"); }

/**
 * An implied product is written without '*', unless its right factor is negated: "2-x" would read
 * back as a difference.
 */
public Object visit(ASTMult node, Object data)
{
    // Explicit products always get '*'. Implicit ones get it only before a negated factor, so 2
    // times x gives "2x" but 2 times -x gives "2*-x".
    boolean star = !node.isImplicitMultiplication() || node.jjtGetChild(1) instanceof ASTNegative;
    return binary(node, data, star ? "*" : "");
}

public Object visit(ASTNegative node, Object data)
{
    // Negation is written as a bare prefix: the minus sign first, then the operand.
    append(data, "-");
    return node.jjtGetChild(0).jjtAccept(this, data);
}

/**
 * Identifiers are written in lower case, whatever case they were parsed in.
 */
public Object visit(ASTIdentifier node, Object data)     { return append(data, node.getName().toLowerCase()); }
public Object visit(ASTNumber node, Object data)         { return append(data, node.getValAsString()); }
public Object visit(ASTRand node, Object data)           { return append(data, "rand"); }
/**
 * Constants are written as fixed words, with PI in capitals.
 */
public Object visit(ASTPI node, Object data)             { return append(data, "PI"); }
public Object visit(ASTe node, Object data)              { return append(data, "e"); }
public Object visit(ASTParenExpression node, Object data) { return enclose(node, data, "("); }
public Object visit(ASTSin node, Object data)            { return enclose(node, data, "sin("); }
public Object visit(ASTCos node, Object data)            { return enclose(node, data, "cos("); }
public Object visit(ASTTan node, Object data)            { return enclose(node, data, "tan("); }
/**
 * The inverse trigonometric and hyperbolic names start with a capital, as in Arcsin( and Arcsinh(,
 * while all the other function names are lower case.
 */
public Object visit(ASTAsin node, Object data)           { return enclose(node, data, "Arcsin("); }
public Object visit(ASTAcos node, Object data)           { return enclose(node, data, "Arccos("); }
public Object visit(ASTAtan node, Object data)           { return enclose(node, data, "Arctan("); }
public Object visit(ASTSinh node, Object data)           { return enclose(node, data, "sinh("); }
public Object visit(ASTCosh node, Object data)           { return enclose(node, data, "cosh("); }
public Object visit(ASTTanh node, Object data)           { return enclose(node, data, "tanh("); }
public Object visit(ASTAsinh node, Object data)          { return enclose(node, data, "Arcsinh("); }
public Object visit(ASTAcosh node, Object data)          { return enclose(node, data, "Arccosh("); }
public Object visit(ASTAtanh node, Object data)          { return enclose(node, data, "Arctanh("); }
public Object visit(ASTSqrt node, Object data)           { return enclose(node, data, "sqrt("); }
public Object visit(ASTAbs node, Object data)            { return enclose(node, data, "abs("); }
public Object visit(ASTInt node, Object data)            { return enclose(node, data, "int("); }
public Object visit(ASTNaturalLog node, Object data)     { return enclose(node, data, "ln("); }
public Object visit(ASTExp node, Object data)            { return enclose(node, data, "exp("); }
public Object visit(ASTLog node, Object data)            { return enclose(node, data, "log("); }

/**
 * A mixed number is written whole, U+2423, numerator, U+F01E, denominator.
 */
public Object visit(ASTFraction node, Object data)
{
    int c = 0;
    // Three children mean a whole part comes first; with two, the node holds only the numerator
    // and the denominator.
    if (node.jjtGetNumChildren() == 3) {
	// c counts the children used so far, so the numerator and denominator sit at 1 and 2 after a
	// whole part, and at 0 and 1 without one.
	node.jjtGetChild(c++).jjtAccept(this, data);
	append(data, "\u2423");
    }
    node.jjtGetChild(c++).jjtAccept(this, data);
    append(data, "\uf01e");
    // For children 1, 3 and 4 the text is 1, U+2423, 3, U+F01E, 4.
    return node.jjtGetChild(c).jjtAccept(this, data);
}

}
