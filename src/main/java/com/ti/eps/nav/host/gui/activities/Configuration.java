package com.ti.eps.nav.host.gui.activities;

/**
 * This class contains a hierarchy of configuration settings
 * for a particular activity type.  The hierarchy is loosely
 * coupled to a set of configuration classes depending on the 
 * level at which configuration change is being made.  The different
 * levels of configuration are as follows.
 * <ul>
 *   <li>
 *    Common activity space configuration.  This is the configuration
 *    information that is common to all activities.  This is specific
 *    to the activity type, not the activity elements, such as
 *    function elements, equations, etc.
 *   </li> 
 *   <li>Activity data hierarchy.  This is the configuration of the activity
 *   data.  This includes the specific elements of the activity,
 *   such as the equations, functions, etc.</li>
 *   <li>Activity plot configuration.  This is the configuration
 *   of plot space, such as show y=for function grapher, etc.</li>
 *   <li>Activity window settings.
 *   This is the configuration of the plot settings specific
 *   to the window, such as the min/max settings for x and y.</li>
 * </ul>
 * 
 * Changes are reported through the owning activity configuration, when
 * one is set.
 */
public abstract class Configuration {
    
    /** Activity configuration resource */
    private ActivityConfiguration activityConfiguration;

    /**
     * Creates the configuration for the given activity configuration and
     * sets it to its default state.
     */
    public Configuration(ActivityConfiguration activityConfiguration) {
        // Called from the constructor, so these overridable methods run before subclass fields are
        // initialized. The order matters: the configuration is attached first, then defaults are
        // applied.
        setActivityConfiguration(activityConfiguration);
        setToDefault();
    }

    
	/**
	 * Sets the property for this configuration type to the default state.
	 * Sub-classes should implement this and be responsible for setting
	 * properties specific to its property type.  Only the properties
	 * relative to this property type are necessary for each 
	 * sub-class.
	 */
    abstract public void setToDefault();
    
	/**
	 * Resets the configuration back to the default state by invoking
	 * the configuration specific method.
	 */
	public void clearData() {
		// Nothing is fired here. Any notification has to come from the subclass's setToDefault.
		setToDefault();
	}
	
	
	/**
	 * Starts and activity for the configuration.
	 */
    abstract public void startActivity();


	/**
	 * Sets the configuration resource.
	 * 
	 * @param activityConfiguration activity configuration
	 */
	public void setActivityConfiguration(
	        ActivityConfiguration activityConfiguration) {
		this.activityConfiguration = activityConfiguration;
		// Fires even when the same configuration is set again. With a null argument it fires
		// nothing.
		fireActivityConfigurationChanged();
	}
	
	/**
	 * Gets the activity configuration resource.
	 * 
	 * @return activity configuration resource.
	 */
	protected ActivityConfiguration getActivityConfiguration() {
		return activityConfiguration;
	}
    

    /**
     * Fires an activity configuration changed event in the activity
     * configuration if the configuration reference is available. 
     */
    protected void fireActivityConfigurationChanged() {
        if (getActivityConfiguration() != null) {
            // This overload passes no event type. The other overload lets subclasses give
            // ATTRIBUTE_CHANGE and similar types.
            getActivityConfiguration().fireActivityConfigurationChanged(this);
        }
    }

    /**
     * Fires a background image changed event in the activity
     * configuration if the configuration reference is available. 
     */
    protected void fireBackgroundImageChanged() {
        if (getActivityConfiguration() != null) {
            getActivityConfiguration().fireBackgroundImageChanged(this);
        }
    }
    
    /**
     * Fires an activity configuration changed event in the activity
     * configuration if the configuration reference is available. 
     * 
     * @param eventType activity configuration event type
     */
    protected void fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType eventType) {
        if (getActivityConfiguration() != null) {
            getActivityConfiguration().fireActivityConfigurationChanged(this,eventType);
        }
    }

    /**
     * Gets the window settings from the activity configuration if the activity
     * configuration exists.  A null is returned when the activity configuration
     * does not exist.
     * 
     * @return window settings
     */
    protected WindowSettings getWindowSettings() {
        if (getActivityConfiguration() != null) {
            return getActivityConfiguration().getWindowSettings();
        }
        return null;
    }
    
    /**
     * Gets the activity data for the configuration if the object is valid.
     * 
     * @return activity data
     */
    protected ActivityData getActivityData() {
        // Returns null while no activity configuration is attached. Callers such as
        // setMaskingTeacherInput check for that.
        if (getActivityConfiguration() != null) {
            return getActivityConfiguration().getActivityData();
        }
        return null;

    }
}
