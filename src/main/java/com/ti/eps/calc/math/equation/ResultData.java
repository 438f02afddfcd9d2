package com.ti.eps.calc.math.equation;

/**
 * What an evaluate visitor hands from node to node: the value so far and whether the equation is
 * continuous there (TRUE, FALSE or null for unknown).
 */
public class ResultData {

  public Object result;
  /**
   * Starts TRUE, so a result counts as continuous until a step says otherwise.
   */
  public Boolean isContinuous = Boolean.TRUE;
}
