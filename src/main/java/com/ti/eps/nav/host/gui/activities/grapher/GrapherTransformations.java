package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.WindowSettings;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class GrapherTransformations {
	
	private AffineTransform toScreenTransform;
	private Grapher grapher;

	
	double tx;
	double ty;
	double scalex;
	double scaley;
	
	/**
	 * Creates the transformations for the given grapher.
	 */
	GrapherTransformations(Grapher grapher) {
		this.grapher = grapher;
	}
	
	/**
	 * Call this after a resize or a window change; otherwise the cached transform and factors stay
	 * stale.
	 */
	void reset() {
		// The toScreenTransform is normally cached
		toScreenTransform = null;
	}
	
	private AffineTransform getToScreenTransform() {
		
		// The toScreenTransform is for userTuple to component coordinates,
		// based on the window settings of the graph
		if (toScreenTransform == null) {
			WindowSettings setting = grapher.getWindowSettings();
			Insets insets = grapher.getInsets();
			Dimension size = grapher.getSize();
			double left = insets.left;
			double right = size.getWidth() - insets.right;
			double xMin = setting.getXMin();
			double xMax = setting.getXMax();
			double bottom = insets.top;
			double top = size.getHeight() - insets.bottom;
			double yMin = setting.getYMin();
			double yMax = setting.getYMax();

			// At this point we have the original boundaries.
			// Since different aspect ratios might affect what we see and any
			// such ratios must be factored in, adjust the right, left, top,
			// and bottom values based on the original width and height AND
			// the graph height and width of the windowSetting.

			// -- Working on the left/right boundaries
			double origHeight = top - bottom;
			double origWidth = right - left;
			// Ratio of the window's graph aspect to the component's drawing area aspect. With a
			// 1:1 graph in a 200 by 100 area, mapRatio is 1 / 0.5 = 2, and half of 200 * (1 - 1/2)
			// = 100 is cut from each side, leaving a 100 by 100 square.
			double mapRatio = (setting.getGraphHeight() / setting.getGraphWidth()) / (origHeight / origWidth);

			if (mapRatio > 1.0) {
				double newWidth = origWidth * (1.0 - 1.0 / mapRatio);

				left = left + (newWidth / 2.0);
				right = right - (newWidth / 2.0);
			} else {
				double newHeight = origHeight * (1.0 - mapRatio);

				bottom = bottom + newHeight / 2.0;
				top = top - newHeight / 2.0;
			}
			// -- Done adjusting boundaries.

			// Translating from equation to screen coordinates is done using a
			// linear mapping. In the x-direction, we want to map [xMin, xMax]
			// to [left, right](original graphs User Tuple coordinates)
			//
			// screenX = (right - left)/(xMax - xMin)*eqnX + tx,
			//
			// therefore, we want
			// right = (right - left)/(xMax - xMin)*xMax + tx.
			//
			// So the tx(translation in the x direction) will be
			//
			// tx = right - (right-left)/(xMax-xMin)*xMax.
			//
			// So the total transform is equivalent to
			//
			// screenX = (right - left)/(xMax - xMin)*eqnX +
			// (right - (right - left)/(xMax - xMin)*xMax).
			//
			// In the y-direction yMax is mapped to bottom (the upper screen
			// edge, since screen y grows downwards), giving
			//
			// screenY = (bottom - top)/(yMax - yMin)*eqnY +
			// (bottom - (bottom - top)/(yMax - yMin)*yMax).
			toScreenTransform = new AffineTransform();

			// The cached fields tx, ty, scalex and scaley are set only here, so every conversion
			// first calls getToScreenTransform to make sure they match the current size and
			// window.
			double myTX = (right - (right - left) / (xMax - xMin) * xMax);
			double myTY = (bottom - (bottom - top) / (yMax - yMin) * yMax);

			double myScaleX = ((right - left) / (xMax - xMin));
			double myScaleY = ((bottom - top) / (yMax - yMin));
			
			tx = myTX;
			ty = myTY;
			scalex = myScaleX;
			scaley = myScaleY;
			
			// Translating and then scaling makes the transform map x to scale * x + translation,
			// the same formula the conversion methods use by hand.
			toScreenTransform.translate(myTX, myTY);
			toScreenTransform.scale(myScaleX, myScaleY);
		}
		return toScreenTransform;
	}


	
	public double fromEqnToScreenX(double eqnX) {
		getToScreenTransform();
		return scalex*eqnX + tx;
	}

	public double fromEqnToScreenY(double eqnY) {
		getToScreenTransform();
		return scaley*eqnY + ty;
	}


	public Point2D fromEqnToScreen(Point2D eqnPoint) {

		getToScreenTransform();
		// The given point is overwritten in place and returned, so callers must not rely on
		// keeping the original.
		eqnPoint.setLocation(fromEqnToScreenX(eqnPoint.getX()),
				fromEqnToScreenY(eqnPoint.getY()));
		return eqnPoint;
	}
	
	public double fromScreenToEqnX(double screenX) {
		getToScreenTransform();
		// If xMax equals xMin the scale is infinite, and this returns NaN or zero rather than
		// throwing.
		return (screenX-tx)/scalex;
	}

	public double fromScreenToEqnY(double screenY) {
		getToScreenTransform();
		return (screenY-ty)/scaley;
	}


	public Point2D fromScreenToEqn(Point2D screenPoint) {
		getToScreenTransform();
		screenPoint.setLocation(fromScreenToEqnX(screenPoint.getX()),
				fromScreenToEqnY(screenPoint.getY()));
		return screenPoint;
	}
	
	public Point2D fromComponentToEqn(Point2D compPoint) {
		// transform the point back to map coordinates
		return fromScreenToEqn(new Point2D.Double(compPoint.getX(), compPoint.getY()));
	}

}
