/*
 * Models each shape the estimation activity can show and turns a student's selection into the
 * shaded fraction of that shape. Each constant holds a looked-up label, the identifier written to
 * the calculator, a fill type, a coordinate type and a side count. getShadedArea reads the
 * matching selection info from EstimationUserData. Rectangles, squares, circles and sliced shapes
 * give exact integer ratios. Triangle, hexagon and pentagon use area formulas, and the resulting
 * double goes through getPercentage, so those results are held as a count out of 100.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.ActivityGrapherStrings;

/**
 * The <code>EstimationType</code> enumeration lists the supported estimation
 * shape types that will be used by the estimation activity.
 */
public enum EstimationType {
	
	// ==============================================================================
    // Enum Members
    // ==============================================================================
	
    /**
     * Shaded Circle: Identifier = 1
     */
    SHADE_CIRCLE( ActivityGrapherStrings.lookupMessage( "activities.roles.estimation.shadedCircle.label" ), 
    		1, FillType.SHADE, CoordinateType.POLAR, 0 ),
    
    /**
     * Shaded Rectangle: Identifier = 2
     */
    SHADE_RECTANGLE( ActivityGrapherStrings.lookupMessage( "activities.roles.estimation.shadedRectangle.label" ), 
    		2, FillType.SHADE, CoordinateType.CARTESIAN, 4 ),
    
    /**
     * Shaded Square: Identifier = 3
     */
    SHADE_SQUARE( ActivityGrapherStrings.lookupMessage( "activities.roles.estimation.shadedSquare.label" ), 
    		3, FillType.SHADE, CoordinateType.CARTESIAN, 4 ),
    
    /**
     * Shaded Triangle: Identifier = 4
     */
    SHADE_TRIANGLE( ActivityGrapherStrings.lookupMessage( "activities.roles.estimation.shadedTriangle.label" ), 
    		4, FillType.SHADE, CoordinateType.CARTESIAN, 3 ),
    
    /**
     * Shaded Hexagon: Identifier = 5
     */
    SHADE_HEXAGON( ActivityGrapherStrings.lookupMessage( "activities.roles.estimation.shadedHexagon.label" ), 
    		5, FillType.SHADE, CoordinateType.CARTESIAN, 6 ),
    
    /**
     * Shaded Pentagon: Identifier = 6
     */
    SHADE_PENTAGON( ActivityGrapherStrings.lookupMessage( "activities.roles.estimation.shadedPentagon.label" ),
        	6, FillType.SHADE, CoordinateType.CARTESIAN, 5 ),
    		
    /**
     * Sliced Rectangle: Identifier = 7
     */
    SLICED_RECTANGLE( ActivityGrapherStrings.lookupMessage( "activities.roles.estimation.slicedRectangle.label" ), 
    		7, FillType.SLICE, CoordinateType.CARTESIAN, 4 ),
    		
    /**
     * Sliced Circle: Identifier = 8
     */
    SLICED_CIRCLE( ActivityGrapherStrings.lookupMessage( "activities.roles.estimation.slicedCircle.label" ), 
    		8, FillType.SLICE, CoordinateType.POLAR, 0 );

    /**
     * Various values to aid computing the area of shaded triangles, hexagons and pentagons.
     */
    private static final double TWO_OVER_SQRT3 = 2.0/Math.sqrt(3.0);
    /**
     * The pentagon case uses these to split the height into a lower part and an upper triangle and
     * to get the side length from the upper triangle's height.
     */
    private static final double SIN_PI_OVER5 = Math.sin( Math.PI/5.0 );
    private static final double SIN_2PI_OVER5 = Math.sin( 2.0*Math.PI/5.0 );
    private static final double TAN_2PI_OVER5 = Math.tan( 2.0*Math.PI/5.0 );
    /**
     * About 0.5878 / 0.9511 ≈ 0.618, the ratio of the pentagon's upper height to its lower height.
     */
    private static final double H1_TO_H2_FACTOR = SIN_PI_OVER5/SIN_2PI_OVER5;
    
    // ==============================================================================
    // Enum Types
    // ==============================================================================

    public enum FillType  {
        SHADE, SLICE
    }
    
    /**
     * EstimationConfigurationFormatter sends wedge counts for POLAR types and column counts for
     * every other type.
     */
    public enum CoordinateType {
        CARTESIAN, POLAR
    }
    
 // ========================== Instance Attributes ============================
    
    /**
     * The label associated with the <code>EstimationType</code>
     */
    private final String label;
    
    /**
     * The identifier value associated with the <code>EstimationType</code>
     */
    private final int identifier;

    private final FillType fillType;
    private final CoordinateType coordinateType;
    /**
     * Zero for both circle types, which have no straight sides.
     */
    private final int numSides;
    
    // ====================== Constructors ==================================
    
    /**
     * Constructs a new <code>EstimationType</code> with the given <code>label</code>,
     * identification number <code>id</code>, <code>fillType</code>
     * <code>coordType</code>, and <code>numSides</code>.
     * @param label the label associated with this estimation type
     * @param id an identifier is also passed into this constructor
     * @param fillType The type of the shape's fill (shaded or sliced)
     * @param coordType The type of the shape's coordinate system
     * @param numSides The number of sides of the shape
     */
	private EstimationType( String label, int id, FillType fillType, 
			CoordinateType coordType, int numSides ) {
		// The label comes from ActivityGrapherStrings once, when the enum class is initialised.
		this.label = label;
		this.identifier = id;
		this.fillType = fillType;
		this.coordinateType = coordType;
		this.numSides = numSides;
	}
	
	// ====================== Public methods =====================================
	
	 /**
     * Get the label of this <code>EstimationType</code>.
     * @return the label
     */
    public String getLabel() {
		return label;
	}
    
    @Override
    public String toString() {
    	// Keeps the constant name so that EstimationConfiguration.setEstimationTypeString can turn
    	// this string back into a constant with valueOf; returning the label would break that
    	// round trip.
    	return super.toString();
    }
	
	/**
	 * Fetches the identifier of this <code>EstimationType</code>.
	 * @return int the identifier
	 */
	public int getIdentifier() {
		// EstimationConfigurationFormatter writes this value as byte 5 of the configuration data.
		return identifier;
	}
	
	public FillType getFillType() {
		return fillType;
	}
     
	public CoordinateType getCoordinateType() {
		return coordinateType;
	}
	/**
	 * Returns the shaded share of the whole shape as a number from 0 to 1. For shaded shapes the
	 * selected row count is the shaded height and the total row count is the full height.
	 */
	public MathNumber getShadedArea(final EstimationUserData ud) {
		 
        FixedPointNumber fraction = new FixedPointNumber( 0.0 );
         
        switch (this) {
            case SHADE_HEXAGON:
                EstimationUserData.ShadedHeightSelectionInfo hexInfo 
                                                    = ud.getShadedHeightSelectionInfo();
                // Compute fraction 
                double sideLen = hexInfo.getNumRows();
                // The hexagon is six equilateral triangles, each with height h1, which is half the
                // row count.
                double h1 = sideLen/2.0;
                double fracShadedHeight = hexInfo.getSelectedRows();
                double h2 = fracShadedHeight;
                double y1,y2;
                
                // Total Hex Area -- made from six triangles.
                double totalHexArea = 6.0*getEquilateralTriangleTotalArea(h1);
                // The part below the middle is clamped to h1 and the part above to at least 0. For
                // 4 rows with 3 selected: h1 = 2, y2 = 2, y1 = 1. The shaded area is 19/√3 out of
                // 24/√3, so the fraction is about 0.792, stored as 79/100.
                y2 = Math.min( h1, h2 );
                y1 = Math.max( 0, h2 - h1);
                double shadedHexArea = 2*getEquilateralTriangleTotalArea(y2) +
                        getShadedEquilateralTriangleArea(h1, y2) + 
                        2*getShadedEquilateralTriangleArea(h1, y1) +
                        getEquilateralTriangleTotalArea(y1);
                
                fraction = new KeepDenominatorFixedPointNumber( shadedHexArea/totalHexArea );
                break;
                
            case SHADE_PENTAGON:
                EstimationUserData.ShadedHeightSelectionInfo pentInfo 
                                                    = ud.getShadedHeightSelectionInfo();
                // Compute fraction 
                double base = pentInfo.getNumRows();
                double y = pentInfo.getSelectedRows();
                // Splits the row count into the lower height h1a and the upper triangle height h2a
                // in the ratio H1_TO_H2_FACTOR. For 10 rows, h1a ≈ 6.18 and h2a ≈ 3.82.
                double h1a = base/(H1_TO_H2_FACTOR + 1.0);
                double h2a = base - h1a;
                double s = h2a / SIN_PI_OVER5;
                y2 = Math.min( h1a, y );
                y1 = Math.max( 0, y - h1a );
                // The lower part is a rectangle of width s plus two side triangles whose
                // horizontal leg is height divided by tan(2π/5). The upper part is a triangle with
                // base 2·(h1a / tan(2π/5)) + s, shaded up to y1.
                double shadedPentArea = s * y2 +
                                    2*( 0.5*y2*(y2/TAN_2PI_OVER5) ) +
                                    getShadedTriangleArea( h2a, y1,
                                                           2*(h1a/TAN_2PI_OVER5) + s );
                double totalPentArea = s * h1a +
                                 2*( 0.5 * (h1a/TAN_2PI_OVER5) * h1a ) +
                                    0.5 * (2*(h1a/TAN_2PI_OVER5) + s) * h2a;
                fraction = new KeepDenominatorFixedPointNumber( shadedPentArea/totalPentArea );
                break;
            case SHADE_TRIANGLE:
                EstimationUserData.ShadedHeightSelectionInfo triInfo 
                                                    = ud.getShadedHeightSelectionInfo();
                // Compute the fraction of the triangle's area shaded up to the
                // selected row, with the total height given by the number of rows.

                double triHeight = triInfo.getNumRows();
                fracShadedHeight = triInfo.getSelectedRows();
                
                // For 4 rows with 1 selected: the uncovered top triangle is (3/4)² of the total,
                // so the fraction is 7/16 = 0.4375, which rounds to 44/100.
                double shadedTriArea = getShadedEquilateralTriangleArea( triHeight, fracShadedHeight );
                double totalTriArea = getEquilateralTriangleTotalArea( triHeight );
                
                fraction = new KeepDenominatorFixedPointNumber( shadedTriArea/totalTriArea );
                break;
                
            case SHADE_RECTANGLE:
            case SHADE_SQUARE:
                EstimationUserData.ShadedHeightSelectionInfo shadeInfo = ud.getShadedHeightSelectionInfo();
                
                // The fraction is kept exact, without rounding to a percentage. For example, 3 of
                // 4 rows gives 3/4.
                fraction = new KeepDenominatorFixedPointNumber( 0, shadeInfo.getSelectedRows(), shadeInfo.getNumRows() );
                break;
                
            case SHADE_CIRCLE:
                EstimationUserData.ShadedWedgesSelectionInfo wedgeInfo = ud.getShadedWedgesSelectionInfo();                    
                fraction = new KeepDenominatorFixedPointNumber( 0, wedgeInfo.getSelectedWedges(), wedgeInfo.getNumWedges() );
                break;
                
            case SLICED_RECTANGLE:
                EstimationUserData.SlicedRowColumnSelectionInfo slicedInfo  = ud.getSlicedRowColumnSelectionInfo();
                // Every cell of the grid counts, so 5 selected cells in a 3 by 4 grid give 5/12.
                int numCells = slicedInfo.getNumCols() * slicedInfo.getNumRows();
                int selectedCells = slicedInfo.getSelectedCellCount();
                
                fraction = new KeepDenominatorFixedPointNumber( 0, selectedCells, numCells );
                break;
                
            case SLICED_CIRCLE:
                EstimationUserData.SlicedWedgesSelectionInfo slicedWedgeInfo  = ud.getSlicedWedgesSelectionInfo();
                int totNumWedges = slicedWedgeInfo.getNumWedges();
                int selectedWedges = slicedWedgeInfo.getSelectedWedgesCount();
                fraction = new KeepDenominatorFixedPointNumber( 0, selectedWedges, totNumWedges );
                break;
                
            // Every current constant has its own case above, so this branch is reached only by a
            // constant that has no case.
            default:
                fraction = new FixedPointNumber( 0.0 );
                break;
        }
        
        return fraction;
    }
	
	/**
	 * Gives x²/√3, the area of an equilateral triangle whose height is x, using (2/√3)·x as the
	 * other dimension.
	 */
	private double getEquilateralTriangleTotalArea( double baseLength ) {
		return getTotalTriangleArea( baseLength, TWO_OVER_SQRT3 * baseLength );
	}
	
	private double getShadedEquilateralTriangleArea( double baseLength, double subLength ) {
		return getShadedTriangleArea( baseLength, subLength, TWO_OVER_SQRT3 * baseLength );
	}
	
	// Area of a triangle: 0.5 * b * h
	private double getTotalTriangleArea( double b, double h ) {
		return 0.5 * b * h;
	}
	
	// Total area minus the similar triangle left over above subLength.
	private double getShadedTriangleArea( double b, double subLength, double h ) {
       // Shaded area is the total minus the similar triangle left beyond subLength, scaled by d /
       // b. If subLength is 0 the result is 0, and if subLength equals b it is the whole area.
       double totArea = getTotalTriangleArea( b, h );
       double d = b - subLength;
       return totArea - getTotalTriangleArea( d, (h*d)/b );
	}

	int getNumSides() {
		return numSides;
	}
	
	/**
	 * Rounds half up to a whole percent. Values from 0.99 up to 0.999 are forced to 99, so 0.996
	 * shows as 99, not 100. Values from 0.999 up to 1.0 become 100, and 0.4375 gives floor(44.25)
	 * = 44.
	 */
	private static int getPercentage( double fraction ) {
		double percentage = fraction * 100.0 + 0.5;
		if ( fraction >= 0.999 && fraction <= 1.0 ) {
			percentage = 100;
		} else if ( fraction >= 0.99 && fraction < 0.999 ) {
			percentage = 99;
		}
		return (int) Math.floor( percentage );
	}

	/**
	 * A FixedPointNumber that always reports itself as a fraction. When the superclass does not
	 * treat the value as a fraction, it shows its own unit, numerator and denominator instead.
	 */
	private class KeepDenominatorFixedPointNumber extends FixedPointNumber {
		
		/**
		 * Filled in only by the double constructor. The three-int constructor sets only
		 * denominator and leaves unit and numerator at 0.
		 */
		private int unit;
		private int numerator;
		private int denominator;
		
		private KeepDenominatorFixedPointNumber( int unit, int numerator, int denominator ) {
			super(unit, numerator, denominator);
			this.denominator = denominator;
		}
		
		private KeepDenominatorFixedPointNumber( double d ) {
			super(d);
			// Whole units are folded into the numerator and unit is then cleared. For d = 1.0 this
			// gives 100/100, and for d = 0.4375 it gives 44/100.
			unit = (int)Math.floor( d );
			numerator = EstimationType.getPercentage( d - unit );
			denominator = 100;
			numerator += unit*denominator;
			unit = 0;			
		}
		
		@Override
		public boolean isFraction() {
			// Always true, so callers always take the fraction display path even when the value
			// came from a double.
			return true;
		}
	
		@Override
		public String getFractionSign() {
			if ( super.isFraction() ) {
				return super.getFractionSign();
			} 
			
			// With no superclass fraction, the sign is taken from the double value and an empty
			// string means non-negative.
			return (super.doubleValue() >= 0 ? "" : "-");
		}
		
		@Override
		public String getFractionUnit() {
			if ( super.isFraction() ) {
				return super.getFractionUnit();
			}

			return Integer.toString( unit );
		}
	
		@Override
		public String getFractionNumerator() {
			if ( super.isFraction() ) {
				return super.getFractionNumerator();
			}

			return Integer.toString( numerator );
		}
	
		@Override
		public String getFractionDenominator() {
			if ( super.isFraction() ) {
				return super.getFractionDenominator();
			}

			return Integer.toString( denominator );
		}
	}	
}
