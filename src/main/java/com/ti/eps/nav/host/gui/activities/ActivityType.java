package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.gui.activities.estimation.EstimationConfigurationFormatter;

/**
 * Contains a set of activity types.  Two methods are available for retreving
 * the activity descriptor relative to what it'll doing in Java client SW as
 * well as how to dump to the calculator.
 * 
 *
 */
public enum ActivityType {
	/**
	 * The labels are looked up once, when the enum class initializes, so a later change of locale
	 * does not update them.
	 */
	EQUATION(
	        ActivityGrapherStrings.lookupMessage("yEquals"), 0, 
            (byte)1, ActivityDeviceApp.ALGACT),
	/**
	 * Context codes repeat across apps: EQUATION and NUMBERLINE both use 1, and LIST and
	 * ESTIMATION both use 2. A type is only unique by the pair of context code and app.
	 */
	CURSOR(
	        ActivityGrapherStrings.lookupMessage("Points"), 2, 
            (byte)4, ActivityDeviceApp.ALGACT),
	LIST(
	        ActivityGrapherStrings.lookupMessage("Lists"), 3, 
            (byte)2, ActivityDeviceApp.ALGACT),
    FORM(
            ActivityGrapherStrings.lookupMessage("Form"), 4, 
            (byte)6, ActivityDeviceApp.ALGACT),
    NUMBERLINE(
            ActivityGrapherStrings.lookupMessage("Numberline"), 5, 
            (byte)1, ActivityDeviceApp.MSACT),
    ESTIMATION(
            ActivityGrapherStrings.lookupMessage("Estimation"), 6, 
            (byte)2, ActivityDeviceApp.MSACT, 
            new EstimationConfigurationFormatter());
    
    /** Lookup label */
    private final String label;
	
	/**
	 * Unique id for this activity - useful for code branching logic at this level.
	 */
    private final int activityID;
	
	/**
	 * Context used for the calculator.
	 */
	private final byte contextCode;
	
	/**
	 * Application type, such as AlgACT or MSact.
	 */
	private final ActivityDeviceApp appType;
	
	/**
	 * Configuration formatter for a specific activity type.  This
	 * class handles formatting the configuration information specific to a
	 * activity into a byte array for dispatching to the calculator.
	 */
	private final ConfigurationFormatter configFormatter;
	
	
	/**
	 * Constructor for the standard activity type which doesn't have
	 * a configuration formatter.
	 * 
	 * @param label look activity type
	 * @param activityID  activity id
	 * @param contextCode context code
	 * @param appType application type for this context
	 */
	ActivityType(
	        String label, int activityID, 
	            byte contextCode, ActivityDeviceApp appType) {
        this(label, activityID, contextCode, appType, null);
    }
	
	/**
	 * Constructor for the activity type which has an associated configuration
	 * formatter.
	 * 
	 * @param label look activity type
	 * @param activityID  activity id
	 * @param contextCode context code
	 * @param appType application type for this context
	 * @param configFormatter format the activity type
	 */
	ActivityType(
            String label, int activityID, byte contextCode, 
                ActivityDeviceApp appType, ConfigurationFormatter configFormatter) {
	    this.label = label;
	    this.activityID = activityID;
	    this.contextCode = contextCode;
	    this.appType = appType;
	    this.configFormatter = configFormatter;
	    
	}
	
	/**
	 * Gets the activity label.
	 * 
	 * @return activity label
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Gets the activity ID as found in the activity space.
	 * 
	 * @return activity space id
	 */
	public int asActivitySpaceID() {
		return activityID;
	}
	
	/**
	 * This builds an activity's 16 bit code from the activity type
	 * passed to the calculator.
	 * <p>
	 * The code is the full context code.
	 * 
	 * @return 16 bit code for the activity type
	 */
	public int asDeviceID() {
        
		// Build the device id.
		int ctxByte = getContextCode();
		int appIndex = findAppIndex();
        
        // Worked example: NUMBERLINE with MSACT at index 1 and context 1 gives (1<<8)|1 = 0x101.
        // CURSOR gives 0x004. A negative context byte would sign-extend and overwrite the app
        // bits.
        return (appIndex << 8) | ctxByte;
	}		
	
	/**
	 * Finds the application index for the activity type.  The index
	 * in the enumerated order for the application is used.
	 * 
	 * @return index of the enumerated app values
	 */
	private int findAppIndex() {
	    
	    // Find the proper app index
        for (int iApp=0; iApp < ActivityDeviceApp.values().length; ++iApp) {
            // values() returns a new array on every call, so this loop allocates once per
            // iteration.
            if (ActivityDeviceApp.values()[iApp] == getAppType()) {
                return iApp;
            }
        }

        // Indicates that the app has not been found.
        throw new AssertionError("invalid app");
	}
	
	/**
	 * Gets the activity type values relative to the ID as used for the activity space. 
	 * This is the suggested way to get an accurate activity type for the activity space
	 * based on the ID found in the activity space.
	 * 
	 * @param activityID activity space id
	 * 
	 * @return activity type
	 */
	public static ActivityType valueFromActivityID(int activityID) {
		// Activity ids are unique, and id 1 is unused: the ids are 0, 2, 3, 4, 5 and 6.
		for (ActivityType type : ActivityType.values()) {
			if (type.asActivitySpaceID() == activityID) {
				return type;
			}
		}
		throw new IllegalArgumentException(
				String.format("invalid activity id: %x",activityID));
	}
		    
	/**
	 * Gets the activity type from an activity's 16 bit code as
	 * passed to the calculator.
	 * <p>
	 * The code is the full context code.
	 * 
	 * @param deviceID combination of the activity id packed within a 16 bit value.
	 * @return activity type for the 16 bit code
	 */
	public static ActivityType valueOf(int deviceID) {
		
		// Determine the context and the app type.  Unpack from 16-bits
		// to get the 8-bit code and app index.
		byte contextCode = (byte)(deviceID & 0xFF);
		// An app index outside the values array throws ArrayIndexOutOfBoundsException, not
		// IllegalArgumentException.
		ActivityDeviceApp appType = 
			ActivityDeviceApp.values()[(deviceID >> 8) & 0xFF];
		
		// Returns an enumeration that matches the context and app.
		return ActivityType.valueOf(contextCode, appType);	
	}
	/**
	 * Gets the activity type based on a context and application type.
	 * 
	 * @param contextCode context identifier
	 * @param appType  application type
	 * 
	 * @return activity type
	 */
		public static ActivityType valueOf(
				byte contextCode, ActivityDeviceApp appType) {
			
			// start going through the checks by the context
			// at the base level.
			for (ActivityType type : ActivityType.values()) {
				// Both parts must match, because context codes are shared between the two apps.
				if (type.getContextCode() == contextCode &&
					type.getAppType() == appType) {
					return type;
				}
			}
			throw new IllegalArgumentException(
					String.format("invalid context or type given: " +
							"context: %x, app: %s",contextCode,appType));
		}
	
	/**
	 * Gets the string representation for this object.  This description
	 * has been localized.
	 * 
	 * @return description of activity.
	 */
	@Override
	public String toString() {
		return getLabel();
	}

	/**
	 * Gets the application type.
	 * 
	 * @return application type
	 */
	public ActivityDeviceApp getAppType() {
		return appType;
	}

	/**
	 * Gets the context code.
	 * 
	 * @return context code.
	 */
	public byte getContextCode() {
		return contextCode;
	}

	
	/**
	 * Gets the activity configuration formatter, or null if this activity
	 * type has none.
	 */
	public ConfigurationFormatter getConfigFormatter() {
        return configFormatter;
    }
}
