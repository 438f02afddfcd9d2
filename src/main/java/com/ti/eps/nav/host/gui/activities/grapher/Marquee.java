package com.ti.eps.nav.host.gui.activities.grapher;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * This class displays a simple marquee.
 *
 */
public class Marquee extends JComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * The dashed stroke used to draw the marquee.
	 */
	private final Stroke dash;

	/**
	 * Creates a Marquee
	 */
	public Marquee() {
		super();

		// A 2 pixel on, 2 pixel off dash that starts at phase 0.
		dash = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL, 1.0f,
				new float[] { 2.0f }, 0.0f);

		setOpaque(false);
	}

	/**
	 * Paints the marquee.
	 * 
	 * @param g
	 *            the object on which to paint
	 */
	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		g2.setPaint(UIManager.getColor("textText"));
		// XOR mode lets a second paint over the same pixels restore the background, so the marquee
		// stays visible on any content.
		g2.setXORMode(UIManager.getColor("text"));

		g2.setStroke(dash);
		g2.draw(new Rectangle(0, 0, this.getWidth() - 1, this.getHeight() - 1));

	}
}
