package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.gui.activities.GraphSpace;
import com.ti.eps.nav.host.gui.activities.UserData;
import com.ti.eps.nav.host.gui.activities.UserEquation;
import com.ti.eps.nav.host.gui.activities.UserTuple;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * UserDataSelection is a UserData variant of the Selection base interface.
 * The use of standard Objects allows interacting with GUI elements tightly bound to standard Java components.
 * {@link UserData} classes help interact with the worker components of the graphical layout on the back-end.
 */
public class UserDataSelection
        extends DefaultSelection
        implements Selection {

    private static final Logger logger = Logger.getLogger(UserDataSelection.class.getName());
    
    private List<? extends UserData> userDatas;

    private GraphSpace graphSpace;

    //-------------------------------------------------------------------------
    //---------------------___Constructors____----------------------------------
    //-------------------------------------------------------------------------

    /**
     * Creates a default UserDataSelection with no selected items.
     *
     * @param graphSpace
     */
    public UserDataSelection(GraphSpace graphSpace) {
        this.userDatas = new ArrayList<UserData>();
        this.graphSpace = graphSpace;
    }

    /**
     * Creates an UserDataSelection containing the passed in {@link UserData} items.
     *
     * @param graphSpace
     * @param userDatas {@link UserData} objects
     */
    public UserDataSelection(GraphSpace graphSpace, UserData[] userDatas) {
        // Arrays.asList keeps the caller's array as backing storage, so the selection changes if
        // that array is modified afterwards.
        setUserData(Arrays.asList(userDatas));
        this.graphSpace = graphSpace;
    }

    /**
     * Creates an UserDataSelection containing the passed in list of {@link UserData} items.
     *
     * @param graphSpace
     * @param userDatas {@link UserData} items
     */
    protected UserDataSelection(GraphSpace graphSpace, List<? extends UserData> userDatas) {
        setUserData(userDatas);
        this.graphSpace = graphSpace;
    }

    /**
     * Sets the items in the selection.
     *
     * @param userDatas {@link UserData} items
     */
    protected void setUserData(List<? extends UserData> userDatas) {
        // The wrapper blocks writes through this selection only, and the caller's list can still
        // change underneath it. The add and remove methods copy the list first and return a new
        // selection instead of mutating this one.
        this.userDatas = Collections.unmodifiableList(userDatas);
    }

    /**
     * Drops selected items that are no longer part of the activity data.
     */
    public void validateSelection() {
        // Keeps only the items still present in the activity data, and their original order is
        // preserved. Removal matches by equals(), while contains(Object) matches by identity.
        final List<UserData> activityUserData = graphSpace.getActivityData().getUserData();
        List<UserData> toRemove = new ArrayList<UserData>(userDatas);
        toRemove.removeAll(activityUserData);

        List<UserData> result = new ArrayList<UserData>(userDatas);
        result.removeAll(toRemove);

        // The field is replaced only when something was dropped, so an unchanged selection keeps
        // its read-only list.
        if (!userDatas.equals(result)) {
            this.userDatas = result;
        }
    }

    //-------------------------------------------------------------------------
    //---------------------------_Logic_---------------------------------------
    //-------------------------------------------------------------------------

    /**
     * Adds the passed in {@link UserData} item to the selection.
     * Will return a new UserDataSelection containing the items in the old selection and the item added.
     *
     * @param userData {@link UserData} to add to the selection
     * @return A new UserDataSelection
     */
    public UserDataSelection add(UserData userData) {
        List<UserData> selections = new ArrayList<UserData>(userDatas);

        // Duplicates are skipped by equals(), so adding an item that is already selected gives a
        // new selection with the same contents.
        if (!userDatas.contains(userData)) {
            selections.add(userData);
        }

        return new UserDataSelection(graphSpace, selections);
    }

    /**
     * Removes the passed in {@link UserData} item from the selection.
     * Will return a new UserDataSelection containing the items in the old selection, minus the item removed.
     *
     * @param userData {@link UserData} to remove from the selection
     * @return A new UserDataSelection
     */
    public UserDataSelection remove(UserData userData) {
        List<UserData> selections = new ArrayList<UserData>(userDatas);
        // Only the first occurrence that equals the item is removed. If none matches, the copy is
        // unchanged.
        selections.remove(userData);
        return new UserDataSelection(graphSpace, selections);
    }

    /**
     * Returns an array of all the elements in the UserDataSelection.
     *
     * @return array of {@link UserData} objects
     */
    public UserData[] getUserData() {
        // An exact-size array is filled in place, so the returned array is always of type
        // UserData[] and never aliases the internal list.
        UserData[] returnValue = new UserData[userDatas.size()];
        userDatas.toArray(returnValue);
        return returnValue;
    }

    /**
     * Returns a list of all the elements in the UserDataSelection.
     *
     * @return list of {@link UserData} objects
     */
    public List<? extends UserData> getUserDataAsList() {
        // The returned list is the internal read-only view, except after validateSelection has
        // replaced it with a plain list.
        return userDatas;
    }

    //-------------------------------------------------------------------------
    //--------------------------_CutCopyPaste_---------------------------------
    //-------------------------------------------------------------------------

    public boolean isAbleToCut() {
        return canModify();
    }
    
    public boolean cut() {
        // Cut copies first; delete reaches the same path without the copy step.
        return cut(true);
    }

    public boolean isAbleToCopy() {
        return userDatas != null && !userDatas.isEmpty();
    }
    
    /**
     * Puts the items' text, one a line, on the system clipboard.
     */
    public boolean copy() {
        StringBuilder text = new StringBuilder();
        for (UserData userData : userDatas) {
            if (userData instanceof UserEquation) {
                text.append(((UserEquation) userData).getAsString());
            } else if (userData instanceof UserTuple) {
                text.append(((UserTuple) userData).getAsString());
            } else {
                text.append(userData);
            }
            text.append('\n');
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
        return true;
    }
    
    public boolean isAbleToDelete() {
        return canModify();
    }
    
    public boolean canModify() {
        // An empty or null selection can never be cut or deleted.
        if(userDatas == null || userDatas.isEmpty()) {
            return false;
        }
        
        boolean canModify = true;
        
        for(int i = 0; i < userDatas.size(); i++) {
            if(!canModify(userDatas.get(i))) {
                canModify = false;
                break;
            }
        }
        
        return canModify;
    }
    
    public static boolean canModify(UserData userData) {
        // Every item is currently modifiable, so canModify() is true exactly when the selection is
        // non-empty.
        return true;
    }
    
    public boolean delete() {
        return cut(false);
    }
    
    /**
     * Removes the items from the activity data, after copying them when asked to.
     */
    private boolean cut(boolean performCopy) {
        // Cut fails only if copy() fails, and copy() always returns true in this class.
        if(performCopy && !copy()) {
            logger.log(Level.FINEST, "Unable to cut - should never occur");
            return false;
        }
        return graphSpace.getActivityData().removeUserData(getUserData());
    }

    public boolean contains(Object o) {
        for (int i=0; i<userDatas.size(); i++) {
            // Matches by reference, not equals(), unlike add and remove.
            if (userDatas.get(i) == o) return true;
        }

        return false;
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof Selection)) return false;
        // Requires the exact same class, so an EquationSelection never equals a UserDataSelection
        // holding the same items.
        if (this.getClass() != o.getClass()) return false; 

        Selection otherSelection = (Selection) o;
        if (this.getNumberOfItems() != otherSelection.getNumberOfItems()) return false;

        Object[] itemsA = this.getItems();
        Object[] itemsB = otherSelection.getItems();

        for (int i=0; i<itemsA.length; i++) {
            if (itemsA[i] == null) {
                if (itemsB[i] != null) return false;
            } else {
                // Order is ignored, and each item of either selection must be the same reference as
                // one held by the other, so the comparison reads the same both ways.
                if (!this.contains(itemsB[i]) || !((UserDataSelection) o).contains(itemsA[i])) return false;
            }
        }

        return true;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public int getNumberOfItems() {
        return userDatas.size();
    }

    public void show(boolean visible) {
        // Hands over a fresh mutable copy so the callee cannot alter this selection's list.
        graphSpace.getActivityData().show(
            new ArrayList<UserData>(getUserDataAsList()),
            visible);

    }

    public Object[] getItems() {
        return getUserData();
    }
    
}
