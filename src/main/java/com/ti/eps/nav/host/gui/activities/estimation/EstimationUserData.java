package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.UserData;

import java.util.BitSet;

/**
 * User data for an estimation: the estimation type, the selection info and the shaded area.
 */
public class EstimationUserData extends UserData {

	/** The estimation type used with this user data.*/
	private EstimationType type;
	/** User data for sliced row/column fill types */
	private SlicedRowColumnSelectionInfo slicedRowColumnSelectionInfo;
	/** User data for sliced wedges fill types */
	private SlicedWedgesSelectionInfo slicedWedgesSelectionInfo;
	/** User data for shaded height fill types */
	private ShadedHeightSelectionInfo shadedHeightSelectionInfo;
	/** User data for shaded wedges fill types */
	private ShadedWedgesSelectionInfo shadedWedgesSelectionInfo;
	/** The current shaded area */
	private MathNumber fractionShaded;

	/**
	 * Constructs the user data for an estimation type and sliced row/column selection info
	 * 
	 * @param user The user
	 * @param type The estimation type
	 * @param info The sliced row/column info
	 * @throws IllegalArgumentException If the type is not sliced row/column
	 */
	public EstimationUserData(IParticipant user, EstimationType type, SlicedRowColumnSelectionInfo info) {
		// Both checks run inside setData, so a mismatched type makes the constructor throw
		// IllegalArgumentException after the participant has been handed to the superclass.
		super(user);
		setData(type, info);
	}

	/**
	 * Sets the user data for an estimation type and sliced row/column selection info
	 * 
	 * @param type The estimation type
	 * @param info The sliced row/column info
	 * @throws IllegalArgumentException If the type is not sliced row/column
	 */
	private void setData(EstimationType type, SlicedRowColumnSelectionInfo info) {
		// The fill and coordinate checks run before any field is written, so a rejected type
		// leaves the previous type, info and shaded area untouched.
		if (!type.getFillType().equals(EstimationType.FillType.SLICE)) {
			throw new IllegalArgumentException("EstimationType must be SLICED to call this constructor");
		}
		if (!type.getCoordinateType().equals(EstimationType.CoordinateType.CARTESIAN)) {
			throw new IllegalArgumentException("EstimationType must be CARTESIAN to call this constructor");
		}
		// Only the matching info field is written, so an earlier info of another kind stays set
		// and can still be seen by update and the getters.
		setType(type);
		setSlicedRowColumnSelectionInfo(info);
		// The shaded area is computed only after the type and info are stored, because
		// getShadedArea receives this object and reads its info back through the package-private
		// getters.
		fractionShaded = type.getShadedArea(this);
	}

	/**
	 * Constructs the user data for an estimation type and sliced wedges selection info
	 * 
	 * @param user The user
	 * @param type The estimation type
	 * @param info The sliced wedges info
	 * @throws IllegalArgumentException If the type is not sliced wedges
	 */
	public EstimationUserData(IParticipant user, EstimationType type, SlicedWedgesSelectionInfo info) {
		super(user);
		setData(type, info);
	}

	/**
	 * Sets the user data for an estimation type and sliced wedges selection info
	 * 
	 * @param type The estimation type
	 * @param info The sliced wedges info
	 * @throws IllegalArgumentException If the type is not sliced wedges
	 */
	private void setData(EstimationType type, SlicedWedgesSelectionInfo info) {
		if (!type.getFillType().equals(EstimationType.FillType.SLICE)) {
			throw new IllegalArgumentException("EstimationType must be SLICED to call this constructor");
		}
		if (!type.getCoordinateType().equals(EstimationType.CoordinateType.POLAR)) {
			throw new IllegalArgumentException("EstimationType must be POLAR to call this constructor");
		}
		setType(type);
		setSlicedWedgesSelectionInfo(info);
		fractionShaded = type.getShadedArea(this);
	}

	/**
	 * Constructs the user data for an estimation type and shaded height selection info
	 * 
	 * @param user The user
	 * @param type The estimation type
	 * @param info The shaded height info
	 * @throws IllegalArgumentException If the type is not shaded height
	 */
	public EstimationUserData(IParticipant user, EstimationType type, ShadedHeightSelectionInfo info) {
		super(user);
		setData(type, info);
	}

	/**
	 * Sets the user data for an estimation type and shaded height selection info
	 * 
	 * @param type The estimation type
	 * @param info The shaded height info
	 * @throws IllegalArgumentException If the type is not shaded height
	 */
	private void setData(EstimationType type, ShadedHeightSelectionInfo info) {
		if (!type.getFillType().equals(EstimationType.FillType.SHADE)) {
			throw new IllegalArgumentException("EstimationType must be SHADED to call this constructor");
		}
		if (!type.getCoordinateType().equals(EstimationType.CoordinateType.CARTESIAN)) {
			throw new IllegalArgumentException("EstimationType must be CARTESIAN to call this constructor");
		}
		setType(type);
		setShadedHeightSelectionInfo(info);
		fractionShaded = type.getShadedArea(this);
	}

	/**
	 * Constructs the user data for an estimation type and shaded wedges selection info
	 * 
	 * @param user The user
	 * @param type The estimation type
	 * @param info The shaded wedges info
	 * @throws IllegalArgumentException If the type is not shaded wedges
	 */
	public EstimationUserData(IParticipant user, EstimationType type, ShadedWedgesSelectionInfo info) {
		super(user);
		setData(type, info);
	}

	/**
	 * Sets the user data for an estimation type and shaded wedges selection info
	 * 
	 * @param type The estimation type
	 * @param info The shaded wedges info
	 * @throws IllegalArgumentException If the type is not shaded wedges
	 */
	private void setData(EstimationType type, ShadedWedgesSelectionInfo info) {
		if (!type.getFillType().equals(EstimationType.FillType.SHADE)) {
			throw new IllegalArgumentException("EstimationType must be SHADED to call this constructor");
		}
		if (!type.getCoordinateType().equals(EstimationType.CoordinateType.POLAR)) {
			throw new IllegalArgumentException("EstimationType must be POLAR to call this constructor");
		}
		setType(type);
		setShadedWedgesSelectionInfo(info);
		fractionShaded = type.getShadedArea(this);
	}

	/**
	 * Updates the selection info and recalculates the fractional area of this user data based on a source {@link EstimationUserData}.
	 * 
	 * @param data The source user data
	 * @return this updated estimation user data
	 */
	public EstimationUserData update(EstimationUserData data) {
		// dataUpdated is called before the type checks, so it has already run even if setData then
		// throws.
		dataUpdated();
		// The order of the checks decides which info is copied when the source holds more than one
		// kind; shaded height comes first and sliced wedges last.
		if (data.shadedHeightSelectionInfo != null) {
			setData(data.type, data.shadedHeightSelectionInfo);
		} else if (data.shadedWedgesSelectionInfo != null) {
			setData(data.type, data.shadedWedgesSelectionInfo);
		} else if (data.slicedRowColumnSelectionInfo != null) {
			setData(data.type, data.slicedRowColumnSelectionInfo);
		} else if (data.slicedWedgesSelectionInfo != null) {
			setData(data.type, data.slicedWedgesSelectionInfo);
		} else {
			// A source with no info of any kind cannot occur through the constructors unless null
			// info was passed in.
			throw new RuntimeException("Unsupported type");
		}
		return this;
	}

	/**
	 * @return the fraction of the graph that is selected
	 */
	public MathNumber getShadedArea() {
		return fractionShaded;
	}
	
	/**
	 * @param slicedRowColumnSelectionInfo the slicedRowColumnSelectionInfo to set
	 */
	void setSlicedRowColumnSelectionInfo(SlicedRowColumnSelectionInfo slicedRowColumnSelectionInfo) {
		this.slicedRowColumnSelectionInfo = slicedRowColumnSelectionInfo;
	}

	/**
	 * @return the slicedRowColumnSelectionInfo
	 */
	SlicedRowColumnSelectionInfo getSlicedRowColumnSelectionInfo() {
		return slicedRowColumnSelectionInfo;
	}

	/**
	 * @param slicedWedgesSelectionInfo the slicedWedgesSelectionInfo to set
	 */
	void setSlicedWedgesSelectionInfo(SlicedWedgesSelectionInfo slicedWedgesSelectionInfo) {
		this.slicedWedgesSelectionInfo = slicedWedgesSelectionInfo;
	}

	/**
	 * @return the slicedWedgesSelectionInfo
	 */
	SlicedWedgesSelectionInfo getSlicedWedgesSelectionInfo() {
		return slicedWedgesSelectionInfo;
	}

	/**
	 * @param shadedHeightSelectionInfo the shadedHeightSelectionInfo to set
	 */
	void setShadedHeightSelectionInfo(ShadedHeightSelectionInfo shadedHeightSelectionInfo) {
		this.shadedHeightSelectionInfo = shadedHeightSelectionInfo;
	}

	/**
	 * @return the shadedHeightSelectionInfo
	 */
	ShadedHeightSelectionInfo getShadedHeightSelectionInfo() {
		return shadedHeightSelectionInfo;
	}

	/**
	 * @param shadedWedgesSelectionInfo the shadedWedgesSelectionInfo to set
	 */
	void setShadedWedgesSelectionInfo(ShadedWedgesSelectionInfo shadedWedgesSelectionInfo) {
		this.shadedWedgesSelectionInfo = shadedWedgesSelectionInfo;
	}

	/**
	 * @return the shadedWedgesSelectionInfo
	 */
	ShadedWedgesSelectionInfo getShadedWedgesSelectionInfo() {
		return shadedWedgesSelectionInfo;
	}

	/**
	 * @param type the type to set
	 */
	void setType(EstimationType type) {
		this.type = type;
	}

	/**
	 * @return the type
	 */
	EstimationType getType() {
		return type;
	}

	/**
	 * Simple data holder for setting the user data of an estimation
	 */
	public static class SlicedRowColumnSelectionInfo {
		/** The number of rows in the estimation */
		private int numRows;
		/** The number of columns in the estimation */
		private int numCols;
		/** The selected cells in the estimation */
		private BitSet selectedCells;

		/**
		 * Creates sliced row column selection info
		 * 
		 * @param numRows The number of rows in the estimation
		 * @param numCols The number of columns in the estimation
		 * @param selectedCells The selected cells in the estimation. A set bit means a cell is selected.
		 */
		public SlicedRowColumnSelectionInfo(int numRows, int numCols, BitSet selectedCells) {
			this.numRows = numRows;
			this.numCols = numCols;
			this.selectedCells = selectedCells;
		}

		/**
		 * @param column The column of the cell to check
		 * @param row The row of the cell to check
		 * @return A boolean describing whether the cell at the given column and row is selected
		 */
		boolean isCellSelected(int column, int row) {
			// Cells are numbered row by row: in a 3 column grid the cell at column 2, row 1 is bit
			// 2 + 1 * 3 = 5.
			return selectedCells.get(column + row * getNumCols());
		}

		/**
		 * @return The number of rows in this selection info
		 */
		int getNumRows() {
			return numRows;
		}

		/**
		 * @return The number of columns in this selection info
		 */
		int getNumCols() {
			return numCols;
		}

		/**
		 * @return The set of selected cells in this selection info. A set bit means a cell is selected.
		 */
		BitSet getSelectedCells() {
			return selectedCells;
		}

		/**
		 * @return The number of selected cells in this selection info.
		 */
		int getSelectedCellCount() {
			// Only bits inside the numRows by numCols grid are counted, so any set bit past that
			// range is ignored, unlike BitSet.cardinality.
			int count = 0;
			for (int col = 0; col < getNumCols(); col++) {
				for (int row = 0; row < getNumRows(); row++) {
					if (isCellSelected(col, row)) {
						count++;
					}
				}
			}
			return count;
		}
	}

	/**
	 * Simple data holder for setting the user data of an estimation
	 */
	public static class SlicedWedgesSelectionInfo {
		/** The number of wedges in the estimation */
		private int numWedges;
		/** The selected wedges in the estimation */
		private BitSet selectedWedges;

		/**
		 * Creates sliced wedge selection info
		 * 
		 * @param numWedges The number of wedges in the estimation
		 * @param selectedWedges The selected wedges in the estimation. A set bit means the wedge is selected.
		 */
		public SlicedWedgesSelectionInfo(int numWedges, BitSet selectedWedges) {
			this.numWedges = numWedges;
			this.selectedWedges = selectedWedges;
		}

		/**
		 * @return The number of wedges in this selection info
		 */
		int getNumWedges() {
			return numWedges;
		}

		/**
		 * @param wedge The wedge to check
		 * @return A boolean describing whether the given wedge is selected
		 */
		boolean isWedgeSelected(int wedge) {
			return selectedWedges.get(wedge);
		}

		/**
		 * @return The set of selected wedges in this selection info. A set bit means the wedge is selected.
		 */
		BitSet getSelectedWedges() {
			return selectedWedges;
		}

		/**
		 * @return The number of selected wedges in this selection info.
		 */
		int getSelectedWedgesCount() {
			int count = 0;
			// Only the first numWedges bits are counted; set bits past that range do not add to
			// the count.
			for (int wedge = 0; wedge < getNumWedges(); wedge++) {
				if (isWedgeSelected(wedge)) {
					count++;
				}
			}
			return count;
		}
	}

	/**
	 * Simple data holder for setting the user data of an estimation
	 */
	public static class ShadedHeightSelectionInfo {
		/** The number of rows in the estimation */
		private int numRows;
		/** The number of selected rows in the estimation */
		private int selectedRows;

		/**
		 * Creates shaded height selection info.
		 * 
		 * @param numRows The number of rows in the estimation
		 * @param selectedRows The number of selected rows in the estimation
		 */
		public ShadedHeightSelectionInfo(int numRows, int selectedRows) {
			this.numRows = numRows;
			this.selectedRows = selectedRows;
		}

		/**
		 * @return The number of rows in this shaded height selection information.
		 */
		int getNumRows() {
			return numRows;
		}

		/**
		 * @return The number of selected rows in this shaded height selection information.
		 */
		int getSelectedRows() {
			return selectedRows;
		}
	}

	/**
	 * Simple data holder for setting the user data of an estimation
	 */
	public static class ShadedWedgesSelectionInfo {
		/** The number of wedges in this estimation */
		private int numWedges;
		/** The number of selected wedges in this estimation */
		private int selectedWedges;

		/**
		 * Creates shaded wedges selection info.
		 * 
		 * @param numWedges The number of wedges in this estimation
		 * @param selectedWedges The number of selected wedges in this estimation
		 */
		public ShadedWedgesSelectionInfo(int numWedges, int selectedWedges) {
			this.numWedges = numWedges;
			this.selectedWedges = selectedWedges;
		}

		/**
		 * @return The number of wedges in this shaded wedges selection information.
		 */
		int getNumWedges() {
			return numWedges;
		}

		/**
		 * @return The number of selected wedges in this shaded wedges selection information.
		 */
		int getSelectedWedges() {
			return selectedWedges;
		}
	}
}
