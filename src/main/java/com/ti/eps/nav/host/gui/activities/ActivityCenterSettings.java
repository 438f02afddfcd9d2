package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * The colours of the activity center: students' and the teacher's data, the selection and
 * correct answers.
 */
public class ActivityCenterSettings {

	/**
	 * These colours have no setters, so every caller gets the same shared Color instance. Color is
	 * immutable, so a caller cannot alter it.
	 */
	private static Color defaultStudentColor = new Color(0, 102, 204);
	private static Color defaultTeacherColor = new Color(204, 0, 0);
	private static Color selectionColor = new Color(255, 153, 0);
	private static Color correctColor = new Color(0, 153, 51);

	public static Color getDefaultStudentColor() {
		return defaultStudentColor;
	}

	public static Color getDefaultTeacherColor() {
		return defaultTeacherColor;
	}

	public static Color getSelectionColor() {
		return selectionColor;
	}

	public static Color getCorrectColor() {
		return correctColor;
	}
}
