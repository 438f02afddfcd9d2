package com.ti.eps.nav.host.gui.activities;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;

import java.awt.Color;
import java.util.Calendar;

/**
 * A class wrapping common user data.<br/>
 *
 */
public abstract class UserData extends AbstractData {
    
	/**
	 * Defaults to white at weight 2 until a color and weight are set.
	 */
	private Color lineColor = Color.white;	
	private IParticipant user;
	
    private float lineWeight = 2.0f;
	private boolean isCurrent = true;  
    
    /**
     * time at which the data was created or last modified
     */
    private long modificationTime;
    
    private boolean isValid = true;
    
    private boolean bCorrect = false;
    /**
     * Method setCorrect.
     * @param correct
     */
    public void setCorrect(boolean correct) {
    	bCorrect = correct;
    }
    /**
     * Method isCorrect.
     * @return boolean
     */
    public boolean isCorrect() {
    	return bCorrect;
    }

	
	/**
	 * Constructor for UserData.
	 * @param user
	 */
	public UserData(IParticipant user) {
		setUser(user);
		// Stamps the creation time at construction; later edits must call dataUpdated again.
		dataUpdated ();
	}

    /**
     * 
     * To be called every time the data is modified
     */
    protected void dataUpdated () {
        // Wall-clock milliseconds, so the value can go back if the system clock is changed.
        this.modificationTime = Calendar.getInstance ().getTimeInMillis ();
    }
    
    /**
     * Returns time at which the data was created or modified
     * 
     * @return the time in milliseconds
     */
    public long getCreationTime () {
        return modificationTime;
    }
    
    public boolean isValid () {
        return isValid;
    }
    
    public boolean isShowing () {
        // Invalid data is hidden even when the base class would show it.
        return super.isShowing () && isValid ();
    }
    
	/**
	 * Method isSelected.
	 * @param selectionManager
	 * @return boolean
	 */
	public boolean isSelected (final SelectionManager selectionManager) {
		// Only a UserDataSelection can mark this as selected; any other selection type returns
		// false.
		boolean isSelected = false;
		final Object selection = selectionManager.getSelection ();
		if (selection instanceof UserDataSelection) {
		    isSelected = ((UserDataSelection) selection).contains (this);	
		}
		return isSelected;
	}

	/**
	 * Method isShowingOrSelected.
	 * @param selectionManager
	 * @return boolean
	 */
	public boolean isShowingOrSelected (SelectionManager selectionManager) {
		return isShowing () || isSelected (selectionManager);
	}

	/**
	 * Method isCurrent.
	 * @return boolean
	 */
	public boolean isCurrent() {	
		return isCurrent;
	}
	
	/**
	 * Method setCurrent.
	 * @param isCurrent
	 */
	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}


	/**
	 * Method setUser.
	 * @param user
	 */
	protected void setUser(IParticipant user) {
		this.user = user;
	}
	
	
	/**
	 * Method getUser.
	 * @return IParticipant
	 */
	public IParticipant getUser() {
		return user;
	}
	
	
	/**
	 * Method getColor.
	 * @return Color
	 */
	public Color getColor() {
		return lineColor;
	}


	/**
	 * Method setColor.
	 * @param color
	 */
	public void setColor(Color color) {
	    lineColor = color;
		// Color changes notify listeners but do not call dataUpdated, so the modification time is
		// unchanged.
		this.notifyChange (ActivityDataEvent.ATTRIBUTE_CHANGE);	
	}


	/**
	 * Method getLineWeight.
	 * @return float
	 */
	public float getLineWeight() {
		return lineWeight;
	}


	/**
	 * Method setLineWeight.
	 * @param lineWeight
	 */
	public void setLineWeight(float lineWeight) {
	    this.lineWeight = lineWeight;
		this.notifyChange (ActivityDataEvent.ATTRIBUTE_CHANGE);	
	}
}
