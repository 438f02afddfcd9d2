package com.ti.eps.nav.host.gui.activities.grapher.actions;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.PlotOption;
import com.ti.eps.nav.host.gui.activities.UserTuple;
import com.ti.eps.nav.host.gui.activities.WindowSettings;
import com.ti.eps.nav.host.gui.activities.WindowSettingsException;
import com.ti.eps.nav.host.gui.activities.grapher.Grapher;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Logger;

/**
 * Changes the graph window: zooms by a factor about the window's centre, or applies one of the
 * modes: standard window, zoom in, zoom out, custom (bounds given by a drag), pan north, south,
 * east or west, fit the plotted data (stats), equal units (square), trig window or first
 * quadrant.
 */
public class ZoomShiftGraphAction extends BaseAbstractAction {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(ZoomShiftGraphAction.class.getName());

	private static final String[] MODE_KEYS = {
		"action.zoomStandard", "action.zoomIn", "action.zoomOut", "action.zoomCustom",
		"action.panNorth", "action.panSouth", "action.panEast", "action.panWest",
		"action.zoomStats", "action.zoomSquare", "action.zoomTrig", "action.zoomQuadrantOne" };

	/** The factor of the zoom in and zoom out modes. */
	private static final double MODE_ZOOM_FACTOR = 4.0;
	/** The part of the window a pan moves it by. */
	private static final double PAN_PART = 0.25;
	/** The part of the data's range left free on each side when the window fits the data. */
	private static final double STATS_MARGIN = 0.1;

	private final Grapher grapher;
	private final int mode;
	private final double zoomFactor;

	/**
	 * @param zoomFactor above 1 zooms in, below 1 zooms out
	 */
	public ZoomShiftGraphAction(Grapher grapher, double zoomFactor) {
		// Factors above 2 take the big zoom-in key, 1 to 2 the little one, below 0.5 the big
		// zoom-out key, and 0.5 to 1, including exactly 1, the little one.
		super(zoomFactor > 1 ? (zoomFactor > 2 ? "action.zoomInBig" : "action.zoomInLittle")
				: (zoomFactor < 0.5 ? "action.zoomOutBig" : "action.zoomOutLittle"));
		this.grapher = grapher;
		// Mode -1 falls through to the default branch, which zooms by zoomFactor.
		this.mode = -1;
		this.zoomFactor = zoomFactor;
	}

	/**
	 * @param mode 0 standard, 1 zoom in, 2 zoom out, 3 custom, 4 to 7 pan north, south, east and
	 *            west, 8 stats, 9 square, 10 trig, 11 first quadrant
	 */
	public ZoomShiftGraphAction(Grapher grapher, int mode) {
		// mode must be 0 to 11, or the key lookup throws ArrayIndexOutOfBoundsException.
		super(MODE_KEYS[mode]);
		this.grapher = grapher;
		this.mode = mode;
		// Only modes 1 and 2 reach the zoom branch; e.g. a width of 20 becomes 5 in mode 1 and 80
		// in mode 2, about the same centre.
		this.zoomFactor = mode == 1 ? MODE_ZOOM_FACTOR : 1 / MODE_ZOOM_FACTOR;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		WindowSettings ws = grapher.getWindowSettings();
		ActivityData data = grapher.getGraphSpace().getActivityData();
		double xMin = ws.getXMin(), xMax = ws.getXMax(), yMin = ws.getYMin(), yMax = ws.getYMax();
		double width = xMax - xMin, height = yMax - yMin;
		double centerX = (xMin + xMax) / 2, centerY = (yMin + yMax) / 2;
		switch (mode) {
		case 0:
			ws.setWindowBoundsToDefault();
			ws.setXScl(1);
			ws.setYScl(1);
			return;
		case 3:
			return;
		// A pan moves the window by a quarter of its size: a height of 20 moves it by 5.
		case 4: updateWindowBounds(data, ws, xMin, xMax, yMin + height * PAN_PART, yMax + height * PAN_PART, false); return;
		case 5: updateWindowBounds(data, ws, xMin, xMax, yMin - height * PAN_PART, yMax - height * PAN_PART, false); return;
		case 6: updateWindowBounds(data, ws, xMin + width * PAN_PART, xMax + width * PAN_PART, yMin, yMax, false); return;
		case 7: updateWindowBounds(data, ws, xMin - width * PAN_PART, xMax - width * PAN_PART, yMin, yMax, false); return;
		case 8: fitData(data, ws); return;
		case 9:
			// The height stays and the width follows the graph's pixel ratio, so a unit spans the
			// same pixels on both axes: y from -10 to 10 on a 300 by 200 graph gives x from -15 to
			// 15 about the centre.
			double squareWidth = height * ws.getGraphWidth() / ws.getGraphHeight();
			updateWindowBounds(data, ws, centerX - squareWidth / 2, centerX + squareWidth / 2, yMin, yMax, false);
			return;
		case 10:
			updateWindowBounds(data, ws, -2 * Math.PI, 2 * Math.PI, -4, 4, false);
			ws.setXScl(Math.PI / 2);
			ws.setYScl(1);
			return;
		case 11:
			// A max that is not positive is replaced by 10, so the window never collapses to zero
			// width or height.
			updateWindowBounds(data, ws, 0, xMax > 0 ? xMax : 10, 0, yMax > 0 ? yMax : 10, false);
			return;
		default:
			updateWindowBounds(data, ws, centerX - width / zoomFactor / 2, centerX + width / zoomFactor / 2,
					centerY - height / zoomFactor / 2, centerY + height / zoomFactor / 2, false);
		}
	}

	/**
	 * Fits the window to the points of the active plot, with a margin; without points nothing
	 * changes.
	 */
	private void fitData(ActivityData data, WindowSettings ws) {
		PlotOption plot = data.getPlotConfiguration().getActivePlotOption();
		List<UserTuple> tuples = data.getUserTuples(data.getPlotConfiguration().getActiveTupleGroup(), false);
		if (plot == null || !plot.isValid() || tuples == null) {
			return;
		}
		// The extremes start past any real value so the first usable point replaces them; xMin
		// still above xMax afterwards means no point was usable.
		double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
		for (UserTuple tuple : tuples) {
			MathNumber x = tuple.getValue(plot.getPlotGroupX());
			MathNumber y = tuple.getValue(plot.getPlotGroupY());
			if (x != null && y != null && !x.isNaN() && !y.isNaN()) {
				xMin = Math.min(xMin, x.doubleValue());
				xMax = Math.max(xMax, x.doubleValue());
				yMin = Math.min(yMin, y.doubleValue());
				yMax = Math.max(yMax, y.doubleValue());
			}
		}
		if (xMin > xMax) {
			return;
		}
		// The margin is a tenth of the range on each side, e.g. x from 0 to 50 gives -5 to 55; a
		// single value gets a margin of 1, so the bounds never meet.
		double xMargin = xMax > xMin ? (xMax - xMin) * STATS_MARGIN : 1;
		double yMargin = yMax > yMin ? (yMax - yMin) * STATS_MARGIN : 1;
		updateWindowBounds(data, ws, xMin - xMargin, xMax + xMargin, yMin - yMargin, yMax + yMargin, false);
	}

	/**
	 * Sets the window's bounds; bounds with a min not below its max are ignored.
	 * @param adjusting whether the bounds are still being dragged
	 */
	public void updateWindowBounds(ActivityData data, WindowSettings settings, double xMin, double xMax,
			double yMin, double yMax, boolean adjusting) {
		// The adjusting flag is set even when the bounds are then refused.
		settings.setAdjusting(adjusting);
		try {
			settings.setWindowBounds(xMin, xMax, yMin, yMax);
		} catch (WindowSettingsException e) {
			// A refused window is only logged at fine level; the window keeps its old bounds.
			LOGGER.fine("Window bounds refused: " + e.getMessage());
		}
	}

	@Override
	public void updateEnableState() {
		// The action is always enabled.
		setEnabled(true);
	}
}
