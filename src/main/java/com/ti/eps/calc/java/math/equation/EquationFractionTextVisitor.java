/*
 * Renders an equation tree as tagged text by extending EquationTextVisitor with two overrides.
 * ASTStart makes a new buffer and wraps the whole output in equation tags; ASTFraction marks a
 * fraction, an optional whole part, its numerator and its denominator. All other nodes are written
 * by the inherited methods into the same shared StringBuffer.
 */
package com.ti.eps.calc.java.math.equation;

public class EquationFractionTextVisitor  extends EquationTextVisitor
{

//----------------------------------------------------------------------
//EquationParserVisitor interface method implementations
//----------------------------------------------------------------------    
public Object visit(ASTStart node, Object data)
{
    StringBuffer sb = new StringBuffer();
    sb.append("<equation>");
    if (node.jjtGetNumChildren() > 0) {
	// The buffer returned by the child is used from then on, so the closing tag goes into whatever
	// buffer the traversal returns.
	sb = (StringBuffer)node.jjtGetChild(0).jjtAccept(this, sb);
    }
    sb.append("</equation>");

    return sb;
}

public Object visit(ASTFraction node, Object data)
{
    StringBuffer sb = (StringBuffer) data;
    int c = 0;
    
    sb.append("<fraction>");
    if (node.jjtGetNumChildren() == 3) {
	// The whole part of a mixed number is written untagged, before the numerator tag.
	node.jjtGetChild(c++).jjtAccept(this, data);
    }
    sb.append("<numerator>"); node.jjtGetChild(c++).jjtAccept(this, data);
    sb.append("<denominator>"); node.jjtGetChild(c++).jjtAccept(this, data);
    sb.append("</fraction>");

    return sb;
}

}
