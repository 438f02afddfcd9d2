/*
 * Supplies four shared policies, tuple and point kinds for teachers and for students, each pairing
 * a strategy for adding a tuple to activity data with default display settings. Tuple policies use
 * TupleStrategy and point policies PointStrategy; teacher policies use TeacherTupleSettings and
 * student ones StudentTupleSettings. Each getter builds its policy on first request under a
 * class-wide lock and returns that same instance afterwards. Instance methods only forward to the
 * settings or strategy delegate.
 */
package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * Describes the behavior associated with UserPoints based
 * on the owner of the point.
 */
public class UserTuplePolicy implements UserDataSettings, UserTupleStrategy {

	/**
	 * Each is set once by its matching getter and never cleared; all four getters share the same
	 * class lock.
	 */
	private static UserTuplePolicy teacherTuplePolicy;
	private static UserTuplePolicy studentTuplePolicy;
	private static UserTuplePolicy teacherPointPolicy;
	private static UserTuplePolicy studentPointPolicy;

	private UserDataSettings settings;
	private UserTupleStrategy strategy;

	/**
	 * Locking on the class object lets only one thread create the policy, so two simultaneous
	 * first calls cannot yield different instances.
	 */
	public static UserTuplePolicy getTeacherTuplePolicy() {
		synchronized (UserTuplePolicy.class) {
			if (teacherTuplePolicy == null) {
				TupleStrategy strategy = new TupleStrategy();
				TeacherTupleSettings settings = new TeacherTupleSettings();
				teacherTuplePolicy = new UserTuplePolicy(strategy, settings);
			}
		}

		return teacherTuplePolicy;
	}

	public static UserTuplePolicy getStudentTuplePolicy() {
		synchronized (UserTuplePolicy.class) {
			if (studentTuplePolicy == null) {
				TupleStrategy strategy = new TupleStrategy();
				StudentTupleSettings settings = new StudentTupleSettings();
				studentTuplePolicy = new UserTuplePolicy(strategy, settings);
			}
		}

		return studentTuplePolicy;
	}

	/**
	 * Uses the same settings type as the teacher tuple policy but its own settings instance, so
	 * only the strategy differs.
	 */
	public static UserTuplePolicy getTeacherPointPolicy() {
		synchronized (UserTuplePolicy.class) {
			if (teacherPointPolicy == null) {
				PointStrategy strategy = new PointStrategy();
				TeacherTupleSettings settings = new TeacherTupleSettings();
				teacherPointPolicy = new UserTuplePolicy(strategy, settings);
			}
		}

		return teacherPointPolicy;
	}

	public static UserTuplePolicy getStudentPointPolicy() {
		synchronized (UserTuplePolicy.class) {
			if (studentPointPolicy == null) {
				PointStrategy strategy = new PointStrategy();
				StudentTupleSettings settings = new StudentTupleSettings();
				studentPointPolicy = new UserTuplePolicy(strategy, settings);
			}
		}

		return studentPointPolicy;
	}

	/**
	 * @param strategy
	 * @param settings
	 */
	private UserTuplePolicy(UserTupleStrategy strategy, UserDataSettings settings) {
		// Only the four getters call this, so no other policy instances are created.
		this.strategy = strategy;
		this.settings = settings;
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultColor()
	 */
	public Color getDefaultColor() {
		// Display defaults come only from the settings object, never from the strategy.
		return settings.getDefaultColor();
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultLineWeight()
	 */
	public float getDefaultLineWeight() {
		return settings.getDefaultLineWeight();
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.nav.host.gui.activities.UserTupleStrategy#addUserTuple(com.ti.eps.nav.host.gui.activities.ActivityData, com.ti.eps.nav.host.gui.activities.UserTuple)
	 */
	public void addUserTuple(ActivityData activityData, UserTuple userPoint) {
		// All adding behavior belongs to the strategy; this passes both arguments through
		// unchanged.
		strategy.addUserTuple(activityData, userPoint);
	}

}
