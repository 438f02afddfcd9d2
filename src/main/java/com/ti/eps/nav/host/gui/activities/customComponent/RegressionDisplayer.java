package com.ti.eps.nav.host.gui.activities.customComponent;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.education.nspirejdk.math.TIMathException;
import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.nspire.NspireUserEquation;
import com.ti.eps.nav.host.gui.activities.ActivityGrapherStrings;
import com.ti.eps.nav.host.gui.activities.PlotOption;
import com.ti.eps.nav.host.gui.activities.UserEquation;
import com.ti.eps.nav.host.gui.activities.grapher.Grapher;
import com.ti.eps.nav.host.gui.activities.grapher.GrapherTransformations;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This RegressionDisplayer draws regression based on the regression algorithm
 * passed in.
 */
public class RegressionDisplayer extends CustomComponentDataDisplayer {
  private static final String REGRESSION_EQUATION_PREFIX = "r(x)=";
  
  private final static Logger LOGGER = Logger.getLogger(RegressionDisplayer.class.getSimpleName());

  private RegressionAlgorithm regressionAlgorithm;
  private UserEquation regressionEquation;
  private Shape shape;
  private PlotOption plotOption;

  /**
   * Make a new RegressionDisplayer Object with the given algorithm.
   * 
   * @param regressionAlgorithm
   *          algorithm to find a regression curve
   */
  public RegressionDisplayer(RegressionAlgorithm regressionAlgorithm) {
    this.regressionAlgorithm = regressionAlgorithm;
  }

  @Override
  public void paintComponent(Grapher grapher, Graphics2D g,
      GrapherTransformations g_trans, CustomComponentDataSelector selector) {
    // The regression is recomputed on every paint, so the equation and shape always come from the
    // latest data.
    regressionEquation = getRegressionEquation(this.regressionAlgorithm.getRegression(selector, plotOption));
    drawEquationLine(this.regressionEquation, grapher, g);
  }
  
  /**
   * A placeholder participant used only so a UserEquation can be built; compareTo always returns
   * -1.
   */
  private static final IParticipant DUMMY = new IParticipant() {
    @Override
    public String getDisplayID() {
      return "DUMMY";
    }

    public int compareTo(Object another) {
      return -1;
    }

    @Override
    public String getDisplayableName() {
      return getDisplayID();
    }

    @Override
    public boolean isTeacher() {
      return false;
    }
  };


  /**
   * Replaces the U+2212 minus signs of the regression string with ASCII
   * hyphens, expands the expression with the math engine and wraps the result
   * in a UserEquation.
   * @param regression the regression
   * @return UserEquation containing the regression string
   */
  public UserEquation getRegressionEquation(Regression regression){    
       String exp = regression.getStringRepresentation().replace('\u2212', '-');
       try {
        // If evaluation fails, the unexpanded text is still used.
        exp = NspireJDK.getMathEngine().eval("expand(" + exp + ",x)");
      } catch (TIMathException e) {
        LOGGER.log(Level.SEVERE,e.getMessage(),e);
      }
       // The engine's output may contain U+2212 minus signs again, so they are replaced a second
       // time.
       exp = exp.replace('\u2212', '-');
       UserEquation ue = new UserEquation(DUMMY, "Y=", new Equation("0"));
       ue.setTargetEquation(new NspireUserEquation(exp));
    return ue;
  }

  /**
   * 
   * @param eq
   * @param grapher
   * @param g
   */
  private void drawEquationLine(UserEquation eq, Grapher grapher, Graphics2D g) {
    // Drawing goes to a copy so the color, stroke and hints do not leak into the caller's
    // Graphics2D.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setColor(getColor());
    g2.setStroke(new BasicStroke(3));
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    
    // The shape is saved for getShape, which returns null until the first paint.
    this.shape = grapher.getShapeFromEquation(eq);
    g2.draw(shape);
    g2.dispose();
  }

  @Override
  /**
   * Returns the shape of the last drawn regression line.
   */
  public Shape getShape() {
    return shape;
  }
  
  @Override
  /**
   * Returns an HTML representation of this component to be displayed in a td area
   * 
   * @return the html string representation 
   */
  public String getAsHtml() {    
    if(this.regressionEquation == null) return "";
      return this.regressionAlgorithm.getTitleHTML() 
          + this.regressionEquation.getAsHtml();

  }

  @Override
  /**
   * @return an Nspire .2eq Editor compatible line representing this object
   */
  public String getAs2DEditorLine() {
        // must append the index of the associated plot option
        String text = "";
        if( plotOption != null ) {
          text = ActivityGrapherStrings.lookupMessage("activities.plotChooser.plot.text") + " ";
          // Plot IDs count from 0, the displayed index from 1.
          int plotIndex = this.plotOption.getPlotID()  + 1;
          text = text + plotIndex + ": ";
        }
        
        // Before the first paint there is no regression equation, and so no line, as in getAsHtml.
        if (this.regressionEquation == null) return "";
        return UserEquation.EQUATION_INDICATOR + "{" + text + REGRESSION_EQUATION_PREFIX + regressionEquation.getAsString() + "}\n";
    
  }

  /**
   * Sets the plot option which owns this component
   * @param plotOption
   */
  public void setPlotOption(PlotOption plotOption) {
    this.plotOption =  plotOption;
  }

  /**
   * Gets the plot option which owns this component
   * @return the plotOption
   */
  public PlotOption getPlotOption() {
    return plotOption;
  }  

}
