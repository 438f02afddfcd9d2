package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.awt.imageIO.ImageReaderWriter;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.logging.Logger;

/**
 * A class that represents the activity level configuration.
 * This is the configuration information that is common to all activity
 * types.
 */
public class ActivitySpaceConfiguration extends  Configuration{
    
    /** class logger */
    private static final Logger log = 
            Logger.getLogger(
                ActivitySpaceConfiguration.class.getName());

	/** Activity type */
	private ActivityType activityType = ActivityType.CURSOR;

	/** Background image for this activity or null */
	private Image backgroundImage;
	
	/** Read only type of the activity. */
	private boolean isMaskingTeacherInput;
	
	/** X entry visibility */
	private boolean isXEntryVisible;
	
	/** Indicates that the student should be individualized */
	private boolean isStudentIndividualized;
	
	/** version of the configuration. */
	private String version = "1.0";

	/**
	 * Constructor for the default representation of the activity
	 * space.
	 */
	public ActivitySpaceConfiguration() {
		// Passes a null configuration, so the fire helpers in Configuration do nothing until
		// setActivityConfiguration is called.
		this(null);   
	}

    /**
     * Constructor for the default representation of the activity
     * space.
     */
    ActivitySpaceConfiguration(ActivityConfiguration activityConfiguration) {        
        // The superclass constructor calls setActivityConfiguration and setToDefault before this
        // class's field initializers run. The overrides therefore see fields still at their JVM
        // defaults, and then the initializers overwrite them.
        super(activityConfiguration);   
    }
    
    /**
     * Gets the version of the configuration.
     * @return version of the property
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the version of the configuration.
     * 
     * @param version version of the configuration     
     */
    public void setVersion(String version) {
        this.version = version;
    }
    
    /**
     * Sets the default property of the activity.
     */
    @Override
    public void setToDefault() {
    	// do nothing  
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void startActivity() {
        // do nothing
    }


	/**
	 * Sets the configuration properties.
	 * 
	 * @param activityConfiguration activity configuration
	 */
	@Override
	public void setActivityConfiguration(
	        ActivityConfiguration activityConfiguration) {
		// The override fires a background image change as well as the general configuration
		// change. This lets listeners attached through the new owner pick up the current image.
		super.setActivityConfiguration(activityConfiguration);
        fireBackgroundImageChanged();
	}


	/**
	 * Gets the activity type.
	 * 
	 * @return activity type
	 */
	public ActivityType getActivityType() {
		return activityType;
	}
	
	/**
	 * Sets the type of the activity.
	 * 
	 * @param activityType type of the activity.
	 */		
	public void setActivityType(ActivityType activityType) {
	    // Setting the same type again does not fire an event.
	    if (activityType != this.activityType) {
	    	this.activityType = activityType;
	    	fireActivityConfigurationChanged(
	    			ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE);
	    }
	}

	/**
	 * Checks to see whether or not this is a teacher masking activity.
	 * 
	 * @return true if this is a teacher masking activity.
	 */		
	public boolean isMaskingTeacherInput() {
		return isMaskingTeacherInput;
	}
	
	/**
	 * Indicates that this is an read only activity.
	 * 
	 * @param isMaskingTeacherInput true for read only, false for editable student input
	 */
	public void setMaskingTeacherInput(boolean isMaskingTeacherInput) {
		// No equality check here, unlike the other setters. The data update is fired even when the
		// value is unchanged.
		this.isMaskingTeacherInput = isMaskingTeacherInput;
		ActivityData activityData = this.getActivityData();
		if (activityData != null) {
			// Setting the masking value is signalled through ActivityData rather than through
			// ActivityConfiguration.
			activityData.dataUpdated(true);
		}
	}
	
	/**
	 * Gets the Xentry visibility status.
	 * 
	 * @return true if xentry is visibile, false otherwise.
	 */
	public boolean isXEntryVisible() {
	    return isXEntryVisible;
	}
	
	/**
	 * Sets the Xentry visiblity status
	 * @param isXEntryVisible true if xentry is visible, false otherwise
	 */
	public void setXEntryVisible(boolean isXEntryVisible) {
	    // Always notifies through ActivityData, even when the value is unchanged.
	    this.isXEntryVisible=isXEntryVisible;
	    
	    ActivityData activityData = this.getActivityData();
	    if (activityData != null) {
	        activityData.fireXEntryVisibleStatusChanged();
	    }
	}
	
	/**
	 * Flag indicating if the activity is individualized.  An
	 * activity that is individualized will only show a specific
	 * students work to that student and will not show any other
	 * student information to that student.  An activity that is
	 * not individualized shows a students work and all other students
	 * work to that student.
	 * 
	 * @return true if the activity is individualized
	 */
	public boolean isStudentIndividualized() {
	    return isStudentIndividualized;
	}
	
	/**
	 * Sets the case that the activity is individualized.  An
     * activity that is individualized will only show a specific
     * students work to that student and will not show any other
     * student information to that student.  An activity that is
     * not individualized shows a students work and all other students
     * work to that student.
	 * 
	 * @param isStudentIndividualized
	 */
	public void setStudentIndividualized(boolean isStudentIndividualized){
        if (isStudentIndividualized != this.isStudentIndividualized) {
    	    this.isStudentIndividualized=isStudentIndividualized;
    	    fireActivityConfigurationChanged(
    	    		ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE);
        }
	}

	/**
	 * Gets the background image when one has been applied.
	 * 
	 * @return image to use as a background, null if not applied.
	 */
	public Image getBackgroundImage() {
	    return backgroundImage;
	}
	
	/**
	 * Sets the background image to use and fire the notification to other
	 * components that the background image has changed.
	 * 
	 * @param backgroundImage
	 */
	public void setBackgroundImage(Image backgroundImage) {
	    // Images are compared by reference, so an equal but distinct image still fires the change
	    // event.
	    if (backgroundImage != this.backgroundImage) {
	        this.backgroundImage=backgroundImage;
	        fireBackgroundImageChanged();
	    }
	}
	

	/**
	 * Sets the background image from the given image bytes.  Invalid or
	 * missing bytes cause an IllegalArgumentException.
	 */
    public void setBackgroundImageBytes(byte[] imageBytes) {
        // A null array throws from the ByteArrayInputStream constructor. That exception is also
        // wrapped as an IllegalArgumentException.
        try {
            Image image = 
                ImageReaderWriter.read(new ByteArrayInputStream(imageBytes));
            // Any exception thrown by setBackgroundImage or its listeners is reported as an
            // invalid image format too.
            setBackgroundImage(image);
        } catch (Exception e) {
            log.fine("Tried to set background image with invalid image bytes.");
            throw new IllegalArgumentException(
                "Invalid image format [" + e.getLocalizedMessage() + "]", e);
        }
    }

    /**
     * Obtains a byte array representing the background image.  Returns null if the
     * background image is not set.
     */
    public byte[] getBackgroundImageBytes() {

        Image image = this.getBackgroundImage();
        if (image == null) {
            return null;
        }
        
        try {
            ByteArrayOutputStream imageByteStream = new ByteArrayOutputStream();
            // The output is always encoded as PNG, whatever format the image was set from.
            ImageReaderWriter.write(image, "png", imageByteStream);
            return imageByteStream.toByteArray();
        } catch (Exception e) {
            log.fine("Error in image processing - unable to read decode image.");
            throw new RuntimeException(
                "Image parsing exception [" + e.getLocalizedMessage() + "]", e);
        }
    }
}
