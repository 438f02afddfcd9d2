/*
 * Carries a change notice about an ActivityData: the kind of change, the source that raised it,
 * and at most one payload array, chosen by which constructor built the event. Each payload
 * constructor chains to the base constructor first, so type, source and data are set before the
 * one array is stored, and the other three arrays stay null. The getters return the stored arrays
 * as given, so the sender and every listener share the same arrays.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.gui.activities.estimation.EstimationUserData;

import java.util.EventObject;

public class ActivityDataEvent extends EventObject {
	private static final long serialVersionUID = 4988066884209221066L;
	
	/**
	 * ActivityDataEvent types
	 */
	public enum Type {
		UNSPECIFIED_CHANGE,
		ATTRIBUTE_CHANGE,
		DATA_ADDED_CHANGE,
		DATA_REMOVED_CHANGE,
		DATA_UPDATED_CHANGE;
	}
	
	/**
	 * ActivityDataEvent type
	 */
	private Type eventType = UNSPECIFIED_CHANGE;
	
	/**
	 * representation of the activity that this event is for, not the object that
	 * generated the event.
	 */
	private ActivityData activityData;
	
	/**
	 * Class-level aliases of the Type values, so callers can name a kind without the nested enum;
	 * the eventType field default above resolves to the first of these.
	 */
	public static final Type UNSPECIFIED_CHANGE = Type.UNSPECIFIED_CHANGE;
	public static final Type ATTRIBUTE_CHANGE = Type.ATTRIBUTE_CHANGE;
	public static final Type DATA_ADDED_CHANGE = Type.DATA_ADDED_CHANGE;
	public static final Type DATA_REMOVED_CHANGE = Type.DATA_REMOVED_CHANGE;
	public static final Type DATA_UPDATED_CHANGE = Type.DATA_UPDATED_CHANGE;
	
	private TupleGroup[] tupleGroups;
	private UserTuple[] userTuples;
	private UserEquation[] userEquations;
	private EstimationUserData[] userEstimations;
	
	/**
	 * EventObject rejects a null source with IllegalArgumentException; a null eventType is stored
	 * as given and replaces the UNSPECIFIED_CHANGE default.
	 */
	public ActivityDataEvent(Type eventType, Object source, ActivityData activityData) {
		super(source);
		this.eventType = eventType;
		this.activityData = activityData;
	}
	
	public ActivityDataEvent(Type eventType, Object source, ActivityData activityData, TupleGroup[] tupleGroups) {
		this(eventType, source, activityData);
		this.tupleGroups = tupleGroups;
	}
	
	public ActivityDataEvent(Type eventType, Object source, ActivityData activityData, UserTuple[] userTuples) {
		this(eventType, source, activityData);
		this.userTuples = userTuples;
	}
	
	public ActivityDataEvent(Type eventType, Object source, ActivityData activityData, UserEquation[] userEquations) {
		this(eventType, source, activityData);
		this.userEquations = userEquations;
	}
	
	public ActivityDataEvent(Type eventType, Object source, ActivityData activityData, EstimationUserData[] userEstimations) {
		this(eventType, source, activityData);
		this.userEstimations = userEstimations;
	}
	
	public Type getType() {
		return this.eventType;
	}
	
	/**
	 * @return Returns a representation of the data this event was generated based on, not the object
	 *         that this object (event) represents.
	 */
	public ActivityData getActivityData() {
		return activityData;
	}
	
	public TupleGroup[] getTupleGroups() {
		return tupleGroups;
	}
	
	public UserTuple[] getUserTuples() {
		return userTuples;
	}
	
	/**
	 * Returns null unless the UserEquation[] constructor built this event.
	 */
	public UserEquation[] getEquations() {
		return userEquations;
	}
	
	public EstimationUserData[] getUserEstimation() {
		return userEstimations;
	}
}
