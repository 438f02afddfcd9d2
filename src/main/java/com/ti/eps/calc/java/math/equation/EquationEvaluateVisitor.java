/*
 * Computes the numeric value of a parsed equation tree. ASTStart creates one ResultData and passes
 * it down; most operator nodes evaluate their children into that same object, read its result
 * field as a Number, and write the value from the math engine back into it. Identifiers are looked
 * up in a shared symbol table whose entries may be Numbers, ResultData objects, or equation text
 * that is parsed, evaluated and then cached in the table. The isContinuous flag travels with the
 * shared ResultData, and many operations turn a known TRUE into null (unknown). The symbol table
 * and MathContext can be replaced before a visit starts.
 */
package com.ti.eps.calc.java.math.equation;

import com.ti.eps.calc.java.math.JavaMathContext;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.equation.ResultData;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EquationEvaluateVisitor implements EquationParserVisitor
{
  private final static Logger LOGGER = Logger.getLogger("EquationEvaluateVisitor");
  
  /**
   * The unit separator and fraction bar characters; they match the images of UNIT_LITERAL and
   * FRACTION_LITERAL in EquationParserConstants and are used to rebuild fraction text for
   * parseMathNumber.
   */
  private final static String TOK_UNIT = "\u2423";
  private final static String TOK_FRACTION = "\uf01e";
  
  /**
   * Entries may be Numbers, ResultData, or equation strings; evaluating a string entry overwrites
   * it with its Number, so the caller's map is changed.
   */
  private Map<String, Object> symtab = new Hashtable<String, Object>();

  /**
   * Stands in the symbol table for a variable whose equation is being evaluated.
   */
  private final static Object IN_EVALUATION = new Object();

  /**
   * Supplies both the math engine and the number parsing, and is also passed to nested Equation
   * evaluations of string variables.
   */
  private MathContext mathContext = JavaMathContext.getInstance();
       
//----------------------------------------------------------------------
private ResultData getValue(String name)
//----------------------------------------------------------------------
{
  // A fresh ResultData is built here, so a Number variable does not carry the caller's
  // isContinuous flag.
  ResultData result = new ResultData();
  Object value = symtab.get(name);
  if (value instanceof Number)
  {
    result.result = value;
  }
  else if (value instanceof String)
  {
    String stringValue = ((String) value);
    // While its equation is evaluated the name stands for IN_EVALUATION, so a reference back to it,
    // directly or through another variable, is caught below; on failure the text is put back.
    symtab.put(name, IN_EVALUATION);
    try
    {
      // The variable's text is parsed and evaluated against this same table and context. The
      // Number is then stored back, so later lookups of the name skip the parsing.
      Equation parser = new Equation(new StringReader(stringValue));
      Number r = parser.evaluate(symtab, mathContext);
      result.result = r;
      result.isContinuous = parser.isContinuous();
      symtab.put(name, r);
    }
    finally
    {
      // The identity check keeps the cached Number in place after success. For example, with
      // a="b+1" and b="a*2", evaluating a marks a, then b, then hits a's marker and throws; b's
      // finally restores "a*2" and then a's restores "b+1".
      if (symtab.get(name) == IN_EVALUATION) symtab.put(name, stringValue);
    }
  }
  else if (value == IN_EVALUATION) // checks for recursive equations
  {
	throw new IllegalArgumentException("Can't define variable in terms of itself.");
  }
  else if (value instanceof ResultData)
  {
    // A stored ResultData is returned itself, not a copy, so the caller sees its result and
    // isContinuous flag as they stand.
    result = (ResultData) value;
  }
  else
  {
		// This also covers a name missing from the table, since get returns null.
		throw new IllegalArgumentException("Variable " + name + " is not a number or a string representation of an equation.");
  }
  return result;
}

//--------------------------------------------------------------------
public void setSymbolTable(Map<String, Object> symtab)
//--------------------------------------------------------------------
{
this.symtab = symtab;
}   

public void setMathContext(MathContext mathContext) {

    this.mathContext = mathContext;
}

//----------------------------------------------------------------------
//EquationParserVisitor interface method implementations
//----------------------------------------------------------------------
public Object visit(SimpleNode node, Object data)
{
	// Fallback for node types with no overload of their own. It gives back the incoming data
	// unchanged, so the parent reads whatever result was already in it.
	LOGGER.log(Level.FINER, node + ": acceptor not implemented in subclass?");
    return data;
}

public Object visit(ASTStart node, Object data)
{
	// The incoming data is ignored. Each evaluation starts from a new ResultData, and an empty
	// equation gives the value 0.
	ResultData result = new ResultData();
	if (node.jjtGetNumChildren() > 0)
	{
		// The child's return value becomes the answer; for a lone identifier, that is the
		// ResultData from getValue, not the one built above.
		result = (ResultData) node.jjtGetChild(0).jjtAccept(this, result);
	}
	else
	{
		result.result = 0;
	}
	return result;
}

public Object visit(ASTAdd node, Object data)
{
ResultData result = (ResultData) data; 
    // The left value is copied to a local before the right child runs, because both children write
    // into the same ResultData. For 2+3, the left writes 2 (l=2), the right overwrites with 3
    // (r=3), and then 5 is stored.
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    Number r = (Number) ((ResultData)node.jjtGetChild(1).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().add(l, r, mathContext); 
    return result;
}

public Object visit(ASTSubtract node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    Number r = (Number) ((ResultData)node.jjtGetChild(1).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().subtract(l, r, mathContext); 
    return result;
}

public Object visit(ASTMult node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    Number r = (Number) ((ResultData)node.jjtGetChild(1).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().mult(l, r, mathContext); 
    return result;
}

public Object visit(ASTDiv node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    Number r = (Number) ((ResultData)node.jjtGetChild(1).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().divide(l, r, mathContext); 
    // a known-continuous result becomes unknown (null)
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTIdentifier node, Object data)
{
    // Returns the lookup's own ResultData instead of the shared one; the parent reads only its
    // result field.
    return getValue(node.getName());
}

public Object visit(ASTNumber node, Object data)
{
ResultData result = (ResultData) data; 
    // The literal is turned into a Number under the current MathContext, so the number type
    // follows that context.
    result.result = node.getValAsNumber(mathContext);
    return result;
}

public Object visit(ASTSin node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().sin(l, mathContext); 
    return result;
}

public Object visit(ASTCos node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().cos(l, mathContext); 
    return result;
}

public Object visit(ASTTan node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().tan(l, mathContext); 
    // Same downgrade as division: a known-continuous result becomes unknown, while FALSE or null
    // stay as they are.
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTAsin node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().asin(l, mathContext); 
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTAcos node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().acos(l, mathContext); 
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTAtan node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().atan(l, mathContext); 
    // Unlike tan, this leaves isContinuous unchanged.
    return result;
}

public Object visit(ASTSinh node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().sinh(l, mathContext); 
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTCosh node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().cosh(l, mathContext); 
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTTanh node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().tanh(l, mathContext); 
    return result;
}

public Object visit(ASTAsinh node, Object data)
{
ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().asinh(l, mathContext); 
    return result;
}

public Object visit(ASTAcosh node, Object data)
{
    ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().acosh(l, mathContext); 
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTAtanh node, Object data)
{
    ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().atanh(l, mathContext);
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTSqrt node, Object data)
{
 ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().sqrt(l, mathContext); 
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTAbs node, Object data)
{
    ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().abs(l, mathContext);
    return result;
}


public Object visit(ASTInt node, Object data)
{
    ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    // int() is evaluated as floor through the engine, for example 2.7 becomes 2 and -2.3 becomes
    // -3.
    result.result = mathContext.getMathEngine().floor(l, mathContext);
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}


public Object visit(ASTNaturalLog node, Object data)
{
    ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().naturalLog(l, mathContext); 
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTExp node, Object data)
{
    ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().exp(l, mathContext); 
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;    
}

public Object visit(ASTLog node, Object data)
{
    ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().log(l, mathContext); 
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTPower node, Object data)
{
    ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    Number r = (Number) ((ResultData)node.jjtGetChild(1).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().power(l, r, mathContext); 
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTNegative node, Object data)
{
    ResultData result = (ResultData) data; 
    Number l = (Number) ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    result.result = mathContext.getMathEngine().negative(l, mathContext); 
    return result;
}

public Object visit(ASTRand node, Object data)
{
    ResultData result = (ResultData) data; 
    // Takes no child; the value comes from the engine's random source, and a known-continuous flag
    // is downgraded to unknown.
    result.result = mathContext.getMathEngine().random(mathContext); 
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;
    return result;
}

public Object visit(ASTPI node, Object data)
{
    ResultData result = (ResultData) data; 
    result.result = mathContext.getMathEngine().pi(mathContext); 
    return result;
}

public Object visit(ASTe node, Object data)
{
    ResultData result = (ResultData) data; 
    result.result = mathContext.getMathEngine().e(mathContext); 
    return result;
}

public Object visit(ASTParenExpression node, Object data)
{
    ResultData result = (ResultData) data; 
    // Passes the inner value through and leaves the flag as the inner expression left it.
    result.result = ((ResultData)node.jjtGetChild(0).jjtAccept(this, result)).result;
    return result;
}

public Object visit(ASTFraction node, Object data) {
    ResultData result = (ResultData) data; 
    StringBuilder fraction = new StringBuilder();
    int child = 0;    
    
    // Three children mean a whole part comes first, joined to the rest by the unit separator. For
    // children 1, 2, 3 the text is "1", TOK_UNIT, "2", TOK_FRACTION, "3".
    if (node.jjtGetNumChildren() == 3) {
	Object whole = ((ResultData)node.jjtGetChild(child++).jjtAccept(this, result)).result;
	fraction.append(whole);
	fraction.append(TOK_UNIT);
    }
    // The post-increments keep the order whole, numerator, denominator whether or not a whole part
    // is present.
    Object numerator = ((ResultData) node.jjtGetChild(child++).jjtAccept(this, result)).result;
    Object denominator = ((ResultData) node.jjtGetChild(child++).jjtAccept(this, result)).result;
    fraction.append(numerator);
    fraction.append(TOK_FRACTION);
    fraction.append(denominator);

    // The fraction is rebuilt as text and parsed by the MathContext, so the number form it returns
    // depends on that context.
    result.result = mathContext.parseMathNumber(fraction.toString());
    result.isContinuous = (result.isContinuous == Boolean.TRUE) ? null : result.isContinuous;

    return result;
}

}
