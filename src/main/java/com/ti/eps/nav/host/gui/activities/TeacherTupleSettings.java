package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * Defines the settings for Teacher UserTuples.
 */
public class TeacherTupleSettings implements UserDataSettings {
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultColor()
     */
    public Color getDefaultColor() {
        // Teacher tuples use the teacher color, to set them apart from student tuples.
        return ActivityCenterSettings.getDefaultTeacherColor();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.nav.host.gui.activities.UserDataSettings#getDefaultLineWeight()
     */
    public float getDefaultLineWeight() {
        // Same weight of 5 as student tuples; only the color differs.
        return 5.0f;
    }
}
