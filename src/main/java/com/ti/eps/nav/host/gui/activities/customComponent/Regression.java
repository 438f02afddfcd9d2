package com.ti.eps.nav.host.gui.activities.customComponent;

/**
 * This class provides a data structure for 
 * the components of a regression function.
 *
 * <p>Usage:</p>
 * Should be used for any custom regression algorithms
 * 
 */
public class Regression {
 
 private String stringRep;
 
 /**
  * Constructs a new Regression with the given string representation
  * @param stringRep 
  *         String containing the representation of the line
  */
 public Regression(String stringRep){
   // The text is either an equation or a status message, with nothing to tell them apart.
   this.stringRep = stringRep;
 }
 
 /**
  * Return the String representation
  * @return String
  */
 public String getStringRepresentation(){
  return this.stringRep;
 }
 
 

}
