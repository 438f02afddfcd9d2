package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.nav.host.gui.activities.ActivityConfiguration;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.Configuration;
import com.ti.eps.nav.host.gui.activities.RenderMode;

/**
 * The <code>EstimationConfiguration</code> class is a container to facilitate
 * the conveyance of configuration settings used for the
 * {@link EstimationActivity}.
 */
public class EstimationConfiguration extends Configuration  {

    // ========================== Class Attributes ==
    // ===========================

    private static final int DEFAULT_NUM_WEDGES = 4;
    /**
     * These defaults are shared by the field initializers and setToDefault so both start from the
     * same values.
     */
    private static final int DEFAULT_NUM_COLS = 4;
    private static final int DEFAULT_NUM_ROWS = 4;
    private static final boolean DEFAULT_RESUBMIT_ALLOWED = false;
    private static final RenderMode DEFAULT_RENDER_MODE = RenderMode.FRACTION;
    
    // ========================== Instance Attributes ==============================

    /**
     * The activity version
     */
    private int version = 1;

    /**
     * The shape type for the estimation activity
     */
    private EstimationType estimationType;

    /** Number of columns for the Object on the property sheet */
    private int objectCols = DEFAULT_NUM_COLS;

    /** Number of rows for the Object on the property sheet */
    private int objectRows = DEFAULT_NUM_ROWS;

    /** Number of wedges for the Object on the property sheet */
    private int objectWedges = DEFAULT_NUM_WEDGES;

    /**
     * Indicate whether resubmission is allowed
     */
    private boolean resubmitAllowed = DEFAULT_RESUBMIT_ALLOWED;

    /** Indicate Fraction vs Percent rendering of values for the Object */
    private RenderMode renderMode = DEFAULT_RENDER_MODE;

    /**
     * The prompt stays null until setPrompt or setToDefault is called.
     */
    private String prompt;

    // ========================== Constructors =============================

    /**
     * Constructs a configuration without an {@link ActivityConfiguration}.
     */
    public EstimationConfiguration() {
       // This passes a null configuration. Methods that reach getActivityConfiguration need one
       // supplied before they are used.
       this( null );
    }
    
   /**
    * Constructs a configuration for the given activity configuration.
    *
    * @param configuration The activity configuration
    */
    public EstimationConfiguration(final ActivityConfiguration configuration) {
       super(configuration);
   }
    
    // ========================= Public methods ===============================

   /**
    * Return the version
    *
    * @return The version
    */
    public int getVersion() {
       return version;
    }

   /**
    * Set the version
    *
    * @param version
    */
    public void setVersion(final int version) {
       this.version = version;
    }

    // ========================== Implementation of Configuration
    // =======================

    @Override
    public void setToDefault() {
        // Every setter below fires its own change event, so a reset sends seven events, one per
        // setting.
        setPrompt( "" );
        
        setEstimationType(  EstimationType.SHADE_CIRCLE );
        
        setNumRowSlices(  DEFAULT_NUM_ROWS );
        setNumColSlices(  DEFAULT_NUM_COLS );
        setNumWedgeSlices(  DEFAULT_NUM_WEDGES );
        
        setResubmitAllowed(  DEFAULT_RESUBMIT_ALLOWED );
        setRenderMode(  DEFAULT_RENDER_MODE );
    }
       
    @Override
    public void startActivity() {
        initializeSettings();
    }
  
	/**
	 * Initialize the configuration as necessary to start the activity.
	 */
    void initializeSettings() {
        // The no-argument form always counts as the first initialization.
        initializeSettings( true );
    }
    
	/**
	 * Initialize the configuration settings.
	 */
	public void initializeSettings(boolean firstTime) {
	}

    // ========================== Getter/Setter methods =================================

   /**
    * Return the estimation type
    *
    * @return The estimation type
    */
    public EstimationType getEstimationType() {
       return estimationType;
   }

   /**
    * Set the estimation type
    *
    * @param estimationType
    */
    public void setEstimationType( EstimationType estimationType ) {
       this.estimationType = estimationType;
       
       fireActivityConfigurationChanged( ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE );
   }
    
    /**
     * Return the estimation type.  
     *
     * @return String   The estimation type.
     */
    public String getEstimationTypeString() {
    	// This throws NullPointerException while no estimation type has been set; the field starts
    	// as null.
    	return estimationType.toString();
    }

    /**
     * Set the estimation type.
     *
     * @param typeName   The estimation type as a string.
     */
    public void setEstimationTypeString(String typeName) {
    	// The name must match a constant exactly; an unknown name throws IllegalArgumentException.
    	// Unlike setEstimationType, this fires no change event.
    	estimationType = EstimationType.valueOf(typeName);
    }


    /**
     * @return the current number of row slices configured
     */
    public int getNumRowSlices() {
        return objectRows;
    }
    
    /**
     * @return the minimum number of row slices
     */
    public int getMinNumRowSlices() {
        // The min and max getters are not enforced by the setters. Any int is stored, and the
        // formatter later casts it to a byte.
        return 1;
    }
    
    /**
     * @return the maximum number of row slices
     */
    public int getMaxNumRowSlices() {
        return 12;
    }

    
    /**
     * Change the number of row slices.
     * Fires a DEVICE_INFORMATION_CHANGE event to any registered listeners.
     * 
     * @param newSlices the number of row slices
     */
    public void setNumRowSlices(int newSlices) {
        // The value is stored unchecked. For example, 200 rows would be sent as a negative byte.
        objectRows = newSlices;
        fireActivityConfigurationChanged( 
        		ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE );
    }

    

    /**
     * @return the current number of column slices configured
     */
    public int getNumColSlices() {
        return objectCols;
    }
    
    /**
     * @return the minimum number of column slices
     */
    public int getMinNumColSlices() {
        return 1;
    }
    
    /**
     * @return the maximum number of column slices 
     */
    public int getMaxNumColSlices() {
        return 23;
    }
    
    /**
     * Change the number of column slices.
     * Fires a DEVICE_INFORMATION_CHANGE event to any registered listeners.
     * 
     * @param newSlices the number of columns slices
     */
    public void setNumColSlices(int newSlices) {
        objectCols = newSlices;                        
        fireActivityConfigurationChanged( 
        		ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE );
    }

    /**
     * @return the current number of wedge slices configured
     */
    public int getNumWedgeSlices() {
        return objectWedges;
    }
    
    /**
     * Change the number of wedge slices.
     * Fires a DEVICE_INFORMATION_CHANGE event to any registered listeners.
     * 
     * @param newSlices the number of wedge slices
     */
    public void setNumWedgeSlices(int newSlices) {
        objectWedges = newSlices;
        fireActivityConfigurationChanged( 
        		ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE );
    }

    /**
     * @return the minimum number of wedge slices
     */
    public int getMinNumWedgeSlices() {
        return 2;
    }
    
    /**
     * @return  the maximum number of wedge slices
     */
    public int getMaxNumWedgeSlices() {
        return 24;
    }

    /**
     * @return the prompt string.
     */
    public String getPrompt() {
        return prompt;
    }
    
    /**
     * Set a prompt string.
     * 
     * @param newPrompt     the prompt string
     */
    public void setPrompt(String newPrompt) {
        prompt = newPrompt;
        fireActivityConfigurationChanged( 
                ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE );
    }
     
    /**
     * @param newSetting new setting
     */
    public void setResubmitAllowed(boolean newSetting) {
        resubmitAllowed = newSetting;
        fireActivityConfigurationChanged( 
                ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE );
    }
    
    /**
     * @return current setting	
     */
    public boolean isResubmitAllowed() {
        return resubmitAllowed;
    }
    
    /**
     * Set the render mode (percent vs fraction) for the object being used
     * by the activity.
     * 
     * @param newMode
     */
    public void setRenderMode(RenderMode newMode) {
    	// Render mode fires ATTRIBUTE_CHANGE, while every other setter fires
    	// DEVICE_INFORMATION_CHANGE.
    	renderMode = newMode;
    	fireActivityConfigurationChanged( 
    			ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE );
    }
    
    /**
     * @return The render mode for this object.
     */
    public RenderMode getRenderMode() {
    	return renderMode;
    }
}
