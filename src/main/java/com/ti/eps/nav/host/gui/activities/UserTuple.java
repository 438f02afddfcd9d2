/*
 * Holds one participant's tuple as an array of labelled coordinate values, ordered like the labels
 * of its tuple group, together with a type, a display policy and a map of coordinate text. The
 * factory methods fill that array from named value columns, from another tuple, or with NaN.
 * setCoordValue writes a value, then calls dataUpdated and tells the owner. The constructor
 * chooses a policy by owner.isTeacher() and setPolicy copies its default color and line weight;
 * UserPoint's constructor calls setPolicy again afterwards.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.math.MathNumber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Manages information about a user tuple.
 *
 */
@SuppressWarnings("serial")
public class UserTuple extends UserData {
	/**
	 * Shared by Coordinate.clone and createCoords, which log failures here instead of throwing.
	 */
	private final static Logger LOG = Logger.getLogger(UserTuple.class.getName());

	/**
	 * setType accepts only these two values; the public constructors always use the permanent one.
	 */
	public static final int TUPLE_TYPE_TRANSIENT = 0;
	public static final int TUPLE_TYPE_PERMAMENT = 1;

	private int tupleType;

	private UserTuplePolicy policy;

	/**
	 * The constructor stores the caller's array itself, and setCoordValue writes into its
	 * elements.
	 */
	private Coordinate[] coordinates;
	private final TupleGroup tupleGroup;
	/**
	 * Starts empty; setStringMap replaces it with the caller's own map.
	 */
	private HashMap<String, String> myCoordStringMap = new HashMap<String, String>();

	/**
	 * Label and value pair whose fields the enclosing class reads and writes directly.
	 */
	public static class Coordinate implements Cloneable {
		private String label;
		private MathNumber value;

		public Coordinate(String label, MathNumber value) {
			this.label = label;
			this.value = value;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#clone()
		 */
		public Object clone() {
			// super.clone already copies both fields, so the clone shares the same label and
			// MathNumber objects as the source.
			Coordinate coordClone = null;
			try {
				coordClone = (Coordinate) super.clone();
				coordClone.label = this.label;
				coordClone.value = this.value;
			} catch (CloneNotSupportedException e) {
				// Not reached, since Coordinate is Cloneable.
				LOG.log(Level.SEVERE, e.getMessage(), e);
			}
			return coordClone;
		}
	}

	/**
	 * One named column of values; createCoords takes the entry at the requested row index from it.
	 */
	public static class CoordinateList {
		private String coordName;
		private List<MathNumber> coordValues;

		public CoordinateList(String coordName, List<MathNumber> coordValues) {
			this.coordName = coordName;
			this.coordValues = coordValues;
		}

		public String getCoordName() {
			return coordName;
		}

		public List<MathNumber> getCoordValues() {
			return coordValues;
		}
	}

	/**
	 * Builds a permanent tuple from one row of named columns; values that cannot be read are left
	 * as NaN.
	 */
	public static UserTuple createUserTuple(
		ActivityConfiguration configuration,
		int index,
		TupleGroup tupleGroup,
		IParticipant owner,
		Map<String, CoordinateList> coordHash) {
		return new UserTuple(
			owner,
			tupleGroup,
			createCoords(configuration, index, tupleGroup, owner, coordHash));
	}

	/**
	 * The copy gets new Coordinate objects holding the same labels and values, the same owner and
	 * group, and permanent type whatever the source type; the string map starts empty.
	 */
	public static UserTuple createUserTuple(UserTuple tuple) {
		// Clone User Tuple
		Coordinate[] coordClones = new Coordinate[tuple.coordinates.length];
		for (int i = 0; i < tuple.coordinates.length; i++) {
			coordClones[i] =
				new Coordinate(tuple.coordinates[i].label, tuple.coordinates[i].value);
		}
		return new UserTuple(tuple.getUser(), tuple.getTupleGroup(), coordClones);
	}

	/**
	 * One coordinate per group label in group order, each set to a Double NaN value.
	 */
	public static UserTuple createUserTuple(TupleGroup tupleGroup, IParticipant owner) {
		Coordinate[] coordinates = new Coordinate[tupleGroup.size()];
		for (int i = 0; i < tupleGroup.size(); i++) {
			String coordLabel = tupleGroup.getCoords()[i];
			MathNumber value = new DoubleMathNumber(Double.NaN);
			Coordinate coord = new Coordinate(coordLabel, value);
			coordinates[i] = coord;
		}
		return new UserTuple(owner, tupleGroup, coordinates);
	}

	/**
	 * Each coordinate starts as MathNumber.NaN parsed by the device's math context, then takes
	 * entry index of the column stored under its label. A missing column or an index past its end
	 * throws inside the try, which is logged and leaves NaN; a null entry also leaves NaN.
	 * Example: labels x and y, index 2, x holds [1, 2, 3] and y holds [4]; x becomes 3 and y stays
	 * NaN after a logged exception.
	 */
	protected static Coordinate[] createCoords(
		ActivityConfiguration configuration,
		int index,
		TupleGroup tupleGroup,
		IParticipant owner,
		Map<String, CoordinateList> coordHash) {
		Coordinate[] coordinates = new Coordinate[tupleGroup.size()];
		for (int i = 0; i < tupleGroup.size(); i++) {
			String coordLabel = tupleGroup.getCoords()[i];
			MathNumber value =
				TiCalc.getMathContext(configuration.getDeviceCode()).parseMathNumber(MathNumber.NaN);
			try {
				CoordinateList currentCoordinate = coordHash.get(coordLabel);
				List<MathNumber> coordValues = currentCoordinate.getCoordValues();
				MathNumber newCoordinateValue = coordValues.get(index);
				if (newCoordinateValue != null) {
					value = newCoordinateValue;
				}
			} catch (Exception e) {
				LOG.log(Level.SEVERE, e.getMessage(), e);
			}
			Coordinate coord = new Coordinate(coordLabel, value);
			coordinates[i] = coord;
		}
		return coordinates;
	}

	/**
	 *  Creates a permanent tuple without a tuple group.
	 * @param owner
	 * @param coordinates
	 */
	public UserTuple(IParticipant owner, Coordinate[] coordinates) {
		// The group is null here, so getTupleGroup returns null for such tuples.
		this(owner, null, UserTuple.TUPLE_TYPE_PERMAMENT, coordinates);
	}

	public UserTuple(IParticipant owner, TupleGroup tupleGroup, Coordinate[] coordinates) {
		this(owner, tupleGroup, UserTuple.TUPLE_TYPE_PERMAMENT, coordinates);
	}

	/**
	 *  Creates a tuple
	 * @param owner
	 * @param tupleGroup
	 * @param type
	 * @param coordinates
	 */
	protected UserTuple(
		IParticipant owner,
		TupleGroup tupleGroup,
		int type,
		Coordinate[] coordinates) {
		super(owner);
		this.tupleType = type;
		this.coordinates = coordinates;
		this.tupleGroup = tupleGroup;
		// This setPolicy call sets color and line weight; a subclass calling setPolicy later
		// overwrites them again.
		if (owner.isTeacher()) {
			setPolicy(UserTuplePolicy.getTeacherTuplePolicy());
		} else {
			setPolicy(UserTuplePolicy.getStudentTuplePolicy());
		}
	}

	/**
	 * @param index
	 * @param value
	 */
	public void setCoordValue(int index, MathNumber value) {
		// An index outside the array throws before dataUpdated runs, so no update or owner
		// notification happens.
		coordinates[index].value = value;
		dataUpdated();
		if (getOwner() != null) {
			// The owner receives this tuple alone in an array, marked as an unspecified change.
			getOwner().dataUpdated(ActivityDataEvent.UNSPECIFIED_CHANGE, new UserTuple[] { this });
		}
	}

	/**
	 * @param index
	 */
	public MathNumber getValue(int index) {
		return coordinates[index].value;
	}

	/**
	 * @param coordName
	 */
	public MathNumber getValue(String coordName) {
		// Returns the first coordinate whose label matches; an unknown or null name ends in
		// IllegalArgumentException.
		for (int i = 0; i < this.coordinates.length; i++) {
			if (this.coordinates[i].label.equals(coordName)) {
				return this.coordinates[i].value;
			}
		}
		throw new IllegalArgumentException("Coordinate " + coordName + " not found");
	}

	public TupleGroup getTupleGroup() {
		return tupleGroup;
	}

	public int getType() {
		return tupleType;
	}

	/**
	 * sets the point type if the input is valid
	 *
	 * @param type
	 */
	public void setType(int type) {
		// Any other value is logged at FINER and ignored, leaving the current type.
		if ((type == TUPLE_TYPE_PERMAMENT) || (type == TUPLE_TYPE_TRANSIENT)) {
			this.tupleType = type;
		} else {
			LOG.log(Level.FINER, "Attempted to set type of tuple to invalid value");
		}
	}

	public UserTuplePolicy getPolicy() {
		return policy;
	}

	/**
	 * @param tuplePolicy
	 */
	protected void setPolicy(UserTuplePolicy tuplePolicy) {
		// Each policy change overwrites color and line weight with that policy's defaults,
		// replacing any earlier values.
		policy = tuplePolicy;
		setColor(policy.getDefaultColor());
		setLineWeight(policy.getDefaultLineWeight());
	}

	/**
	 * Set the string map
	 *
	 * @param inputHashMap
	 */
	public void setStringMap(HashMap<String, String> inputHashMap) {
		myCoordStringMap = inputHashMap;
	}

	/**
	 * Get the string map
	 */
	public HashMap<String, String> getStringMap() {
		return myCoordStringMap;
	}

	/**
	 * A missing key or a null-valued entry both read as "_".
	 */
	public String getStringValue(String coordName) {
		String returnString = myCoordStringMap.get(coordName);
		if (returnString == null) {
			returnString = "_";
		}
		return returnString;
	}

	/**
	 * The coordinates as text, such as "L1 = 1.5, L2 = 3.0".
	 */
	public String getAsString() {
		// The separator is added only once text is non-empty, so an empty array yields "" and one
		// coordinate yields no comma.
		StringBuilder text = new StringBuilder();
		for (Coordinate coordinate : coordinates) {
			text.append(text.length() == 0 ? "" : ", ").append(coordinate.label).append(" = ").append(coordinate.value);
		}
		return text.toString();
	}
}
