package com.ti.eps.nav.host.gui.activities;

/**
 * A <code>TupleGroup</code> represents a group of columns. For example, someone
 * may set up a data list
 * 
 *
 */ 
public class TupleGroup {
	private String [] coords = null;
	/**
	 * Cached result of toString, which equals and hashCode depend on; setKey and setCoords clear
	 * it.
	 */
	private String stringRep = null;
    private String key;

	/** Carries an identifier for this <code>TupleGroup</code>. */
    private String identifier;

	/** If <code>true</code> then this represents potential container for individual lists. */
	private boolean containerForIndividualLists;
	
	/** 
	 *  Creates an empty TupleGroup 
	 *  
	 *  <code>TupleGroup</code>
	 */ 
	public TupleGroup () {
	}
	 
	
	/**
	 * Creates a new <code>TupleGroup</code>. 
	 * 
     * @param coords the <code>String</code> coordinates identifying columns.
	 */
	public TupleGroup (String [] coords) {
	    this (null, coords);
	}
	
    
   /**
    * Creates a <code>TupleGroup</code>. 
    * 
    * @param key the <code>String</code> key identifying this group from other groups.
    * @param coords the <code>String</code> coordinates identifying columns.
    */
   public TupleGroup (String key, String [] coords) {
       this (key, coords, false);
   }

   
	/**
	 * Creates a new <code>TupleGroup</code>. 
	 * 
     * @param key the <code>String</code> key identifying this group from other groups.
     * @param coords the <code>String</code> coordinates identifying columns.
     * @param containerForIndividualLists whether this is a container for one or more 
     * individual lists.
	 */
	public TupleGroup (String key, String [] coords, boolean containerForIndividualLists) {
	    this.key = key;
        this.containerForIndividualLists = containerForIndividualLists;
		// The array is kept by reference, not copied; changing it outside changes this group.
		this.coords = coords;
	}
	
	
	/**
	 * Returns the identifier.
	 * @return String
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Sets the identifier.  The identifier uniquely identifies a group of points associated
	 * with an activity.
	 * @param identifier The identifier to set
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	

	/**
	 * Return the key.
	 * 
	 * @return <code>String</code> the key for the tuple.
	 */
	public String getKey() {
	    return key;
	}
	
	/**
	 * Sets the key.
	 * 
	 * @param key the key for the tuple.
	 */
	public void setKey(String key) {
        this.key = key;
        stringRep = null;
    }
	
	/**
	 * Iterates through the coords and returns the index at which the coord is 
	 * found.
	 * 
	 * @param coord the name of the coord
	 * 
	 * @return the index at which the coord is found in the coord list, or -1
	 */
	public int getCoordIndex (String coord) {
		// Throws NullPointerException if coord is null while coords is non-empty.
		for (int i = 0; i < (getCoords ()).length; i++) {
			if (coord.equals ((getCoords ())[i])) {
				return i;
			}
		}
		return -1;
	}
	
	
    /**
     * Returns the list of coordinates associated with this TupleGroup.
     * 
     * @return String []
     */
    public String [] getCoords() {
        return coords;
    }
	
	/**
	 * Sets the list of coordinates associated with this TupleGroup.
	 * @param coords The list of coordinates.
	 */
	public void setCoords (String [] coords) {
		this.coords = coords;
		stringRep = null;
	}
	
	/**
	 * Returns the number of elements in this TupleGroup
 	 * @return int
	 */
	public int size() {
		return getCoords().length;		
	}
 
	/**
     * Returns true if this is an individual list.
     * 
     * @return true if this group has exactly one coordinate.
     */
    public boolean isIndividualList() {
    	// Exactly one coordinate; an empty group is not an individual list.
    	return size() == 1;
    }


    /**
     * Returns whether the <code>TupleGroup</code> represents a group of 
     * potential individual lists.
     * 
     * @return true if this is a group of potential individual lists.
     */
    public boolean isContainerForIndividualLists() {
        return containerForIndividualLists;
    }

    /**
     * Returns true if the specified coord is in
     * the list of coordinates associated with this TupleGroup.
     * 
     * @param coord the coordinate to check for
     * 
     * @return true if the coordinate is found.
     */
    public boolean containsCoord (String coord) {
    	for (int i = 0; i < coords.length; i++) {
    		if (coord.equals (coords [i])) {
    			return true;
    		}
		}
		return false;
	}

	
	/**
	 * The implementation of equals ensures that two TupleGroup objects are
	 * viewed as the same if they share both the same key and the same
	 * tuple column labels.
	 * 
	 * @param o TupleGroup object to compare
	 * @return boolean true if the two TupleGroup objects share both the same key
	 * and the same tuple column labels
	 */
	public boolean equals (Object o) {
	    if (o == null) {
	        return false;
	    } else if (!(o instanceof TupleGroup)) {
	        return false;
	    } else {
	        // Compared through the cached string, so key null and key "" are equal, and groups
	        // compare by coordinate order.
	        return toString().equals(((TupleGroup) o).toString());
	    }
	}

	
	/**
	 * @return the int hashcode of the string representation of the tuple.
	 */
	public int hashCode () {
	    // Agrees with equals, since both use the same string.
	    return toString().hashCode();
	}
	
	
    /**
     * Returns a user string for this tuple.
     * 
     * @return a user string for this tuple.
     */
	public String getAsUserString() {
	    final StringBuffer buffer = new StringBuffer();
	    for (int i = 0; i < size(); i++) {
	    	if (i > 0) {
	    		buffer.append(", ");	    		
	    	}
	    	buffer.append(getCoords() [i]);
	    }
	    
	    // Missing identifier is shown as an empty string; a single coordinate picks the list
	    // message, anything else the data-set message.
	    return ActivityGrapherStrings.formatMessage(isIndividualList()? 
	        "activities.plotChooser.list.text" : "activities.plotChooser.dataSet.text",
	        getIdentifier() != null? getIdentifier() : "", buffer.toString());   
	}
	
	public String toString () {
	    if (stringRep == null) {
    	    final StringBuffer buffer = new StringBuffer ();
    	    // Form is key, a space, then each coord in brackets, e.g. key "k" with {"x","y"} gives
    	    // "k [x][y]".
    	    buffer.append (key == null? "" : key);
    	    buffer.append (" ");
    	    for (int i = 0; i < coords.length; i++) {
    			buffer.append ("[");
    			buffer.append (coords [i]);
    			buffer.append ("]");
    		}
    	    stringRep = buffer.toString ();
	    }
		return stringRep;
	}	
}
