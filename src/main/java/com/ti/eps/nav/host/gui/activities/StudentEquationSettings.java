package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * Defines the settings for Student UserEquations.<br/>
 *
 */
public class StudentEquationSettings implements UserDataSettings {

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultColor()
     */
    public Color getDefaultColor () {
        // Shared student color, so all student equations start with the same color.
        return ActivityCenterSettings.getDefaultStudentColor ();
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultLineWeight()
     */
    public float getDefaultLineWeight () {
        // Student equations start at weight 3, between the UserData default of 2 and the teacher
        // weight of 4.
        return 3.0f;
    }
}
