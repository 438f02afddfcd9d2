// Stand-in for the SDK's math exception: what the stand-in engine throws for text it cannot compute.
package com.ti.education.nspirejdk.math;

public class TIMathException extends Exception {

  public TIMathException(String message) {
    super(message);
  }
}
