/*
 * Parses a byte stream into a tree rooted at ASTStart and keeps that tree for text, fraction and
 * numeric use. The constructor reads the stream once, through BinaryStreamReader into
 * EquationParser, and on success builds the four visitors and stores the text visitor's result.
 * getAsString, fractionIterator and evaluate each walk the same start node with their own visitor.
 * evaluate also clears the cached text, so getAsString recomputes it afterwards.
 */
package com.ti.eps.calc.z80.math.equation;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.calc.math.equation.ResultData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.Logger;

public class Equation extends EquationHandler {
	private EquationParser parser;
	private ASTStart startNode;
	private EquationEvaluateVisitor evaluateVisitor;
	private EquationDumpVisitor dumpVisitor;
	private EquationTextVisitor textVisitor;
	private EquationFractionTextVisitor fractionVisitor;
	private Object equation = new String();
	private String errorString;
	private String stringVal;
	private boolean isEmpty = false;

	private static final Logger logger = Logger.getLogger(Equation.class.getName());

	public Equation(InputStream is) {
		parseEquation(is);
	}

	private void parseEquation(InputStream strm) {
		// Parse and lexer failures never propagate; they set parseError and keep the message for
		// getAsString, and the byte position and character where the equation went wrong.
		Token head = null;
		try {
			// Checked before the parser reads anything, since available() reports only what is
			// still unread.
			if (strm.available() == 0)
				isEmpty = true;

			parser = new EquationParser(new BufferedReader(
					new BinaryStreamReader(strm)));
			// Taken before start() so that position can walk every token read after it.
			head = parser.token;
			startNode = parser.start();
			evaluateVisitor = new EquationEvaluateVisitor();
			dumpVisitor = new EquationDumpVisitor();
			textVisitor = new EquationTextVisitor();
			fractionVisitor = new EquationFractionTextVisitor();
			equation = startNode.jjtAccept(textVisitor, null);
			parseError = false;
		} catch (ParseException e) {
			parseError = true;
			errorString = e.getLocalizedMessage();
			// Stops at the offending token, the one after the last token consumed.
			errorIndex = position(head, e.currentToken.next);
			// A token with an empty image yields char 0.
			errorChar = e.currentToken.next.image.isEmpty() ? 0 : e.currentToken.next.image.charAt(0);
		} catch (TokenMgrError e) {
			parseError = true;
			errorString = e.getLocalizedMessage();
			// No offending token is known here, so every token read before the lexer failed is
			// counted.
			errorIndex = position(head, null);
			errorChar = (char) parser.token_source.curChar;
		} catch (java.io.IOException e) {
			parseError = true;
			errorString = e.getLocalizedMessage();
		}
	}

	/**
	 * The count of bytes in the tokens read before the given one; byte columns are not counted,
	 * since some tokens are line-end characters.
	 */
	private static int position(Token head, Token stop) {
		// Example: tokens 12, + and 3 with stop at 3 give 2 + 1 = 3; head itself is never counted.
		int position = 0;
		for (Token t = head.next; t != null && t != stop; t = t.next) {
			position += t.image.length();
		}
		return position;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	/**
	 * Returns the text version of the equation that was parsed
	 */
	public String getAsString() {
		// Cached text wins; evaluate sets it to null, so the next call rebuilds it.
		if (stringVal != null) {
			return stringVal;
		}
		// Emptiness is checked before validity, so an empty stream gives an empty string whatever
		// the parse result.
		if (isEmpty()) {
			return "";
		}
		if (!isValid()) {
			return errorString;
		}
		stringVal = equation.toString();
		return stringVal;
	}

	public FractionEquationIterator fractionIterator() {
		// Returns null when the equation is not valid; a null visitor result gives an iterator
		// over an empty equation element.
		if (isValid()) {
			Object fraction = startNode.jjtAccept(fractionVisitor, null);
			if (fraction != null) {
				return new FractionEquationIterator(fraction.toString());
			} else {
				return new FractionEquationIterator("<equation></equation>");
			}
		}
		return null;
	}

	public byte[] getAsNative(DBUSDeviceCode deviceType)
			throws IllegalArgumentException {
		throw new IllegalArgumentException("Unsupported device type "
				+ deviceType);
	}

	String dump() {
		// startNode is set only by a successful parse.
		return startNode.jjtAccept(dumpVisitor, null).toString();
	}

	@Override
	public Number evaluate(Map<String, Object> symbolTable, MathContext mathContext) {
		if (isEmpty()) {
			throw new IllegalStateException("Equation is empty");
		}
		if (!isValid()) {
			throw new IllegalStateException("Equation was not recognized");
		}
		// The visitor is shared, so symbols and context are set on it before each walk.
		evaluateVisitor.setSymbolTable(symbolTable);
		evaluateVisitor.setMathContext(mathContext);
		stringVal = null;
		Object val = startNode.jjtAccept(evaluateVisitor, null);
		ResultData result = (ResultData) val;
		val = result.result;
		isContinuous = result.isContinuous;
		// Infinite or NaN results, of either number type, force isContinuous to false after
		// finishEvaluation.
		if (val instanceof Number) {
			val = mathContext.getMathEngine().finishEvaluation((Number) val, mathContext);
			if (val instanceof Double) {
				Double d = (Double) val;
				if (d.isInfinite() || d.isNaN()) {
					isContinuous = Boolean.FALSE;
				}
			} else if (val instanceof MathNumber) {
				MathNumber mn = (MathNumber) val;
				if (mn.isInfinite() || mn.isNaN()) {
					isContinuous = Boolean.FALSE;
				}
			}

			return (Number) val;
		}
		// Non-numeric results are parsed from their text; Double.valueOf throws
		// NumberFormatException if that text is not a number.
		return Double.valueOf(val.toString());
	}
}
