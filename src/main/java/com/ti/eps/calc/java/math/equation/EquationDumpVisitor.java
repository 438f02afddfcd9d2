/*
 * Walks a parsed equation tree and logs every node at FINER level, indented one space per depth,
 * so the tree's shape can be read from the log. Each typed visit overload casts its node to
 * SimpleNode and hands it to the one generic visit method. That method logs the node, descends
 * into its children with the depth raised by one, then lowers it again. The data argument is
 * passed to childrenAccept and whatever it returns goes back to the caller; this visitor computes
 * nothing of its own. The symbol table can be replaced through setSymbolTable.
 */
package com.ti.eps.calc.java.math.equation;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

class EquationDumpVisitor implements EquationParserVisitor
{
  /**
   * The logger is named after the class, so FINER output for this visitor can be switched on by
   * that name alone.
   */
  private final static Logger LOGGER = Logger.getLogger(EquationDumpVisitor.class.getName());
    
  /**
   * Current tree depth, raised and lowered around each child traversal; it sets how many spaces go
   * before each logged node.
   */
  private int                indent = 0;
  
  /**
   * The default table is a Hashtable, which throws NullPointerException on a null key; after
   * setSymbolTable any Map the caller gives is used instead.
   */
  private Map               symtab = new Hashtable();

//----------------------------------------------------------------------
private Number getValue(String name)
//----------------------------------------------------------------------
{
// Returns null when the name is absent, and throws ClassCastException when the stored value is not
// a Number.
return (Number)this.symtab.get(name);
}

//--------------------------------------------------------------------
public void setSymbolTable(Map symtab)
//--------------------------------------------------------------------
{
// The map is stored by reference, so later changes the caller makes to it are seen here.
this.symtab = symtab;
}      

//----------------------------------------------------------------------
private String indentString()
//----------------------------------------------------------------------
{
    // Builds one space per level of depth; for example, depth 2 yields two spaces.
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < indent; ++i)
    {
        sb.append(" ");
    }

    return sb.toString();
}

//----------------------------------------------------------------------
//EquationParserVisitor interface method implementations
//----------------------------------------------------------------------
public Object visit(SimpleNode node, Object data)
{
	// The node is logged before its children, so in the log a parent always comes above its
	// subtree.
	LOGGER.log(Level.FINER, indentString() + node);
    // Children are visited one level deeper, and the decrement afterwards puts siblings that come
    // later back at the parent's depth.
    ++indent;
    data = node.childrenAccept(this, data);
    --indent;

    return data;
}

/**
 * The cast matters: it makes overload resolution pick visit(SimpleNode, Object). Without it, the
 * call would resolve to this same typed overload and recurse until the stack overflows.
 */
public Object visit(ASTStart node, Object data)          { return visit((SimpleNode) node, data); }
public Object visit(ASTAdd node, Object data)            { return visit((SimpleNode) node, data); }
public Object visit(ASTSubtract node, Object data)       { return visit((SimpleNode) node, data); }
public Object visit(ASTMult node, Object data)           { return visit((SimpleNode) node, data); }
public Object visit(ASTDiv node, Object data)            { return visit((SimpleNode) node, data); }
public Object visit(ASTIdentifier node, Object data)     { return visit((SimpleNode) node, data); }
public Object visit(ASTNumber node, Object data)         { return visit((SimpleNode) node, data); }
public Object visit(ASTSin node, Object data)            { return visit((SimpleNode) node, data); }
public Object visit(ASTCos node, Object data)            { return visit((SimpleNode) node, data); }
public Object visit(ASTTan node, Object data)            { return visit((SimpleNode) node, data); }
public Object visit(ASTAsin node, Object data)           { return visit((SimpleNode) node, data); }
public Object visit(ASTAcos node, Object data)           { return visit((SimpleNode) node, data); }
public Object visit(ASTAtan node, Object data)           { return visit((SimpleNode) node, data); }
public Object visit(ASTSinh node, Object data)           { return visit((SimpleNode) node, data); }
public Object visit(ASTCosh node, Object data)           { return visit((SimpleNode) node, data); }        
public Object visit(ASTTanh node, Object data)           { return visit((SimpleNode) node, data); }
public Object visit(ASTAsinh node, Object data)          { return visit((SimpleNode) node, data); }
public Object visit(ASTAcosh node, Object data)          { return visit((SimpleNode) node, data); }
public Object visit(ASTAtanh node, Object data)          { return visit((SimpleNode) node, data); }
public Object visit(ASTSqrt node, Object data)           { return visit((SimpleNode) node, data); }
public Object visit(ASTAbs node, Object obj)             { return visit((SimpleNode) node, obj); }    
public Object visit(ASTInt node, Object obj)             { return visit((SimpleNode) node, obj); }
public Object visit(ASTNaturalLog node, Object data)     { return visit((SimpleNode) node, data); }        
public Object visit(ASTExp node, Object data)            { return visit((SimpleNode) node, data); }    
public Object visit(ASTLog node, Object data)            { return visit((SimpleNode) node, data); }        
public Object visit(ASTPower node, Object data)          { return visit((SimpleNode) node, data); }
public Object visit(ASTNegative node, Object data)       { return visit((SimpleNode) node, data); }
public Object visit(ASTRand node, Object data)           { return visit((SimpleNode) node, data); }   
public Object visit(ASTPI node, Object data)             { return visit((SimpleNode) node, data); }   
public Object visit(ASTe node, Object data)              { return visit((SimpleNode) node, data); }    
public Object visit(ASTParenExpression node, Object data){ return visit((SimpleNode) node, data); }  
public Object visit(ASTFraction node, Object data)      { return visit((SimpleNode) node, data); }  
}
