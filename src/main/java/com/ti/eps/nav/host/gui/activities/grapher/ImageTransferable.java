package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.awt.imageIO.ImageReaderWriter;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Collection of functions for retrieving image data to and from the clipboard
 * or a given JVM flavor.
 */
public class ImageTransferable implements Transferable {
	/** The default logger. */
	private static final Logger LOG = Logger.getLogger(ImageTransferable.class.getName());
	
	/** The JVM flavor of our transferable. */
	private static final DataFlavor[] M_FLAVORS = {
		DataFlavor.imageFlavor
		};

	/** The image for this transferable. */
	private Image mImage;

	/**
	 * Creates an ImageTransferable
	 */
	public ImageTransferable() {}
	/**
	 * Creates an ImageTransferable with the given image.
	 * @param image the image to set the transfer factory to hold
	 */
	public ImageTransferable(Image image) {
		// Wrapping the image in an ImageIcon waits for it to load, so a later copy hands over a
		// complete image.
		mImage = new ImageIcon(image).getImage();
	}	

	/**
	 * Checks if an image flavored object is available on the Clipboard.
	 * @return true if the clipboard contains an image
	 */
	public static boolean isImageOnClipboard() {
		try {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			return isImageType(cb.getContents(null));
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Checks if the given Transferable object contains an Image.
	 * @param t the object to test
	 * @return true if the clipboard contains an image
	 */
	protected static boolean isImageType(Transferable t) {
		
		// If image data is not offered directly, only the first file of a file list is checked as
		// readable.
		if (t.isDataFlavorSupported(DataFlavor.imageFlavor)) return true;
		
		try {
			List<File> files = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
			if (!ImageReaderWriter.isAbleToRead(files.get(0)))
				return false;
			return true;
		} catch (Exception e) {
			// A transferable that offers neither flavor ends up here, so that case is logged at
			// SEVERE level and reported as false.
			LOG.log(Level.SEVERE,e.getMessage(),e);
		}
		return false;
	}
	
	/**
	 * Copies an image flavored object from a DropTargetDropEvent.
	 * @param dtde the drop event from which to copy
	 * @return the image object
	 */
	public Image copyFrom(DropTargetDropEvent dtde) {
		
		try {
			// The drop is accepted before its data is read; if no image is found,
			// dropComplete(false) reports the drop as failed.
			dtde.acceptDrop(dtde.getDropAction());
			
			// The direct image flavor is tried before the file list; mImage keeps the result,
			// which is null if both fail.
			if ((mImage = getImageType(dtde.getTransferable()))!= null ||
				(mImage = getFileImageType(dtde.getTransferable())) != null) {
				dtde.dropComplete(true);
				return mImage;
			} else {
				LOG.log(Level.SEVERE,"Drop failed");	
			}
		} catch (Exception e) {
			LOG.log(Level.SEVERE,"Drop failed: "+ e.getMessage(), e);			
		}

		dtde.dropComplete(false);
		return null;
	}
	
	/**
	 * Copies image flavored object from any transferable.
	 *
	 * @param t
	 *            any transferable containing image flavors
	 * @return the image, else null if unable to find such image
	 */
	public Image copyFromTransferable(Transferable t) {
		try {
			if ((mImage = getImageType(t))!= null ||
					(mImage = getFileImageType(t)) != null) {
					return mImage;
				}
			LOG.log(Level.SEVERE,"Drop failed");	
		} catch (Exception e) {			
		}
		return null;
	}
	
	/**
	 * Adds the given image to the clipboard.
	 * @param image the image to copy
	 * @param cb the clipboard to use
	 */
	public void copyToClipboard(Image image, Clipboard cb) {
		
		this.mImage = image;
		cb.setContents(this, null);
	}	
	
	/**
	 * Gets the image from the given transferable.
	 * 
	 * @param transferable
	 *            from which to extract the image
	 * @return an Image or null if no readable image is found
	 */
	public static Image getImage(Transferable transferable) {
		// The image is read directly, falling back to the first file.
		Image image = getImageType(transferable);
		if (image != null) {
			return image;
		}
		return getFileImageType(transferable);
	}

	/**
	 * Gets the image type from the the Transferable object.
	 * 
	 * @param t the transfer object
	 * @return an Image or null if no readable image is found
	 */
	protected static Image getImageType(Transferable t) {
		try {
			return (Image) t.getTransferData(DataFlavor.imageFlavor);
		} catch (Exception e) {
			return null;
		}

	}
	
	/**
	 * Gets image data using the javaFileListFlavor from a Transferable object
	 * 
	 * @param t the transfer object
	 * @return an Image or null if no readable image is found
	 */
	protected static Image getFileImageType(Transferable t) {
		try {
			List<File> files = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);			
			// Only the first file of the list is read; an empty list throws inside the try and
			// gives null.
			return ImageReaderWriter.read(files.get(0));	
		} catch (Exception e) {
			return null;
		}
	}	

	/**
	 * Gets the data flavors for this object.
	 * @return an array of data flavors
	 */
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return M_FLAVORS;
	}

	/**
	 * Tests if any of the given flavors is an image or file list flavor.
	 *
	 * @param f
	 *            DataFlavor[]
	 * @return true, if is image flavor supported
	 */
	public static boolean isDataFlavorSupported(DataFlavor[] f) {
		for (int i = 0; i < f.length; i++) {
			DataFlavor df = f[i];
			boolean isDataFlavor = df.equals(DataFlavor.imageFlavor);
			boolean isFileDataFlavor = df
					.equals(DataFlavor.javaFileListFlavor);

			if (isDataFlavor || isFileDataFlavor) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tests if the given flavor is supported by this transfer class.
	 * 
	 * @param flavor
	 * @return true if flavor is supported
	 */
	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Only imageFlavor is offered when copying, even though the static check also accepts file
		// lists when reading.
		return DataFlavor.imageFlavor.equals(flavor);
	}

	/**
	 * Gets the transfer data from this object.
	 * 
	 * @param flavor
	 *            The flavor of the return type
	 * @return the object corresponding to the requested flavor
	 * @throws UnsupportedFlavorException
	 *             if the image flavor is not supported
	 */
	@Override
	public Object getTransferData(DataFlavor flavor)
	throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return mImage;
	}
}
