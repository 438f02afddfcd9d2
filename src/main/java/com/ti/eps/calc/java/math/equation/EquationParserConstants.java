/*
 * Fixes the integer kind of each token the equation parser knows, plus the DEFAULT lexical state.
 * tokenImage gives each kind's display text, looked up by that kind number.
 */
package com.ti.eps.calc.java.math.equation;

public interface EquationParserConstants {

  int EOF = 0;
  int IDENTIFIER = 1;
  int PARAM = 2;
  int NUMBER_LITERAL = 3;
  int LETTER = 4;
  int DIGIT = 5;
  int EXPONENT = 6;
  int DECIMAL_POINT = 7;
  int FRACTION_LITERAL = 8;
  /**
   * The characters of the unit and fraction literals are the same ones EquationEvaluateVisitor
   * uses to rebuild fraction text.
   */
  int UNIT_LITERAL = 9;
  int SIN_LITERAL = 10;
  int COS_LITERAL = 11;
  int TAN_LITERAL = 12;
  int ASIN_LITERAL = 13;
  int ACOS_LITERAL = 14;
  int ATAN_LITERAL = 15;
  int SINH_LITERAL = 16;
  int COSH_LITERAL = 17;
  int TANH_LITERAL = 18;
  int ASINH_LITERAL = 19;
  int ACOSH_LITERAL = 20;
  int ATANH_LITERAL = 21;
  int SQRT_LITERAL = 22;
  int ABS_LITERAL = 23;
  int INT_LITERAL = 24;
  int NATURAL_LOG_LITERAL = 25;
  int EXP_LITERAL = 26;
  int LOG_LITERAL = 27;
  int RAND_LITERAL = 28;
  int ADDITION_LITERAL = 29;
  int SUBTRACTION_LITERAL = 30;
  int MULTIPLICATION_LITERAL = 31;
  int DIVISION_LITERAL = 32;
  int POWER_LITERAL = 33;
  int LPAREN_LITERAL = 34;
  int RPAREN_LITERAL = 35;
  int NEGATIVE_LITERAL = 36;
  int PI_LITERAL = 37;
  int E_LITERAL = 38;

  /**
   * Lexical state number, not a token kind; it shares the value 0 with EOF without clashing.
   */
  int DEFAULT = 0;

  /**
   * The index of each entry is its token kind, so entries must stay in the same order as the
   * constants above. Quoted entries are literal text and angle-bracketed ones name patterns; for
   * example, entry 10 (SIN_LITERAL) shows that function tokens include their opening parenthesis.
   */
  String[] tokenImage = {
    "<EOF>",
    "<IDENTIFIER>",
    "<PARAM>",
    "<NUMBER_LITERAL>",
    "<LETTER>",
    "<DIGIT>",
    "<EXPONENT>",
    "\".\"",
    "\"\\uf01e\"",
    "\"\\u2423\"",
    "\"sin(\"",
    "\"cos(\"",
    "\"tan(\"",
    "\"Arcsin(\"",
    "\"Arccos(\"",
    "\"Arctan(\"",
    "\"sinh(\"",
    "\"cosh(\"",
    "\"tanh(\"",
    "\"Arcsinh(\"",
    "\"Arccosh(\"",
    "\"Arctanh(\"",
    "\"sqrt(\"",
    "\"abs(\"",
    "\"int(\"",
    "\"ln(\"",
    "\"exp(\"",
    "\"log(\"",
    "\"rand\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "\"^\"",
    "\"(\"",
    "\")\"",
    "\"\\u00b0\"",
    "\"PI\"",
    "\"e\"",
  };

}
