package com.ti.eps.nav.host.gui.utilities;

import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.nav.host.gui.activities.UserEquation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * EquationRenderer is a generic Default Table Cell Renderer, used to display
 * {@link UserEquation} objects.
 */
public class EquationRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;
    private static final int UNIT_FRAC_SEP_WIDTH = 3;
    private static final int BORDER_THICKNESS = 1;
    private static final int FRACTION_BAR_HEIGHT = 1;
    
    private boolean isFractionHeight = false;
    private Object value;
    private boolean hasFraction;
    private Dimension preferredSize = new Dimension();

    /**
     * Marks a fraction inside an equation's string form. Only its presence is tested.
     */
    private static final String FRAC_CHAR = "\uf01e";

    /**
     * Creates a default EquationRenderer.
     * 
     */
    public EquationRenderer() {
        super();
    }

    /**
     * Creates an EquationRenderer with a user defined font. 
     * 
     * @param font font style to use for the renderer
     */
    public EquationRenderer(final Font font) {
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
     * @param hasFocus	true if cell has focus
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
        if (value instanceof UserEquation) {
            UserEquation userEquation = (UserEquation) value;
            // Invalid equations are never drawn as fractions, even if their text contains the
            // marker.
            hasFraction = userEquation.isValid()
                    && userEquation.getAsString().contains(FRAC_CHAR);

        } else if (value instanceof EquationHandler) {
            hasFraction = ((EquationHandler) value).isValid()
                    && ((EquationHandler) value).getAsString().contains(
                            FRAC_CHAR);
        } else if (value instanceof FractionEquationIterator) {
            hasFraction = ((FractionEquationIterator) value).getEquation().contains("<fraction>");
        } else {
            hasFraction = false;
        }

        // This is kept for paintComponent, which draws by the raw type rather than by the text the
        // superclass sets.
        this.value = value;

        super.setValue(value);
    }

    /**
     * Forces the fraction handled.
     */
    public void forceFractionHeight() {
        // The flag is never cleared, so once it is forced, every later value gets the two-line
        // height.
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
        int fracHeight = (2 * 
                fontMetrics.getHeight() + FRACTION_BAR_HEIGHT);

        preferredSize.setSize(width, (isFractionHeight
                || hasFraction) ? fracHeight : height);

        return preferredSize;
    }

    /**
     * Paints the component.
     * 
     * @param g Graphics
     */
    protected void paintComponent(final Graphics g) {

        // A FractionEquationIterator passed in directly is consumed here and not reset. This
        // differs from the static paintEquation, which resets it first.
        if (value instanceof UserEquation
                || value instanceof FractionEquationIterator
                || value instanceof EquationHandler) {

            FractionEquationIterator feq = null;
            if (value instanceof UserEquation) {
                feq = ((UserEquation) value)
                        .getTargetEquation()
                        .fractionIterator();
            } else {
                if (value instanceof EquationHandler) {
                    feq = ((EquationHandler) value).fractionIterator();
                } else {
                    feq = (FractionEquationIterator) value;
                }
            }

            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(getForeground());
            }

            // Without the marker, or without fraction parts to draw, the string form is drawn
            // vertically centred. Example: height 20, ascent 12, descent 4 gives a baseline of
            // top + 10 + 6 - 2 = top + 14.
            if (!hasFraction || feq == null) {
                String equation = String.valueOf(value);
                if (value instanceof EquationHandler) {
                    equation = ((EquationHandler) value).getAsString();
                }
                FontMetrics fontMetrics = g.getFontMetrics();
                Insets insets = getInsets();
                int height = this.getHeight();

                g.drawString(equation,
                        insets.left,
                        insets.top + (height / 2)
                                + (fontMetrics.getMaxAscent() / 2)
                                - (fontMetrics.getMaxDescent() / 2));

                return;
            }

            // The layout stacks the numerator above a 1-pixel bar and the denominator below it,
            // starting one border pixel in from the top-left.
            FontMetrics fontMetrics = getFontMetrics(getFont());
            int ascent = fontMetrics.getMaxAscent();
            int baseline = BORDER_THICKNESS + ascent;
            int x = BORDER_THICKNESS;

            String numerator = null;
            while (feq.hasNext()) {
                String fracPart = feq.next();
                // A non-fraction part ends any numerator still pending, so a numerator with no
                // denominator after it is dropped.
                if (!feq.isFractionPart()) {
                    numerator = null;
                    if (fracPart.length() > 0) {
                        g.drawString(fracPart,
                                x,
                                baseline
                                        - FRACTION_BAR_HEIGHT + ascent / 2);
                        x += fontMetrics.stringWidth(fracPart)
                                + UNIT_FRAC_SEP_WIDTH;
                    }
                    continue;
                } else if (feq.isNumerator()) {
                    // The numerator is held until its denominator arrives, because the bar width
                    // depends on both.
                    numerator = fracPart;
                    continue;
                }

                int numWidth =
                    fontMetrics.stringWidth(numerator);
                int denWidth =
                    fontMetrics.stringWidth(fracPart);
                // Both parts are centred over a bar as wide as the wider one. Example: widths 14
                // and 20 give a bar of 20, with the numerator shifted 3 pixels right.
                int w = Math.max(numWidth, denWidth);

                g.drawLine(x, baseline, x + w - 1, baseline);
                g.drawString(numerator,
                        x + (w / 2 - numWidth / 2),
                        baseline - FRACTION_BAR_HEIGHT);
                g.drawString(fracPart,
                        x + (w / 2 - denWidth / 2),
                        baseline + ascent);

                x += w;
            }

        } else {
            super.paintComponent(g);
        }
    }

    /**
     * Paints UserEquation object in the graphics component.
     * 
     * @param g Graphics
     * @param component parent component in which to paint
     * @param valueToRender UserEquation object to paint
     */
    public static void paintEquation(final Graphics g,
            final JComponent component, final Object valueToRender) {

        if (component.isOpaque()) {
            g.setColor(component.getBackground());
            g.fillRect(0, 0, component.getWidth(), component.getHeight());
            g.setColor(component.getForeground());
        }

        paintEquation(g, component, valueToRender, new Rectangle(
                component.getInsets().left, 0,
                component.getWidth(), component.getHeight()));
    }

    /**
     * Calculates the equation size.
     * 
     * @param fontMetrics font style
     * @param equationToDraw the equation
     * 
     * @return Dimension of the equation
     */
    public static Dimension calculateSize(final FontMetrics fontMetrics,
            final Object equationToDraw) {

        Dimension size = new Dimension();

        if (equationToDraw instanceof UserEquation
                || equationToDraw instanceof FractionEquationIterator) {
            FractionEquationIterator feq = null;
            if (equationToDraw instanceof UserEquation) {
                feq = ((UserEquation) equationToDraw).getTargetEquation()
                .fractionIterator();
            } else {
                feq = (FractionEquationIterator) equationToDraw;
            }

            int maxAscent = fontMetrics.getMaxAscent();
            int maxDescent = fontMetrics.getMaxDescent();
            int width = 0;
            // The height covers one line plus the bar plus a second ascent for the denominator;
            // the descent is added below.
            int height = fontMetrics.getHeight() + FRACTION_BAR_HEIGHT
            + maxAscent;

            String numerator = null;
            while (feq.hasNext()) {
                String fracPart = feq.next();
                if (!feq.isFractionPart()) {
                    numerator = null;
                    if (fracPart.length() > 0) {
                        width += fontMetrics.stringWidth(fracPart);
                        // Only unit parts, such as the whole number of a mixed number, get the
                        // separator gap after them.
                        if (feq.isUnit()) {
                            width += UNIT_FRAC_SEP_WIDTH;
                        }
                    }
                    continue;
                } else if (feq.isNumerator()) {
                    numerator = fracPart;
                    continue;
                }

                int numWidth = fontMetrics.stringWidth(numerator);
                int denWidth = fontMetrics.stringWidth(fracPart);
                width += Math.max(numWidth, denWidth) + UNIT_FRAC_SEP_WIDTH;
            }

            size.width = width;
            size.height = height + maxDescent;

            // The iterator is rewound so the caller can paint from the same instance after
            // measuring.
            feq.reset();
        } else {


            size.height = fontMetrics.getHeight();
            size.width = fontMetrics.stringWidth(equationToDraw.toString());
        }

        return size;
    }

    /**
     * Paints UserEquation object in the graphics component.
     * 
     * @param g Graphics
     * @param component parent component in which to paint
     * @param equationToDraw UserEquation object to paint
     * @param bounds location of painted string
     */
    public static void paintEquation(final Graphics g,
            final JComponent component, final Object equationToDraw,
            final Rectangle bounds) {
        if (equationToDraw == null) {
            return;
        }
        if (equationToDraw instanceof UserEquation
                || equationToDraw instanceof FractionEquationIterator) {

            FractionEquationIterator feq = null;
            if (equationToDraw instanceof UserEquation) {
                feq = ((UserEquation) equationToDraw)
                        .getTargetEquation()
                        .fractionIterator();
            } else {
                feq = (FractionEquationIterator) equationToDraw;
            }
            // The iterator is rewound first because calculateSize or an earlier paint may have
            // used it up.
            feq.reset();

            FontMetrics fontMetrics =
                component.getFontMetrics(component.getFont());
            int ascent = fontMetrics.getMaxAscent();
            int descent = fontMetrics.getMaxDescent();
            // vertical center of the bounds, where the fraction bar is drawn
            int center = bounds.y + (bounds.height / 2);
            int baseline = center - descent / 2 + ascent / 2;
            int numY = center - FRACTION_BAR_HEIGHT;
            int denY = numY + FRACTION_BAR_HEIGHT + ascent;
            int x = bounds.x;

            String numerator = null;
            while (feq.hasNext()) {
                String fracPart = feq.next();
                if (!feq.isFractionPart()) {
                    numerator = null;
                    if (fracPart.length() > 0) {
                        g.drawString(fracPart, x, baseline);
                        x += fontMetrics.stringWidth(fracPart);
                        if (feq.isUnit()) {
                            x += UNIT_FRAC_SEP_WIDTH;
                        }
                    }
                    continue;
                } else if (feq.isNumerator()) {
                    numerator = fracPart;
                    continue;
                }

                int numWidth = fontMetrics.stringWidth(numerator);
                int denWidth = fontMetrics.stringWidth(fracPart);
                int w = Math.max(numWidth, denWidth);

                g.drawLine(x, center, x + w - 1, center);
                g.drawString(numerator, x + (w / 2 - numWidth / 2), numY);
                g.drawString(fracPart, x + (w / 2 - denWidth / 2), denY);

                // Here every fraction is followed by the gap, which matches the width
                // calculateSize reserves.
                x += w + UNIT_FRAC_SEP_WIDTH;
            }
        } else {

            FontMetrics metrics = component.getFontMetrics(component.getFont());
            int height = bounds.height;

            g.drawString(equationToDraw.toString(),
                    bounds.x,
                    bounds.y + (height / 2)
                        - (metrics.getMaxDescent() / 2)
                        + (metrics.getMaxAscent() / 2));
        }
    }

    /**
     * Returns the preferred size of a parent component.
     * 
     * @param str string in the component
     * @param component parent component
     * @param hasFraction determines if component contains a framentable value
     * 
     * @return component size Dimension
     */
    public static Dimension getPreferredSize(final String str,
            final JComponent component, final boolean hasFraction) {
        FontMetrics fontMetrics =
            component.getFontMetrics(component.getFont());
        int width = fontMetrics.stringWidth(str);
        int height = fontMetrics.getHeight();
        int fracHeight = (2 
                * fontMetrics.getHeight() + FRACTION_BAR_HEIGHT);

        Dimension d = new Dimension();
        d.setSize(width, (hasFraction) ? fracHeight : height);

        return d;
    }
}
