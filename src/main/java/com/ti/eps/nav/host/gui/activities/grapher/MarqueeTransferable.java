package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.utilities.OldGuiUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

/**
 *	Class representing a marquee selection for use with Transferable drag and drop for Grapher.
 *
 */
class MarqueeTransferable implements Transferable {

	/**
	 * A flavor for dragging marquees in Grapher
	 *
	 */
	static class MarqueeDataFlavor extends DataFlavor {
		public MarqueeDataFlavor() {
			// The flavor's class is MarqueeData, so the data can be recognized by the flavor type
			// alone.
			super(MarqueeData.class, "Grapher Marquee");
		}
	}

	/**
	 * Data holding class for transferable marquee data
	 *
	 */
	static class MarqueeData implements Serializable {
		
		final Point origin;
		final boolean append;
		
		MarqueeData(Point origin, boolean append) {
			this.origin = origin;
			this.append = append;
		}
		
		/**
		 * @param destination the opposite corner of the marquee
		 * @return the rectangle spanned by the origin and the given point
		 */
		public Rectangle toRectangle(Point destination) {
			return OldGuiUtils.rectangleFromPoints(origin, destination);
		}
		
		@Override
		public String toString() {
			return "MarqueeData: origin: " + origin + ", append: " + append;
		}
		
	}
	
	
	// The flavor of this data
	private final DataFlavor[] dataFlavors = new DataFlavor[] {
			new MarqueeDataFlavor()
	};
	
	// The marquee information
	private final MarqueeData marqueeData;
	
	/**
	 * Creates a MarqueeTransferable starting at origin, with the given append flag
	 */
	MarqueeTransferable(Point origin, boolean append) {
		this.marqueeData = new MarqueeData(origin, append);
	}

	/**
	 * @param  flavor unused
	 */
	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// The flavor is not checked, so the marquee data is returned even for a flavor that
		// isDataFlavorSupported rejects.
		return marqueeData;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return dataFlavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Any MarqueeDataFlavor instance matches, since each transferable creates its own flavor
		// object.
		return flavor instanceof MarqueeDataFlavor;
	}

}
