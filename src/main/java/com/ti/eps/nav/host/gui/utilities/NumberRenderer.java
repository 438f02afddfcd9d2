package com.ti.eps.nav.host.gui.utilities;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.gui.activities.ActivityGrapherStrings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * NumberRenderer is a generic Default Table Cell Renderer, used to display
 * {@link MathNumber} objects such as {@link Z80Number}.
 */
public class NumberRenderer
    extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;
    private static final int UNIT_FRAC_SEP_WIDTH = 3;
    private static final int BORDER_THICKNESS = 1;
    private static final int FRACTION_BAR_HEIGHT = 1;
    
    private boolean isFractionHeight = false;
    private Object value;
    private Dimension preferredSize = new Dimension();

    /**
     * Creates a default NumberRenderer.
     */
    public NumberRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * Creates an NumberRenderer with a user defined font.
     * 
     * @param font font style to use for the renderer
     */
    public NumberRenderer(final Font font) {
        this();
        setFont(font);
    }

    /**
     * Returns the default table cell renderer.
     * 
     * @param table  the JTable that is asking the
     *                    renderer to draw; can be null
     * @param value  the value of the cell to be rendered.  It is
     *                    up to the specific renderer to interpret
     *                    and draw the value.  For example, if
     *                    value is the string "true", it could be
     *                    rendered as a string or it could be rendered
     *                    as a check box that is checked.  null is a
     *                    valid value
     * @param isSelected  true is the cell is to be rendered with the
     *                    selection highlighted; otherwise false
     * @param hasFocus true if cell has focus
     * @param row the row index of the cell being drawn.  When
     *                    drawing the header, the value of
     *                    row is -1
     * @param column the column index of the cell being drawn
     * 
     * @return DefaultTableCellRenderer Component
     */
    public Component getTableCellRendererComponent(
            final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus,
            final int row, final int column) {

        return super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
    }

    /**
     * Sets the cell values.
     * 
     * @param value to set
     */
    public void setValue(final Object value) {
    	this.value = updateValue(value);
        super.setValue(this.value);
    }

    protected Object updateValue(final Object value) {
    	Object newValue = value;
        // Only non-fraction Z80Numbers become text. Fractions stay MathNumber so paintComponent
        // can stack them. Any other value passes through unchanged.
        if (value != null && value instanceof Z80Number && 
        		!((Z80Number) value).isFraction()) {
            Z80Number z80Number = ((Z80Number) value).round();
            String number = z80Number.toString();
            // Infinity and NaN show the localized not-a-number text rather than the raw number
            // string.
            if (z80Number.isInfinite() || z80Number.isNaN()) {
                number = ActivityGrapherStrings.
                lookupMessage("activities.EquationTable.NotANumber.text");
            }
            // Whole numbers lose the trailing ".0". Example: "42.0" becomes "42".
            if (number.endsWith(".0")) {
                number = number.substring(0, number.lastIndexOf("."));
            }
            newValue = number;
        }
        return newValue;
    }
	
    /**
     * Forces the fraction handled.
     */
    public void forceFractionHeight() {
        isFractionHeight = true;
    }

    /**
     * Returns the preferred size.
     */
    public Dimension getPreferredSize() {
        FontMetrics fontMetrics = getFontMetrics(getFont());

        // sets the width for a sample mixed number (e.g. "1000 1000")
        int width = fontMetrics.stringWidth("1000 1000");
        int height = fontMetrics.getHeight();
        int fracHeight = (2 
                * fontMetrics.getHeight() + FRACTION_BAR_HEIGHT);

        boolean isFraction = false;
        // After updateValue, only fractional numbers remain MathNumber, so only they get the
        // two-line height.
        if(value instanceof MathNumber) {
            isFraction = ((MathNumber)value).isFraction();
        }

        preferredSize.setSize(width, (isFractionHeight || isFraction) ? fracHeight : height);
        return preferredSize;
    }

    /**
     * Paints the component.
     * 
     * @param g Graphics
     */
    protected void paintComponent(Graphics g) {
    	if (value instanceof MathNumber && ((MathNumber)value).isFraction()) {
    		MathNumber fraction = (MathNumber)value;
    		FontMetrics fontMetrics = getFontMetrics(getFont());
    		Dimension size = getSize();
    		
    		String integer = fraction.getFractionUnit();
    		// A zero whole part is hidden, so a proper fraction shows only its sign and the
    		// stacked fraction.
    		if("0".equals(integer)) {
    			integer = "";
    		}
    		
    		String whole = fraction.getFractionSign() + integer;
    		
    		String numerator = fraction.getFractionNumerator();
    		String denominator = fraction.getFractionDenominator();
    		
    		int wholeWidth = fontMetrics.stringWidth(whole);
    		int wholeHeight = fontMetrics.getMaxAscent();   
    		
    		int numWidth = fontMetrics.stringWidth(numerator);
            int numHeight = fontMetrics.getMaxAscent();
            
            int denWidth = fontMetrics.stringWidth(denominator);
            int denHeight = fontMetrics.getMaxAscent();
            
    		int w = Math.max(numWidth, denWidth);
    		// The fraction is right-aligned one border pixel from the edge, matching the RIGHT
    		// alignment used for plain numbers. The whole part is placed to its left, after a
    		// 3-pixel gap.
    		int x = size.width - (BORDER_THICKNESS) - w;
    		int baseline = (numHeight) + (BORDER_THICKNESS) + (FRACTION_BAR_HEIGHT);
    		
    		// position the different parts of the fraction
    		int startXPosition = x; 
    		int endXPosition = size.width - (BORDER_THICKNESS);
    		int startXPositionNum = 
    			x + (w - numWidth) / 2;
    		int startXPositionDen = 
    			x + (w - denWidth) / 2;
    		int numYPos = (numHeight);
    		int startYPosition = baseline;
    		int endYPosition = baseline;
    		int denYPos = baseline + (FRACTION_BAR_HEIGHT) + (denHeight);
    		
    		int startXPositionWhole = x - (UNIT_FRAC_SEP_WIDTH) - wholeWidth;
    		// The whole part's baseline sits half an ascent below the bar, which roughly centres
    		// it vertically against the stacked fraction.
    		int wholeYPos = baseline - (FRACTION_BAR_HEIGHT)
    			+ (wholeHeight / 2);
    		
    		Graphics2D g2d = (Graphics2D) g;
    		
    		if (isOpaque()) {
                g2d.setColor(getBackground());
                g2d.fillRect(0, 0, getWidth(), getHeight());
            }

    		// paint the parts of the fraction in the proper location
    		g2d.setColor(getForeground());
    		g2d.drawString(whole, startXPositionWhole, wholeYPos);
    		g2d.drawString(numerator, startXPositionNum, numYPos);
    		g2d.drawLine(startXPosition, startYPosition, 
    				endXPosition, endYPosition);
    		g2d.drawString(denominator, startXPositionDen, denYPos);
    	}
    	else {
            super.paintComponent(g);
    	}
    }
}
