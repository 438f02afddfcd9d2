package com.ti.eps.nav.host.gui.activities;

import java.util.EventObject;

/**
 *  This class represents an activity plot configuration change.
 */
public class ActivityPlotConfigurationEvent extends EventObject {
    
    /** serial version id */
    private static final long serialVersionUID = 3993824270538779330L;
    
    /** Unspecified change */
    static final int UNSPECIFIED_CHANGE = 1;
    
    /** change type - active tuple group changed */
    static final int ACTIVE_TUPLE_GROUP_CHANGE = 2;
    
    /** the tuple group data has been modified, not the group itself */
    static final int PLOT_GROUP_CHANGE= 3;
    
    /** change type */
    private int changeType = UNSPECIFIED_CHANGE;

	/**
	 * Creates the activity plot configuration event.
	 * 
	 * @param source   source of the event
	 */
    public ActivityPlotConfigurationEvent(Object source) {
        // The change type stays UNSPECIFIED_CHANGE (1) unless the two-argument constructor is
        // used.
        super(source);
    }
    
	/**
	 * Creates the activity plot configuration event.
	 * 
	 * @param source      source of the event
	 * @param changeType  change type
	 */
    public ActivityPlotConfigurationEvent(Object source, int changeType) {
        // Any int is accepted. Listeners are expected to compare against the package constants 1
        // to 3.
        this(source);
        this.changeType = changeType;
    }
    
	/**
	 * Gets the change type.
	 */
    public int getEventType() {
        return changeType;
    }


}
