package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathNumber;

/**
 * Key class to get and make the best use of the MathNumber class formatting data.
 */
public class MathNumberFormatter {
    public String htmlFormat(String label, MathNumber mathNum) {
        return htmlFormat(label, mathNum, null);
    }

    public String htmlFormat(String label, MathNumber mathNum, RenderMode renderMode) {
        StringBuffer rtn = new StringBuffer(180);
        //Build a table
        rtn.append("<table border='0' cellspacing='0' cellpadding='0'>");
        rtn.append("<tr>");
        rtn.append("<td width='6'></td>");

        rtn.append("<td align='center'>").append(label).append(":</td>");
        rtn.append("<td width='4'></td>");

        rtn.append("<td align='center'>");
        rtn.append(htmlFormat(mathNum, renderMode));
        rtn.append("</td>");
        
        rtn.append("<td width='6'></td>");

        rtn.append("</tr></table>");
        
        return rtn.toString();
    }
    
    public String htmlFormat(MathNumber mathNum) {
        return htmlFormat(mathNum, null);
    }

    public String htmlFormat(MathNumber mathNum, RenderMode renderMode) {
        // Any render mode other than null or FRACTION goes through that mode's converter; FRACTION
        // and null use the built-in fraction or decimal layout.
        if (renderMode != null && !renderMode.equals(RenderMode.FRACTION)) {
            //We have a custom render we need to use to format our MathNumbers
            //We can then return these values
            StringBuffer rtn = new StringBuffer(50);
            rtn.append("<table border='0' cellspacing='0' cellpadding='0'>");
            rtn.append("<tr>");
            rtn.append("<td align='center'>").append(renderMode.getMathNumberConverter().getMathNumber(mathNum).toString()).append("</td>");
            rtn.append("</tr></table>");
            return rtn.toString();
        }
        else  {
            //We need to use the default html formatting capabilities here in the MathNumberFormatter
            if (mathNum.isFraction()) {
                //Assemble and return the fraction
                return htmlFormatFraction(mathNum);
            }
            else {
                //Assemble the number as a decimal
                return htmlFormatNumber(mathNum.doubleValue());
            }
        }
    }
    
    public String formatNumber(double num) {
        //Let the calculator format the value
        return TiCalc.newMathNumber(DBUSDeviceCode.JAVA, num).toFormattedString();
    }
    
    private String htmlFormatNumber(double num) {
        StringBuffer rtn = new StringBuffer(50);
        rtn.append("<table border='0' cellspacing='0' cellpadding='0'>");
        rtn.append("<tr>");
        rtn.append("<td align='center'>").append(formatNumber(num)).append("</td>");
        rtn.append("</tr></table>");
        return rtn.toString();
    }
 
    private String htmlFormatFraction(MathNumber mathNum) {
        String fractionUnit = mathNum.getFractionUnit();
        // A whole part of "0" is hidden, so 0 3/4 shows as 3/4 with only the sign before it.
        if ("0".equals(fractionUnit)) fractionUnit = "";
        String fraction = mathNum.getFractionSign() + fractionUnit;
        StringBuffer rtn = new StringBuffer(180);
        rtn.append("<table border='0' cellspacing='0' cellpadding='0'>");
        rtn.append("<tr>");
        // The sign and whole part span both rows, to the left of the numerator over denominator;
        // the underline acts as the fraction bar.
        rtn.append("<td align='center' rowspan='2'>").append(fraction).append("</td>");
        rtn.append("<td align='center'><u>").append(mathNum.getFractionNumerator()).append("</u></td>");
        rtn.append("</tr><tr><td align='center' valign='top'>").append(mathNum.getFractionDenominator()).append("</td></tr></table>");
        return rtn.toString();
    }
}
