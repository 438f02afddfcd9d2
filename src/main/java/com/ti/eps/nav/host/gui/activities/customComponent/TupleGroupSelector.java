package com.ti.eps.nav.host.gui.activities.customComponent;

import com.ti.eps.nav.host.gui.activities.GraphSpace;
import com.ti.eps.nav.host.gui.activities.TupleGroup;
import com.ti.eps.nav.host.gui.activities.UserData;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The <code>TupleGroupSelector</code> is an implementation of the {@link CustomComponentDataSelector} interface
 * that selects data from the given {@link TupleGroup} in the data set for use in the {@link CustomComponent}.
 * <p>
 * A <code>TupleGroupSelector</code> is associated with one {@link GraphSpace} object.
 */
public class TupleGroupSelector implements CustomComponentDataSelector {
	// =============  Class Attributes ==================================
	
	/** The <code>java.util.logging.Logger</code> for the <code>TupleGroupSelector</code> class. */
	private static final Logger LOG = Logger.getLogger(TupleGroupSelector.class.getName());
	
	// ==================  Instance Attributes ================================
	
	/** The graphSpace for the selector to access the data from. */
	private GraphSpace graphSpace;
	
	/** The tuple group from the <code>Activity Data</code> in the <code>GraphSpace</code> that this class will access. */
	private TupleGroup tupleGroup;
	
	/** The key value for the <code>TupleGroup</code>, or data set, from which to extract data. */
	private String tupleKey;	
	
	
	// ======================= Constructors ===============================
	
   /**
    * Constructs a <code>TupleGroupSelector</code> object for the given <code>GraphSpace</code>.
    * 
    * @param 	graphSpace The graph space that contains the Activity Data that gets used by this selector.
	* @param	tupleKey The key used to identify the <code>TupleGroup</code>, or data set, from which to extract data.
    */
	public TupleGroupSelector(final GraphSpace graphSpace, final String tupleKey) {
		// graphSpace must be assigned before setTupleKey, because setTupleKey reads it to resolve
		// the group.
		this.graphSpace = graphSpace;
		
		setTupleKey(tupleKey);
	}
	
	
   //===============================================================
   //                        Public methods
   //===============================================================
	
   /**
	 * Sets the key used to identify the data items, or <code>TupleGroup</code>, from which to extract the <code>UserData</code>.
	 * Determines the <code>TupleGroup</code> to use based on the <code>graphSpace</code> given to this class upon
	 * construction.
	 * 
	 * @param 	tupleKey Identifies the <code>TupleGroup</code>, or data set, from which to extract the data.
	 */
	public void setTupleKey(final String tupleKey) {
		this.tupleKey = tupleKey;
		// The group is resolved only here. Data sets added later are not seen until setTupleKey is
		// called again.
		final TupleGroup[] dataSets = graphSpace.getActivityData().getDataSets();
		// Reset first so that a key with no match leaves no group left over from an earlier key.
		tupleGroup = null;
		// There is no break, so if several data sets share the key, the last match wins.
		for (TupleGroup set : dataSets) {
			if (set.getKey().equals(this.tupleKey)) {
				tupleGroup = set;
			}
		}
		
		// A missing key is logged only at FINER; getUserData then returns null instead of failing.
		if (tupleGroup == null) {
		    LOG.log(Level.FINER, "!!!There was no key match with " + this.tupleKey);
		}
	}
	
	/**
	 * Returns the key used to identify the data set from which to extract data in the current Activity's data set.
	 * @return	The tuple key.
	 */
	public String getTupleKey() {
		return tupleKey;
	}
   
	
   //===============================================================
   //            Methods from CustomComponentDataSelector
   //===============================================================
	
   /**
	* Returns the <code>UserData</code> contained by the current <code>TupleGroup</code>.
	* Returns <code>null</code> if there is no corresponding 
	* <code>TupleGroup</code> found in the {@link ActivityData} in this <code>TupleGroupSelecter</code>'s {@link GraphSpace}.
	* 
 	* @return Returns a <code>List</code> of <code>UserData</code> contained in the current <code>TupleGroup</code> 
 	* or <code>null</code> if none exist.
	*/
	@Override
	public List<? extends UserData> getUserData() {	
		if (tupleGroup == null) {
			return null;
		}
		
		return graphSpace.getActivityData().getUserTuples(tupleGroup, false);
    }	
}
