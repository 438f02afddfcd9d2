package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * Defines the settings for Teacher UserEquations.<br/>
 *
 */
public class TeacherEquationSettings implements UserDataSettings {
	
	    /* (non-Javadoc)
	     * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultColor()
	     */
	    public Color getDefaultColor () {
	        // Shared teacher color keeps teacher equations distinct from student ones.
	        return ActivityCenterSettings.getDefaultTeacherColor ();
	    }

	    /* (non-Javadoc)
	     * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultLineWeight()
	     */
	    public float getDefaultLineWeight () {
	        // Teacher equations start one step thicker than student ones, 4 against 3.
	        return 4.0f;
	    }

}
