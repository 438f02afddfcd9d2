package com.ti.eps.nav.host.gui.activities;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.math.MathNumber;

import java.util.Map;

/**
 * Manages information about a user point.
 *
 */
@SuppressWarnings("serial")
public class UserPoint extends UserTuple {

	public static final int POINT_TYPE_CURSOR = 0;
	public static final int POINT_TYPE_DROP = 1;

	public static final int INDEX_X = 0;
	public static final int INDEX_Y = 1;

	private boolean isNonUserPoint;

	/**
	 * Create a new permanent UserPoint. This is called primarily when users drop a
	 * point.
	 *
	 * @param configuration
	 * @param index
	 * @param tupleGroup
	 * @param owner
	 * @param coordHash
	 */

	public static UserPoint createUserPoint(
		ActivityConfiguration configuration,
		int index,
		TupleGroup tupleGroup,
		IParticipant owner,
		Map<String, CoordinateList> coordHash) {
		// Points built here are always of the drop type, and their coordinates come from
		// createCoords, so a missing value becomes NaN.
		return new UserPoint(
			owner,
			tupleGroup,
			UserPoint.POINT_TYPE_DROP,
			createCoords(configuration, index, tupleGroup, owner, coordHash));

	}

	/**
	 *  Creates a point
	 * @param owner
	 * @param tupleGroup
	 * @param type
	 * @param coordinates
	 */
	public UserPoint(
		IParticipant owner,
		TupleGroup tupleGroup,
		int type,
		Coordinate[] coordinates) {
		// The superclass constructor sets a tuple policy first; this call then replaces it with
		// the point policy, and the policy's default color and line weight overwrite the earlier
		// ones.
		super(owner, tupleGroup, type, coordinates);
		if (owner.isTeacher()) {
			setPolicy(UserTuplePolicy.getTeacherPointPolicy());
		} else {
			setPolicy(UserTuplePolicy.getStudentPointPolicy());
		}
	}

	public String toString() {
		return "Owner = " + getUser() + ";  Point = [" + getX() + "," + getY() + "]";
	}

	/**
	 * Only indexes 0 and 1 are read, so a point needs at least two coordinates, in x,y order.
	 */
	public MathNumber getX() {
		return getValue(INDEX_X);
	}

	public MathNumber getY() {
		return getValue(INDEX_Y);
	}

	/**
	 * @param number
	 */
	public void setX(double number) {
		setCoordValue(INDEX_X, new DoubleMathNumber(number));		
	}

	/**
	 * @param number
	 */
	public void setY(double number) {
		setCoordValue(INDEX_Y, new DoubleMathNumber(number));		
	}

	/**
	 * @param x
	 * @param y
	 */
	public void setCoords(double x, double y) {
		setX(x);
		setY(y);
	}

	/**
	 * @return pointType
	 */
	public int getPointType() {
		return super.getType();
	}

	/**
	 * sets the point type
	 * @param pointType
	 */
	public void setPointType(int pointType) {
		super.setType(pointType);
	}

	/**
	 * @param nonUserPoint
	 */
	public void setNonUserPoint(boolean nonUserPoint) {
		this.isNonUserPoint = nonUserPoint;
	}

	public boolean isNonUserPoint() {
		return this.isNonUserPoint;
	}

}
