/*
 * Builds three custom cursors once, when the class loads, and shares them through public static
 * fields. Each one loads a 16-pixel icon through OldGuiUtils.createImageIcon. It then crops that
 * icon from its top-left corner to the size the toolkit prefers for a 16x16 request, and turns the
 * cropped image into a cursor with its own hotspot.
 */
package com.ti.eps.nav.host.gui.utilities;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import javax.swing.ImageIcon;

/**
 * Holds the custom selection, pan and zoom cursors, cropped to the best
 * cursor size of the platform.
 */
public class CustomCursors {	
	public static Cursor selectionCursor;
	public static Cursor panCursor;
	public static Cursor zoomCursor;
		
	static {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The toolkit may answer with a size other than 16x16. It returns 0x0 when the platform
		// has no custom cursors.
		Dimension bestCursorSize = toolkit.getBestCursorSize(16,16);

		CropImageFilter cropImageFilter = new CropImageFilter(
			0,0,(int)bestCursorSize.getWidth(),(int)bestCursorSize.getHeight());
		ImageIcon icon = OldGuiUtils.createImageIcon("pointer16.png");
		Image image = icon.getImage();
		ImageProducer imageProducer = new FilteredImageSource(image.getSource(),cropImageFilter);

		// Hotspot (0,0) makes the top-left pixel the click point.
		selectionCursor = toolkit.createCustomCursor(
			Toolkit.getDefaultToolkit().createImage(imageProducer),
			new Point(0,0),
			"Selection");
			
		cropImageFilter = new CropImageFilter(
			0,0,(int)bestCursorSize.getWidth(),(int)bestCursorSize.getHeight());
		icon = OldGuiUtils.createImageIcon("pan16.png");
		image = icon.getImage();
		imageProducer = new FilteredImageSource(image.getSource(),cropImageFilter);
	
		// Hotspot (8,8) is the centre of a 16x16 image.
		panCursor = toolkit.createCustomCursor(
			Toolkit.getDefaultToolkit().createImage(imageProducer),
			new Point(8,8),
			"Pan");
			
		cropImageFilter = new CropImageFilter(
			0,0,(int)bestCursorSize.getWidth(),(int)bestCursorSize.getHeight());
		icon = OldGuiUtils.createImageIcon("zoom16.png");
		image = icon.getImage();
		imageProducer = new FilteredImageSource(image.getSource(),cropImageFilter);
	
		// Hotspot (4,4) lies inside the upper-left quarter of the image.
		zoomCursor = toolkit.createCustomCursor(
			Toolkit.getDefaultToolkit().createImage(imageProducer),
			new Point(4,4),
			"Zoom");
	}
}
