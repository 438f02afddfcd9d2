package com.ti.eps.nav.host.gui.activities.grapher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JToolTip;

/**
 * Tool tip that displays an image inside a rounded frame.
 */
public class Editor2DToolTip extends JToolTip {

	private static final long serialVersionUID = 1L;

	/** Image to display. */
	Image myImage;
	/** Component back color. */
	private static Color myColor;
	/** Component frame color. */
	private static Color myBorderColor;
	/** Round frame radius. */
	private static final int rRectRad = 5;

	/**
	 * Creates the tool tip.
	 *
	 * @param image
	 *            the image to display
	 */
	public Editor2DToolTip(Image image) {
		myImage = image;
		setOpaque(false);
		setSize(getPreferredSize());
	}

	/**
	 * Paints the component.
	 *
	 * @param g
	 *            the graphics context
	 */
	@Override
	public void paintComponent(Graphics g) {
		// custom colors
		if (myColor == null) {
			// The colors are static and are taken once from the component of the first tool tip
			// that paints; later tool tips keep that first component's colors.
			myColor = getComponent().getBackground();
		}
		if (myBorderColor == null) {
			myBorderColor = getComponent().getForeground();
		}
		// conserve colors
		Color oldColor = g.getColor();
		// draw filled region
		g.setColor(myColor);
		// The width and height are reduced by one so the right and bottom edges of the frame fall
		// inside the component.
		g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, rRectRad,
				rRectRad);
		// draw frame
		g.setColor(myBorderColor);
		g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, rRectRad,
				rRectRad);
		// draw image
		g.drawImage(myImage, 2, 2, this);
		// get back old color
		g.setColor(oldColor);
	}

	/**
	 * Returns preferred tool tip component size.
	 *
	 * @return the image size plus a 2 pixel margin on each side
	 */
	@Override
	public Dimension getPreferredSize() {
		// The 4 extra pixels give the 2 pixel margin on both sides that matches the image drawn at
		// offset 2, 2. The size is -1 + 4 if the image has not loaded yet.
		int w = myImage.getWidth(this) + 4;
		int h = myImage.getHeight(this) + 4;
		return new Dimension(w, h);
	}
}
