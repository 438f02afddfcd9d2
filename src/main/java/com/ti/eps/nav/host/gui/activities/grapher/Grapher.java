/*
 * Paints the activity's class graph in layers: custom components sorted by layer, interleaved with
 * the background image stretched over the window bounds, the grid and axes, each showing equation
 * sampled once per pixel column, and the points of the active plot. All drawing maps equation
 * coordinates to the screen through one GrapherTransformations, which is reset on resize and on
 * configuration change. paintPoints records what it drew in points, and the package-level hit
 * tests used for mouse selection read that list, so hits follow the last paint. Listeners on the
 * data, configuration, plot and selection trigger repaints.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.calc.java.math.JavaMathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationListener;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.ActivityDataEvent;
import com.ti.eps.nav.host.gui.activities.ActivityDataListener;
import com.ti.eps.nav.host.gui.activities.ActivityPlotConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.ActivityPlotConfigurationListener;
import com.ti.eps.nav.host.gui.activities.GraphSpace;
import com.ti.eps.nav.host.gui.activities.IGrapherContextActionProvider;
import com.ti.eps.nav.host.gui.activities.PlotOption;
import com.ti.eps.nav.host.gui.activities.UserEquation;
import com.ti.eps.nav.host.gui.activities.UserTuple;
import com.ti.eps.nav.host.gui.activities.WindowSettings;
import com.ti.eps.nav.host.gui.activities.customComponent.CustomComponent;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.CustomCursors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The class graph: it paints the activity's background image, grid, axes and their labels, each
 * showing equation as a curve, the points of the active plot and the custom components, each at
 * its layer. It repaints whenever the data, the configuration, the plot or the selection changes.
 */
public class Grapher extends JComponent implements ActivityDataListener, ActivityConfigurationListener,
		ActivityPlotConfigurationListener {
	private static final long serialVersionUID = 1L;

	private static final Color GRID_COLOR = new Color(220, 220, 220);
	/**
	 * Caps the tick lines per axis. A window 20 wide with scale 1 needs 20 steps and is drawn;
	 * with scale 0.01 it needs 2000 and gets no ticks at all.
	 */
	private static final int MAX_TICKS = 500;
	/** Equations within this many pixels of a point are hit. */
	private static final float EQUATION_HIT_WIDTH = 6;

	private final GraphSpace graphSpace;
	private final GrapherTransformations transform = new GrapherTransformations(this);
	private final GrapherShapes shapes = new GrapherShapes();
	private final Marquee marquee = new Marquee();
	/** The points drawn by the last paint, for the hit tests. */
	private List<PointInformation> points = new ArrayList<PointInformation>();

	/**
	 * With a display, the grapher takes the mouse: selection, marquee, pan, zoom, image drops and
	 * the context menu.
	 */
	public Grapher(GraphSpace graphSpace, IGrapherContextActionProvider contextActionProvider) {
		this.graphSpace = graphSpace;
		// With no layout manager, the marquee keeps exactly the bounds that resizeMarquee gives
		// it.
		setLayout(null);
		setOpaque(true);
		setBackground(Color.white);
		setFocusable(true);
		add(marquee);
		marquee.setVisible(false);
		// Mouse handling and the cursor are set up only when a display exists, so the grapher can
		// also be built and painted headless.
		if (!GraphicsEnvironment.isHeadless()) {
			addMouseListener(new MouseHandler(this, graphSpace, contextActionProvider));
			updateCursor();
		}
		ActivityData activityData = graphSpace.getActivityData();
		activityData.addActivityDataListener(this);
		activityData.getActivityConfiguration().addActivityConfigurationListener(this);
		activityData.getPlotConfiguration().addPlotConfigurationListener(this);
		graphSpace.getSelectionManager().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				repaint();
			}
		});
		// Screen size feeds the coordinate mapping, so the transform is reset whenever the
		// component's size changes.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				transform.reset();
			}
		});
	}

	public WindowSettings getWindowSettings() {
		return graphSpace.getActivityData().getActivityConfiguration().getWindowSettings();
	}

	public GraphSpace getGraphSpace() {
		return graphSpace;
	}

	GrapherTransformations getTransform() {
		return transform;
	}

	void resizeMarquee(Rectangle rectangle) {
		marquee.setBounds(rectangle);
		marquee.setVisible(true);
	}

	void hideMarquee() {
		marquee.setVisible(false);
	}

	/**
	 * The points drawn last whose symbols meet the rectangle.
	 */
	PointInformation[] getUserTupleHit(Rectangle rectangle) {
		// Point symbols are shapes around the origin. Each is moved to its recorded screen
		// position before the intersection test, so only points drawn by the last paint can be
		// hit, and none before the first paint.
		List<PointInformation> hit = new ArrayList<PointInformation>();
		for (PointInformation point : points) {
			Point2D at = point.getScreenPosition();
			Shape symbol = point.getShapeInformation().getShape();
			if (AffineTransform.getTranslateInstance(at.getX(), at.getY()).createTransformedShape(symbol).intersects(rectangle)) {
				hit.add(point);
			}
		}
		return hit.toArray(new PointInformation[hit.size()]);
	}

	/**
	 * The showing equations whose curves pass through the rectangle.
	 */
	UserEquation[] getEquationHit(Rectangle rectangle) {
		List<UserEquation> hit = new ArrayList<UserEquation>();
		// Iterating a copy keeps a change to the equation list during the loop from breaking the
		// iteration.
		for (UserEquation equation : new ArrayList<UserEquation>(graphSpace.getActivityData().getEquations())) {
			if (equation.isShowingOrSelected(graphSpace.getSelectionManager())
					&& new BasicStroke(EQUATION_HIT_WIDTH).createStrokedShape(getShapeFromEquation(equation)).intersects(rectangle)) {
				hit.add(equation);
			}
		}
		return hit.toArray(new UserEquation[hit.size()]);
	}

	/**
	 * The cursor of the window settings' cursor mode: select, pan or zoom.
	 */
	private void updateCursor() {
		int mode = getWindowSettings().getCursorMode();
		// Any mode other than pan or zoom gets the selection cursor.
		setCursor(mode == WindowSettings.CURSOR_MODE_PAN ? CustomCursors.panCursor
				: mode == WindowSettings.CURSOR_MODE_ZOOM ? CustomCursors.zoomCursor : CustomCursors.selectionCursor);
	}

	/**
	 * The equation's curve in screen coordinates, sampled once a pixel column; the curve breaks
	 * where the value is not a finite number or the equation is not continuous.
	 */
	public Shape getShapeFromEquation(UserEquation equation) {
		Path2D path = new Path2D.Double();
		// An empty path draws nothing and intersects nothing, so invalid or empty equations
		// neither paint nor get hit.
		if (!equation.isValid() || equation.isEmpty()) {
			return path;
		}
		Map<String, Object> variables = new HashMap<String, Object>();
		boolean drawing = false;
		// Samples every pixel column between the insets, both ends included. With a width of 400
		// and no insets, that is 401 samples, from 0 to 400.
		for (int px = getInsets().left; px <= getWidth() - getInsets().right; px++) {
			variables.put("X", transform.fromScreenToEqnX(px));
			double y = equation.evaluate(variables, JavaMathContext.getInstance()).doubleValue();
			// A skipped sample ends the current sub-path, so the next finite value starts a new
			// one with moveTo instead of joining across the gap. Only an explicit FALSE from
			// isContinuous breaks the curve; null does not.
			if (Double.isNaN(y) || Double.isInfinite(y) || Boolean.FALSE.equals(equation.isContinuous())) {
				drawing = false;
				continue;
			}
			double py = transform.fromEqnToScreenY(y);
			if (drawing) {
				path.lineTo(px, py);
			} else {
				path.moveTo(px, py);
				drawing = true;
			}
		}
		return path;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		// Drawing on a copy keeps the hints, colour and stroke set here from leaking into Swing's
		// graphics. The copy is disposed at the end.
		Graphics2D g = (Graphics2D) graphics.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(getBackground());
		// The component declares itself opaque, so it must fill every pixel itself.
		g.fillRect(0, 0, getWidth(), getHeight());

		List<CustomComponent> components = new ArrayList<CustomComponent>(graphSpace.getActivityData().getCustomComponents());
		// Sorting by layer lets paintComponents walk the list once, resuming at the returned
		// index. The sort is stable, so components on the same layer keep their list order.
		Collections.sort(components, new Comparator<CustomComponent>() {
			public int compare(CustomComponent a, CustomComponent b) {
				return Integer.compare(a.getLayer(), b.getLayer());
			}
		});
		// Each call paints the components whose layer is below the next built-in step, so a
		// component with a layer between LAYER_GRID and LAYER_EQUATIONS lands over the grid and
		// under the curves. This relies on the four layer constants rising in this order.
		int next = paintComponents(g, components, 0, CustomComponent.LAYER_BACKGROUND_IMAGE);
		paintBackgroundImage(g);
		next = paintComponents(g, components, next, CustomComponent.LAYER_GRID);
		paintGridAndAxes(g);
		next = paintComponents(g, components, next, CustomComponent.LAYER_EQUATIONS);
		paintEquations(g);
		next = paintComponents(g, components, next, CustomComponent.LAYER_POINTS);
		paintPoints(g);
		// Whatever is left with a layer below Integer.MAX_VALUE is painted last, over the points.
		paintComponents(g, components, next, Integer.MAX_VALUE);
		g.dispose();
	}

	/**
	 * Paints the components from index first on whose layer is below the given one.
	 * @return the index of the first component not painted
	 */
	private int paintComponents(Graphics2D g, List<CustomComponent> components, int first, int belowLayer) {
		int i = first;
		// The loop stops at the first component at or above the bound. Hidden components are
		// passed over but still advance the index, so the next call does not revisit them.
		for (; i < components.size() && components.get(i).getLayer() < belowLayer; i++) {
			if (components.get(i).isShowing()) {
				components.get(i).paintComponent(this, g, transform);
			}
		}
		return i;
	}

	private void paintBackgroundImage(Graphics2D g) {
		Image image = graphSpace.getActivityData().getBackgroundImage();
		if (image != null) {
			WindowSettings ws = getWindowSettings();
			// Screen y grows downwards, so the window's top-left corner is (xMin, yMax). The image
			// is stretched from there to (xMax, yMin), with the casts truncating to whole pixels.
			Point2D topLeft = transform.fromEqnToScreen(new Point2D.Double(ws.getXMin(), ws.getYMax()));
			Point2D bottomRight = transform.fromEqnToScreen(new Point2D.Double(ws.getXMax(), ws.getYMin()));
			g.drawImage(image, (int) topLeft.getX(), (int) topLeft.getY(), (int) (bottomRight.getX() - topLeft.getX()),
					(int) (bottomRight.getY() - topLeft.getY()), this);
		}
	}

	private void paintGridAndAxes(Graphics2D g) {
		WindowSettings ws = getWindowSettings();
		double left = transform.fromEqnToScreenX(ws.getXMin());
		double right = transform.fromEqnToScreenX(ws.getXMax());
		double top = transform.fromEqnToScreenY(ws.getYMax());
		double bottom = transform.fromEqnToScreenY(ws.getYMin());
		List<Double> xTicks = ticks(ws.getXMin(), ws.getXMax(), ws.getXScl());
		List<Double> yTicks = ticks(ws.getYMin(), ws.getYMax(), ws.getYScl());
		// Grid lines span only the window bounds, not the whole component.
		if (ws.isGridOn()) {
			g.setColor(GRID_COLOR);
			for (double x : xTicks) {
				g.draw(new Line2D.Double(transform.fromEqnToScreenX(x), top, transform.fromEqnToScreenX(x), bottom));
			}
			for (double y : yTicks) {
				g.draw(new Line2D.Double(left, transform.fromEqnToScreenY(y), right, transform.fromEqnToScreenY(y)));
			}
		}
		if (ws.isAxesOn()) {
			g.setColor(Color.black);
			double x0 = transform.fromEqnToScreenX(0);
			double y0 = transform.fromEqnToScreenY(0);
			// The x-axis is drawn only when y = 0 lies within the window. Its ticks run 3 pixels
			// above and below it.
			if (ws.getYMin() <= 0 && ws.getYMax() >= 0) {
				g.draw(new Line2D.Double(left, y0, right, y0));
				for (double x : xTicks) {
					g.draw(new Line2D.Double(transform.fromEqnToScreenX(x), y0 - 3, transform.fromEqnToScreenX(x), y0 + 3));
				}
			}
			// Likewise, the y-axis is drawn only when x = 0 lies within the window, with ticks 3
			// pixels to each side.
			if (ws.getXMin() <= 0 && ws.getXMax() >= 0) {
				g.draw(new Line2D.Double(x0, top, x0, bottom));
				for (double y : yTicks) {
					g.draw(new Line2D.Double(x0 - 3, transform.fromEqnToScreenY(y), x0 + 3, transform.fromEqnToScreenY(y)));
				}
			}
			if (ws.isShowingLabels()) {
				int ascent = g.getFontMetrics().getAscent();
				// The axis position is clamped into the window, so the label stays visible when
				// the axis is off-screen. With yMin 2 and yMax 8, y0 falls below the bottom, so
				// the X label sits 4 pixels above the window's bottom edge, 2 pixels in from its
				// right edge.
				g.drawString(ws.getXLabel(), (int) right - g.getFontMetrics().stringWidth(ws.getXLabel()) - 2,
						(int) Math.min(Math.max(y0, top), bottom) - 4);
				// The baseline at top plus the ascent puts the top of the Y label at the window's
				// top. It sits 5 pixels right of the clamped y-axis position.
				g.drawString(ws.getYLabel(), (int) Math.min(Math.max(x0, left), right) + 5, (int) top + ascent);
			}
		}
	}

	/**
	 * The multiples of the scale from min to max; none for a scale of 0 or one too fine to draw.
	 */
	private static List<Double> ticks(double min, double max, double scale) {
		List<Double> ticks = new ArrayList<Double>();
		// A scale that is zero, negative or NaN fails the first test, giving no ticks. For min
		// -10, max 10 and scale 1, the first tick is ceil(-10)·1 = -10, giving 21 ticks up to 10.
		if (scale > 0 && (max - min) / scale <= MAX_TICKS) {
			for (double t = Math.ceil(min / scale) * scale; t <= max; t += scale) {
				ticks.add(t);
			}
		}
		return ticks;
	}

	private void paintEquations(Graphics2D g) {
		SelectionManager selectionManager = graphSpace.getSelectionManager();
		for (UserEquation equation : new ArrayList<UserEquation>(graphSpace.getActivityData().getEquations())) {
			if (equation.isShowingOrSelected(selectionManager)) {
				// Selected equations take the shared selection colour in place of their own; the
				// stroke width comes from each equation's line weight.
				g.setColor(equation.isSelected(selectionManager) ? shapes.getSelectionColor() : equation.getColor());
				g.setStroke(new BasicStroke(equation.getLineWeight()));
				g.draw(getShapeFromEquation(equation));
			}
		}
	}

	/**
	 * Draws each showing point of the active data set at the coordinates of the active plot, with
	 * the symbol and colour that GrapherShapes gives it.
	 */
	private void paintPoints(Graphics2D g) {
		List<PointInformation> drawn = new ArrayList<PointInformation>();
		ActivityData activityData = graphSpace.getActivityData();
		PlotOption plot = activityData.getPlotConfiguration().getActivePlotOption();
		// With no active plot, or an invalid one, nothing is drawn and points is emptied, so no
		// point can be hit.
		if (plot != null && plot.isValid()) {
			SelectionManager selectionManager = graphSpace.getSelectionManager();
			List<UserTuple> tuples = activityData.getUserTuples(activityData.getPlotConfiguration().getActiveTupleGroup(), false);
			// A null tuple list is treated as empty, and a copy is iterated so changes during
			// painting do not break the loop.
			for (UserTuple tuple : tuples == null ? new ArrayList<UserTuple>() : new ArrayList<UserTuple>(tuples)) {
				MathNumber x = tuple.getValue(plot.getPlotGroupX());
				MathNumber y = tuple.getValue(plot.getPlotGroupY());
				// Hidden tuples, and tuples with a missing or NaN coordinate, are skipped before
				// being recorded, so they are never hit either.
				if (!tuple.isShowingOrSelected(selectionManager) || x == null || y == null || x.isNaN() || y.isNaN()) {
					continue;
				}
				boolean selected = tuple.isSelected(selectionManager);
				GrapherShapes.ShapeInformation info = shapes.getShapeInformationForPoint(
						activityData.getActivityConfiguration().getActivitySpaceConfiguration(), plot, tuple, selected,
						tuple.isCorrect() && activityData.isShowingCorrect());
				Point2D screen = transform.fromEqnToScreen(new Point2D.Double(x.doubleValue(), y.doubleValue()));
				g.setColor(info.getColor());
				g.fill(AffineTransform.getTranslateInstance(screen.getX(), screen.getY()).createTransformedShape(info.getShape()));
				drawn.add(new PointInformation(tuple, info, x, y, screen, selected));
			}
		}
		// The list is replaced in one assignment after drawing, so the hit tests see either the
		// previous paint's points or the complete new list.
		points = drawn;
	}

	public void activityDataChanged(ActivityDataEvent event) {
		repaint();
	}

	public void activityDataCleared(ActivityDataEvent event) {
		repaint();
	}

	public void activityTupleGroupsChanged(ActivityDataEvent event) {
		repaint();
	}

	public void teacherMaskingChanged(ActivityDataEvent event) {
		repaint();
	}

	public void xEntryVisibleChanged(ActivityDataEvent event) {
		repaint();
	}

	/**
	 * A configuration change can alter the window or the cursor mode. The transform is reset as on
	 * a resize, and the cursor is refreshed only with a display, matching the constructor.
	 */
	public void activityConfigurationChanged(ActivityConfigurationEvent event) {
		transform.reset();
		if (!GraphicsEnvironment.isHeadless()) {
			updateCursor();
		}
		repaint();
	}

	public void backgroundImageChanged(ActivityConfigurationEvent event) {
		repaint();
	}

	public void activityPlotConfigurationChanged(ActivityPlotConfigurationEvent event) {
		repaint();
	}
}
