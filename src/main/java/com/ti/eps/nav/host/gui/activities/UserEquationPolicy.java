/*
 * Supplies two shared policy objects, one for teacher-owned equations and one for student-owned
 * ones, each pairing a strategy that decides merging and adding with settings that give default
 * color and line weight. Every instance method forwards to one of those two delegates and adds no
 * logic of its own. The static getters build each policy on first request under a class-wide lock,
 * so all equations of one owner kind share it; the UserEquation constructor chooses between them
 * with owner.isTeacher().
 */
package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;
import java.util.List;

/**
 * Combines the equation strategy and display settings for teachers or students.
 */
public class UserEquationPolicy implements UserEquationStrategy, UserDataSettings {

	/**
	 * Set once by the matching getter and never reset or replaced afterwards.
	 */
	private static UserEquationPolicy teacherEquationPolicy;
	private static UserEquationPolicy studentEquationPolicy;

	private UserEquationStrategy strategy;
	private UserDataSettings settings;

	/**
	 * Private, so the two getters below are the only way to get an instance: at most one teacher
	 * and one student policy exist.
	 */
	private UserEquationPolicy(UserEquationStrategy strategy, UserDataSettings settings) {
		this.strategy = strategy;
		this.settings = settings;
	}

	public static UserEquationPolicy getTeacherEquationPolicy() {
		// Locking on the class lets only one thread run the null check and creation, so two
		// simultaneous first calls cannot build two different policies.
		synchronized (UserEquationPolicy.class) {
			if (teacherEquationPolicy == null) {
				TeacherEquationStrategy strategy = new TeacherEquationStrategy();
				TeacherEquationSettings settings = new TeacherEquationSettings();
				teacherEquationPolicy = new UserEquationPolicy(strategy, settings);
			}
		}

		return teacherEquationPolicy;
	}

	public static UserEquationPolicy getStudentEquationPolicy() {
		synchronized (UserEquationPolicy.class) {
			if (studentEquationPolicy == null) {
				StudentEquationStrategy strategy = new StudentEquationStrategy();
				StudentEquationSettings settings = new StudentEquationSettings();
				studentEquationPolicy = new UserEquationPolicy(strategy, settings);
			}
		}

		return studentEquationPolicy;
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultColor()
	 */
	public Color getDefaultColor() {
		// Color and line weight come only from the settings delegate, never from the strategy.
		return settings.getDefaultColor();
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultLineWeight()
	 */
	public float getDefaultLineWeight() {
		return settings.getDefaultLineWeight();
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.nav.host.gui.activities.UserEquationStrategy#canMerge(com.ti.eps.nav.host.gui.activities.UserEquation, com.ti.eps.nav.host.gui.activities.UserEquation)
	 */
	public boolean canMerge(UserEquation existingEquation, UserEquation userEquation) {
		// Returns the strategy's answer unchanged; nothing here merges or alters either equation.
		return strategy.canMerge(existingEquation, userEquation);
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.nav.host.gui.activities.UserEquationStrategy#addEquation(com.ti.eps.nav.host.gui.activities.GraphSpace, java.util.List, com.ti.eps.nav.host.gui.activities.UserEquation)
	 */
	public void addEquation(
		GraphSpace graphSpace,
		List<UserEquation> equations,
		UserEquation userEquation) {
		// Whatever changes the strategy makes to the equations list or graph space happen directly
		// on the caller's objects.
		strategy.addEquation(graphSpace, equations, userEquation);
	}

}
