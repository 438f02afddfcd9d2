package com.ti.eps.nav.host.gui.activities.customComponent;

import com.ti.eps.nav.host.gui.activities.PlotOption;
import com.ti.eps.nav.host.gui.activities.UserData;
import com.ti.eps.nav.host.gui.activities.UserPoint;
import com.ti.eps.nav.host.gui.activities.UserTuple;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Finds the linear least square regression curve.
 *
 * <p>Usage:</p>
 * <ul>
 * <li>Use this as the algorithm parameter of a RegressionDisplayer
 * </ul>
 */
public class LinearLeastSquaresRegression implements RegressionAlgorithm {
  private final static Logger LOGGER = Logger.getLogger(LinearLeastSquaresRegression.class.getSimpleName());
  

  @Override
  public Regression getRegression(CustomComponentDataSelector selector, PlotOption plotOption) {    
    int n = 0;
    double sumx = 0, sumy = 0, sumxy = 0, sumx2 = 0;
    // x and y are the plot's lists; without a plot option they are components 0 and 1.
    String x = plotOption == null ? null : plotOption.getPlotGroupX();
    String y = plotOption == null ? null : plotOption.getPlotGroupY();
    
    List<? extends UserData> data = selector.getUserData();

    if (data != null && data.size() > 0) {      
      Iterator<? extends UserData> itr = data.iterator();
      while (itr.hasNext()) {
        UserData obj = itr.next();        
        double xi = 0;
        double yi = 0;
        if (obj instanceof UserTuple) {
          UserTuple p = (UserTuple)obj;
          if(isNonUserPoint(p))  //ignore non-user points
            continue;
            
          /* Extract the coordinate values */
          xi = (x == null ? p.getValue(0) : p.getValue(x)).doubleValue();
          yi = (y == null ? p.getValue(1) : p.getValue(y)).doubleValue();
          
          // A point is dropped when either coordinate is NaN, so n counts only complete pairs.
          if (!Double.isNaN(xi) && !Double.isNaN(yi)) {
            sumx += xi;
            sumy += yi;
            sumxy += xi * yi;
            sumx2 += xi * xi;
            n++;
          }
        }
      }
      if (n > 0) {
        return getMyRegressionLine(n, sumx, sumy, sumxy, sumx2);
      } else {
        // NO POINTS means data exists but none was usable; an empty list gives Invalid Equation
        // instead.
        return new Regression("NO POINTS");
      }
    }
    return new Regression("Invalid Equation");
  }
  
  private boolean isNonUserPoint(UserTuple p){
    if(p instanceof UserPoint)
        return ((UserPoint)p).isNonUserPoint();
    else
      return false;
  }

  /**
   * Gets the string representation of the regression line based on data that
   *         has been passed in.
   * 
   * @param n
   * @param sumx
   * @param sumy
   * @param sumxy
   * @param sumx2
   * @return a string of the regression line.
   */
  private Regression getMyRegressionLine(int n, double sumx, double sumy,
      double sumxy, double sumx2) {
    double slope, yIntercept;
    double denom = n * sumx2 - sumx * sumx;
    // A zero denominator happens when all x values are equal or n is 1; the tiny substitute gives
    // a huge finite slope instead of infinity or NaN.
    if(denom == 0) // avoid division by zero
      denom = 0.00001;
    slope = (n * sumxy - sumx * sumy) / denom;
    // With points (1,2) and (2,4): n=2, sumx=3, sumy=6, sumxy=10, sumx2=5, denom=1, slope=2,
    // intercept 0.
    yIntercept = (sumy - (slope * sumx)) / n;
    DecimalFormat df2 = new DecimalFormat("#.##");
    try{
      // Round-tripping through the format keeps two decimals; a locale that writes a decimal comma
      // can make parsing fail, which is only logged.
      yIntercept = Double.parseDouble(df2.format(yIntercept));
      slope = Double.parseDouble(df2.format(slope));
    }catch(Exception e){
    LOGGER.log(Level.SEVERE,
   "++++REGRESSION EXCEPTION"+e.getMessage(),e);
    LOGGER.info("++++   +++++++    ++++++");
    LOGGER.log(Level.SEVERE,"Numbers were "+yIntercept+" and "+slope);
    }
    // A negative intercept gives text like "2.0x+-1.5", which the displayer passes to expand.
    return new Regression(slope + "x+" + yIntercept);
  }

  @Override
  public String getTitleHTML() {    
    return "<b>Least-Squares Regression.</b><br>"; 
  }
 
  @Override
  /** The regression of components 0 and 1.
   * 
   */
  public Regression getRegression(CustomComponentDataSelector selector) {
    return getRegression(selector, null);
  }

}
