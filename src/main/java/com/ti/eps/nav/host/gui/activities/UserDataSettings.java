package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * Defines the default settings for user data.<br/>
 *
 */
public interface UserDataSettings {
    
    /**
     * Returns the default color.
     * @return Color
     */
    public Color getDefaultColor ();
 
    
    /**
     * Returns the default line weight.
     * @return float
     */
    public float getDefaultLineWeight ();
}
