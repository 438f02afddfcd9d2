/*
 * Parses equation text once at construction into an ASTStart tree, then serves that tree through
 * visitors: a text form cached by getAsString, a fraction-markup form for fractionIterator, and a
 * numeric value from evaluate using a symbol table and MathContext. Parse failures do not throw;
 * they set the inherited parseError, errorChar and errorIndex and keep the parser's message, so
 * callers check isValid before evaluating. Empty input counts as valid, while evaluate rejects
 * both empty and invalid equations with IllegalStateException.
 */
package com.ti.eps.calc.java.math.equation;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.calc.math.equation.ResultData;
import com.ti.eps.calc.math.equation.UnsupportedTokenException;

import java.io.Reader;
import java.io.StringReader;
import java.util.Map;
import java.util.logging.Logger;

public class Equation extends EquationHandler {
  
  private static final Logger logger = Logger.getLogger(Equation.class.getName());

  protected EquationParser parser;
  protected ASTStart startNode;

  protected EquationEvaluateVisitor evaluateVisitor;
  protected EquationDumpVisitor dumpVisitor;
  protected EquationTextVisitor textVisitor;
  protected EquationFractionTextVisitor fractionVisitor;

  /**
   * Parser message, returned by getAsString while the equation is invalid.
   */
  protected String errorString;
  
  /**
   * Empty until parsing succeeds; then it holds the text visitor's result, whose toString feeds
   * getAsString.
   */
  protected Object equation = new String();
  private String stringVal;

  public Equation(Reader reader) {
    parseEquation(reader);
  }

  public Equation(String equation) {
    this(new StringReader(equation));
  }
  
  /**
   * Leaves parser, startNode and the visitors null, so isEmpty returns false.
   */
  protected Equation() {
  }

  private void parseEquation(Reader reader) {
    try {
      parser = new EquationParser(reader);
      // The visitors are created only after start() returns, so they stay null when parsing fails.
      startNode = parser.start();
      evaluateVisitor = new EquationEvaluateVisitor();
      dumpVisitor = new EquationDumpVisitor();
      textVisitor = new EquationTextVisitor();
      fractionVisitor = new EquationFractionTextVisitor();

      // The text form is built eagerly; parseError is cleared before the fraction check, which may
      // set it again.
      equation = startNode.jjtAccept(textVisitor, null);
      parseError = false;
      checkFracinFrac();
    } catch (ParseException e) {
      parseError = !this.isEmpty();
      errorString = e.getLocalizedMessage();
    } catch (TokenMgrError e) {
      parseError = !this.isEmpty();
      // parser.token is the last token consumed, so errorIndex is the end column of the text read
      // before the character the lexer rejected.
      errorChar = (char) parser.token_source.curChar;
      errorIndex = parser.token.endColumn;
      errorString = e.getLocalizedMessage();
    }
  }

  // Flags a fraction that opens inside another fraction as a parse error.
  private void checkFracinFrac() {
    if (isEmpty()){
      return;
    }
    String input = fractionIterator().getEquation();
    int i = 0;
    // For each opening tag, another opening tag before the next closing tag, or with no closing
    // tag left, means nesting; in "<fraction>a<fraction>b</fraction></fraction>" the second
    // opening at 11 precedes the first closing at 22, so it is flagged.
    while ((i = input.indexOf("<fraction>", i)) != -1) {
      // Stepping past the match stops indexOf from finding the same tag again.
      i++;
      int nextFracEnd = input.indexOf("</fraction>", i);
      int nextFracStart = input.indexOf("<fraction>", i);
      if (nextFracStart != -1) {
        if (nextFracEnd == -1 || nextFracStart < nextFracEnd) {
          input = getAsString();
          parseError = true;
          errorChar = '/';
          errorIndex = input.indexOf('\uf01e', input.indexOf('\uf01e') + 1);
        } else {
          i = nextFracStart;
        }
      }
    }
  }

  public boolean isValid() {
    // Empty counts as valid whatever parseError holds.
    return (this.isEmpty() || !this.parseError);
  }

  public boolean isEmpty() {
    // False when construction produced no tree.
    return (startNode != null && startNode.isEmpty());
  }

  public String getAsString() {
    // A cached value wins over any later change in parse state; evaluate clears the cache.
    if (stringVal != null) {
      return stringVal;
    }
    if (isEmpty()) {
      return "";
    }
    if (!isValid()) {
      // Invalid equations return the parser's message, which is not cached.
      return errorString;
    }
    stringVal = equation.toString();
    return stringVal;
  }

  public FractionEquationIterator fractionIterator() {
    try {
      // Runs the fraction visitor afresh on every call; any exception, including one from a null
      // startNode, yields null.
      Object result = startNode.jjtAccept(fractionVisitor, null);
      String input = result.toString();
      return new FractionEquationIterator(input);

    } catch (Exception e) {
      return null;
    }
  }

  public Number evaluate(Map<String,Object> symbolTable, MathContext context) {
    if (isEmpty()) {
      throw new IllegalStateException("Equation is empty");
    }
    if (!isValid()) {
      throw new IllegalStateException("Equation was not recognized " + getAsString());
    }
    // The visitor is shared, so each call replaces the table and context left by the previous one.
    evaluateVisitor.setSymbolTable(symbolTable);
    evaluateVisitor.setMathContext(context);
    stringVal = null;
    ResultData result = (ResultData) startNode.jjtAccept(evaluateVisitor, null);
    Object evaluatedResult = result.result;
    // The visitor's continuity flag is kept unless the finished value is infinite or NaN; a
    // finished Double of Infinity, for example, sets it to FALSE.
    isContinuous = result.isContinuous;
    if (evaluatedResult instanceof Number) {
      // Only Number results go through the engine's finishEvaluation, and only Double and
      // MathNumber results get the infinity and NaN check.
      Number r = context.getMathEngine().finishEvaluation((Number) evaluatedResult, context);
      if (r instanceof Double) {
        if (((Double)r).isInfinite() || ((Double)r).isNaN()) {
          isContinuous = Boolean.FALSE;
        }
      } else if (r instanceof MathNumber){
        if (((MathNumber)r).isInfinite() || ((MathNumber)r).isNaN()) {
          isContinuous = Boolean.FALSE;
        }
      }
      return r;
    } else {
      // Other results are parsed from their text, so "2.5" yields 2.5 and unparsable text throws
      // NumberFormatException.
      return Double.valueOf(evaluatedResult.toString());
    }
  }

  /**
   * The equation's text form in the device's token string; null when it is empty or not valid.
   */
  @Override
  public byte[] getAsNative(DBUSDeviceCode deviceCode) throws IllegalArgumentException, UnsupportedTokenException {
    if (isEmpty() || !isValid()) {
      return null;
    }
    return TiCalc.newTokenString(deviceCode, getAsString()).toBytes();
  }
    
}
