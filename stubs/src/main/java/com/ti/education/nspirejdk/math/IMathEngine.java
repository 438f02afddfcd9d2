// Stand-in for the SDK's computer-algebra engine interface: evaluates a command given as text.
package com.ti.education.nspirejdk.math;

public interface IMathEngine {

  String eval(String command) throws TIMathException;
}
