package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * Defines the settings for Student UserTuples.<br/>
 *
 */
public class StudentTupleSettings implements UserDataSettings {
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultColor()
     */
    public Color getDefaultColor() {
        // Shared student color for points, shapes and text.
        return ActivityCenterSettings.getDefaultStudentColor();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultLineWeight()
     */
    public float getDefaultLineWeight() {
        // Tuples are drawn thicker than student equations, at weight 5 rather than 3.
        return 5.0f;
    }
}
