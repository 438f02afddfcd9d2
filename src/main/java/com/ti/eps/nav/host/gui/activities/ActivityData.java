/*
 * Holds the responses collected during an activity (equations, estimates, numberline entries and
 * coordinate tuples grouped by TupleGroup) and tells registered ActivityDataListeners when they
 * change. Add, update and remove calls go through dataUpdated, which wraps the data in an
 * ActivityDataEvent typed by its class and passes it to fireActivityDataChanged. That method drops
 * events while a batch operation has isDataAdjusting set, and it mutes the selection manager while
 * listeners run. Compound reads and writes over the collections share adLock. Each new tuple group
 * gets a key and a display identifier from two counters, and clearData resets both.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.nav.host.gui.activities.customComponent.CustomComponent;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationUserData;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineModel;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineUserData;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.util.ArrayComparator;
import com.ti.eps.nav.host.util.ListenerList;

import java.awt.Image;
import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ActivityData implements ActivityListener {

	public final static int ACTIVITY_STATE_STOPPED = 1;
	public final static int ACTIVITY_STATE_PAUSED = 2;
	public final static int ACTIVITY_STATE_RUNNING = 3;

	/* Maximum number of tuple groups */
	public final static int MAX_NUM_TUPLE_GROUPS = 20;

	private final static Logger LOG = Logger.getLogger(ActivityData.class.getName());

	/* Lock for concurrency issues */
	private final Object adLock = new Object();
	
	/* Listeners for data update */
	private final ListenerList activityDataListeners = new ListenerList( ActivityDataListener.class );

	/* The selection manager for the models of this activity */
	private final SelectionManager activitySelectionManager;
	
	/* Persisted configuration */
	private final ActivityConfiguration activityConfiguration = new ActivityConfiguration(this);

	/* Data collected */
	private final List<EstimationUserData> estimationData = Collections.synchronizedList(new ArrayList<EstimationUserData>());
	/**
	 * Kept in the order the equation policy inserts them; removal matches by identity, not equals.
	 */
	private final List<UserEquation> equations = Collections.synchronizedList(new ArrayList<UserEquation>());
	/**
	 * Insertion order of this LinkedHashMap is the order seen by getTupleGroups, getUserTuples()
	 * and next/previous navigation. Each value is a synchronized ValidatorList, so single list
	 * calls are serialized. Most loops over the keys here also hold adLock.
	 */
	private final Map<TupleGroup, List<UserTuple>> userTuples = Collections.synchronizedMap(new LinkedHashMap<TupleGroup, List<UserTuple>>());
	/**
	 * Shared instance from NumberlineModel.getInstance(), so clearing or removing numberline data
	 * here changes the same model that other code reaches through getInstance().
	 */
	private final NumberlineModel numberlineData = NumberlineModel.getInstance();
	
	/* User clear/drop requests pending */
	private final Set<IParticipant> userClearDropRequests = Collections.synchronizedSet(new HashSet<IParticipant>());
	
	/* Collect tuple list identifiers */
	private int collectTupleKey = 0;
	/**
	 * collectTupleKey starts at 0 and collectTupleIdentifier at 1. clearData resets both and
	 * empties the identifier map, so after a clear the first new group again gets key "0" and
	 * identifier "1".
	 */
	private int collectTupleIdentifier = 1;

	/* Custom components */
	private List<CustomComponent> customComponents = new ArrayList<CustomComponent>();
	
	/* Index to identifier map */
	private Map<Object, String> collectTupleIndexToIdentifierMap = new HashMap<Object, String>();
	
	/* Comparator used to compare int arrays */
	private ArrayComparator arrayComparator = new ArrayComparator();
	
	/* If true, data is adjusting (such as a  selection instead of true change */
	private boolean isDataAdjusting = false;
	
	/* Graph Space */
	private GraphSpace myGraphSpace;
	
	/* Last showing correct answer status */
	private boolean bShowingCorrect = false;
	
	/* Accessor */
	public boolean isShowingCorrect() {
		return bShowingCorrect;
	}
	
	public void setShowingCorrect(boolean showingCorrect) {
		bShowingCorrect = showingCorrect;
	}
	
	/**
	 * Every use of the selection manager in this class checks it for null first, so a null manager
	 * only skips the selection muting and validation.
	 */
	ActivityData(GraphSpace myGraphSpace, final SelectionManager activitySelectionManager) {
		this.activitySelectionManager = activitySelectionManager;
		this.myGraphSpace = myGraphSpace;
	}
	
	public GraphSpace getGraphSpace() {
		return myGraphSpace;
	}

	public ActivityConfiguration getActivityConfiguration() {
		return activityConfiguration;
	}

	public PlotConfiguration getPlotConfiguration() {
		return activityConfiguration.getPlotConfiguration();
	}
	
	ActivityConfigurationMarshallerStatus classChanged(final ClassPeriod classPeriod) {
		/*XXX to be implemented?*/
		return null;
	}
	
	/**
	 * Removes every cursor-type tuple from all groups under adLock. Each removal goes through
	 * removeUserData and fires its own DATA_REMOVED_CHANGE event. When no cursor points exist,
	 * getUserCursorPoints returns null and nothing happens.
	 */
	public void startActivity() {
		synchronized (adLock) {
			List<UserTuple> cursorPoints = getUserCursorPoints();
			if (cursorPoints != null) {
				for (UserData userData : new ArrayList<UserData>(cursorPoints)) {
					removeUserData(userData);
				}
			}
		}
	}

	@Override
	public void activityStarted(ActivityEvent activityEvent) {

	}

	@Override
	public void activityStopped(ActivityEvent activityEvent) {
		// Marks every equation, estimate, numberline entry and tuple as no longer current, then
		// drops all pending clear/drop requests, all under adLock.
		synchronized (adLock) {
			List<UserEquation> equations = getEquations();
			if (equations != null) {
				for (UserData userData : equations) {
					userData.setCurrent(false);
				}
			}

			// getEstimateForUpdate only merges into current estimates, so after a stop the next
			// estimate from the same user is added as a new entry rather than merged into the old
			// one.
			List<EstimationUserData> userData = getEstimates();
			if (userData != null) {
				for (UserData ud : userData) {
					ud.setCurrent(false);
				}
			}
			
			List<NumberlineUserData> numLineData = numberlineData.getNumLineData();
			if (numLineData != null){
				for (UserData ud: numLineData){
					ud.setCurrent(false);
				}
			}
			
			List<UserTuple> tuples = getUserTuples();
			if (tuples != null) {
				for (UserData ud : tuples) {
					ud.setCurrent(false);
				}
			}
			// Pending requests do not survive a stop, so a request made in one run never clears
			// points in the next.
			userClearDropRequests.clear();
		}
	}

	@Override
	public void activityPaused(ActivityEvent activityEvent) {

	}

	@Override
	public void activityResumed(ActivityEvent activityEvent) {

	}

	/**
	 * Empties every collection, including the shared numberline model and the custom components.
	 * It also resets the key and identifier counters and the identifier map, so group numbering
	 * restarts.
	 */
	public void clearData() {
		synchronized (adLock) {
			equations.clear();
			estimationData.clear();
			numberlineData.clear();
			userClearDropRequests.clear();
			userTuples.clear();
			customComponents.clear();
			collectTupleKey = 0;
			collectTupleIdentifier = 1;
			collectTupleIndexToIdentifierMap.clear();
		}
		// Fired after the lock is released, so listeners run without adLock held. The data event,
		// the tuple-groups event (with a null group array) and the cleared event always come in
		// that order.
		dataUpdated(ActivityDataEvent.UNSPECIFIED_CHANGE);
		tupleGroupsUpdated();
		fireActivityDataCleared();
	}

	/**
	 * Empties the lists of one group but keeps the group registered, and fires no event. For a
	 * container group, each coordinate is mapped to its single-coordinate list group by coordinate
	 * match. A coordinate with no registered group gets a fresh unregistered group, so
	 * getUserTuples(..., false) returns null and that coordinate is skipped.
	 */
	public void clearData(final TupleGroup tupleGroup) {	
		synchronized (adLock) {
			if (tupleGroup.isContainerForIndividualLists()) {
				for (int i = 0; i < tupleGroup.getCoords().length; i++) {
					String coord = tupleGroup.getCoords()[i];
					List<UserTuple> retrievedTuples = getUserTuples(getCollectTupleGroup(
							new TupleGroup(new String[] { coord }), true), false);
					if (retrievedTuples != null) {
						retrievedTuples.clear();
					}
				}
			}
			else {
				List<UserTuple> retrievedTuples = getUserTuples(tupleGroup, false);
				if (retrievedTuples != null) {
					retrievedTuples.clear();
				}
			}
		}
	}

	/**
	 * Counts registered tuple groups rather than tuples, so a group whose list is empty still
	 * makes this return true.
	 */
	public boolean containsData() {
		return ((equations.size() != 0) || (estimationData.size() != 0)
				|| (userTuples.size() != 0) || (numberlineData.size()!=0));
	}

	/**
	 * The set ignores a repeated request from the same participant, and the result is always true.
	 */
	public boolean requestClearDropPoints(IParticipant user) {
		userClearDropRequests.add(user);
		return true;
	}

	/**
	 * With retrieveAndRemove true, this reads the request and consumes it in one step under
	 * adLock, so a request is seen by at most one consuming caller. An exception is logged at
	 * FINER and leaves the answer false if it came from contains.
	 */
	public boolean isUserRequestingClearDropPoints(IParticipant user, boolean retrieveAndRemove) {
		boolean ret = false;
		synchronized (adLock) {
			try {
				ret = userClearDropRequests.contains(user);
				if (retrieveAndRemove) {
					userClearDropRequests.remove(user);
				}
			} catch (Exception e) {
				LOG.log(Level.FINER, e.getMessage(), e);
			}
		}
		return ret;
	}

	/**
	 * Builds a new list in a fixed order: equations, then estimates, then numberline entries, then
	 * tuples in group order. Changing the result does not change the stored data.
	 */
	public List<UserData> getUserData() {
		List<UserEquation> equations = getEquations();
		List<EstimationUserData> estimates = getEstimates();
		List<UserTuple> userTuples = getUserTuples();
		List<UserData> userData = new ArrayList<UserData>(equations);
		userData.addAll(estimates);
		userData.addAll(numberlineData.getNumLineData());
		if (userTuples != null) {
			userData.addAll(userTuples);
		}
		return userData;
	}

	public List<UserEquation> getEquations() {
		return equations;
	}

	public List<EstimationUserData> getEstimates() {
		return estimationData;
	}
	
	 /**
	  * Gathers all tuples from every group into a new validated list under adLock. It returns null
	  * rather than an empty list when no group holds any tuple, which is why getPoints checks for
	  * null.
	  */
	 List<UserTuple> getUserPoints() {
		List<UserTuple> userPoints = Collections.synchronizedList(new ValidatorList(new ArrayList<UserTuple>()));
		synchronized (adLock) {
			for (TupleGroup tupleGroup : userTuples.keySet()) {
				userPoints.addAll(getUserTuples(tupleGroup, true));
			}
		}
		if (userPoints.size() == 0) {
			userPoints = null;
		}
		return userPoints;
	}

	/**
	 * Unlike getUserPoints, this returns an empty LinkedList, never null, when there are no
	 * tuples. Passing createOk true inside the loop creates nothing, because each key already has
	 * a list.
	 */
	public List<UserTuple> getUserTuples() {
		List<UserTuple> tuples = new LinkedList<UserTuple>();

		synchronized (adLock) {
			for (TupleGroup tupleGroup : userTuples.keySet()) {
				tuples.addAll(getUserTuples(tupleGroup, true));
			}
		}
		return tuples;
	}

	/**
	 * A null group yields a fresh, unregistered empty list. A missing group is registered only
	 * when createOk is true, in which case the given group object itself becomes the map key,
	 * receives an identifier and triggers a tuple-groups event. Otherwise the result for a missing
	 * group is null.
	 */
	public List<UserTuple> getUserTuples(final TupleGroup tupleGroup, final boolean createOk) {
		if (tupleGroup == null) {
			return Collections.synchronizedList(new ValidatorList(new ArrayList<UserTuple>()));
		}
		List<UserTuple> userData = userTuples.get(tupleGroup);
		if ((userData == null) && (createOk)) {
			userData = addUserDataSets(new TupleGroup[] {tupleGroup})[0];
		}
		return userData;
	}

	/**
	 * Returns a new list holding only the tuples of the given type, or null when none match. For
	 * example, three tuples of which one is a drop point give a one-element list for the drop
	 * type.
	 */
	public List<UserTuple> getUserTuples(final TupleGroup tupleGroup, final boolean createOk,
			final int tupleType) {
		List<UserTuple> fTuples = Collections.synchronizedList(new ValidatorList(new ArrayList<UserTuple>()));
		List<UserTuple> userData = getUserTuples(tupleGroup, createOk);
		if (userData != null) {
			for (UserTuple ut : userData) {
				if (ut.getType() == tupleType) {
					fTuples.add(ut);
				}
			}
		}
		if (fTuples.size() == 0) {
			fTuples = null;
		}
		return fTuples;
	}
	
	/**
	 * Returns one list per given group, in the same order. An already registered group returns its
	 * existing list untouched. A new group gets its identifier from the map keyed by the group's
	 * key, so a key seen before reuses its old identifier, and it receives a fresh validated list.
	 */
	private List<UserTuple>[] addUserDataSets(final TupleGroup[] tupleGroups) {
		boolean added = false;
		List[] userData = new List[tupleGroups.length];
		for (int i = 0; i < tupleGroups.length; i++) {
			if (userTuples.containsKey(tupleGroups[i])) {
				userData[i] = userTuples.get(tupleGroups[i]);
				continue;
			}
			else {
				if (!collectTupleIndexToIdentifierMap.containsKey(tupleGroups[i].getKey())) {
					final String identifier = Integer.toString(collectTupleIdentifier++);
					collectTupleIndexToIdentifierMap.put(tupleGroups[i].getKey(), identifier);
				}
				tupleGroups[i].setIdentifier(collectTupleIndexToIdentifierMap.get(tupleGroups[i].getKey()));
			   
				userData[i] = Collections.synchronizedList(new ValidatorList(new ArrayList<UserTuple>()));
				userTuples.put(tupleGroups[i], userData[i]);
				added = true;
			}
		}
		// The tuple-groups event fires once for the whole batch, and only if at least one group
		// was new. It carries the full input array, including groups that already existed.
		if (added) {
			tupleGroupsUpdated(tupleGroups);
		}
		return userData;
	}

	TupleGroup getCollectTupleGroup(final TupleGroup tupleGroup, final boolean createOk) {
		return getCollectTupleGroups(new TupleGroup[] {tupleGroup}, createOk)[0];
	}
	
	/**
	 * Resolves each request to a group: with createOk true it first looks for a registered group
	 * with matching coordinates (compare returns 0). Otherwise, or when none matches, it builds a
	 * new group with the next collectTupleKey. For example, after two unmatched requests, the next
	 * key is "2". The new groups are not registered here.
	 */
	TupleGroup[] getCollectTupleGroups(final TupleGroup[] tupleGroups, final boolean createOk) {
		TupleGroup[] retTupGroups = new TupleGroup[tupleGroups.length];
		for (int i = 0; i < tupleGroups.length; i++) {
			TupleGroup tupleGroup = tupleGroups[i];
			if (createOk) {
				synchronized (adLock) {
					for (TupleGroup tuple : userTuples.keySet()) {
						if (arrayComparator.compare(tupleGroup.getCoords(), tuple.getCoords()) == 0) {
							retTupGroups[i] = tuple;
							break;
						}
					}
				}
			}
			if (retTupGroups[i] == null) {
				retTupGroups[i] = new TupleGroup(Integer.toString(collectTupleKey++), tupleGroup
						.getCoords());
			}
		}
		return retTupGroups;
	}
	
	/**
	 * Steps through the iterator to find the group after tupleGroup. A null tupleGroup returns the
	 * first element, and a match on the last element wraps to the first. An empty iterator returns
	 * null. For example, with groups A, B, C: after B comes C, after C comes A.
	 */
	public TupleGroup getNextTupleGroupFromIterator(final TupleGroup tupleGroup,
			Iterator<TupleGroup> tupleGroupIterator) {
		TupleGroup retTG = null;
		TupleGroup firstTG = null;
		synchronized (adLock) {
			// cycle through tuple groups until tupleGroup is found
			while (tupleGroupIterator.hasNext()) {
				TupleGroup iterTG = tupleGroupIterator.next();
				if (tupleGroup == null) {
					retTG = iterTG;
					break;
				}
				if (firstTG == null) {
					firstTG = iterTG;
				}
				if (iterTG.equals(tupleGroup)) {
					if (tupleGroupIterator.hasNext()) {
						retTG = tupleGroupIterator.next();
					} else {
						retTG = firstTG;
					}
					break;
				}
			}
		}
		// Reached when tupleGroup was not found in the iteration, in which case the first group is
		// returned instead of null.
		if ((retTG == null) && (firstTG != null)) {
			retTG = firstTG;
		}
		return retTG;
	}
	
	public TupleGroup getNextTupleGroup(final TupleGroup tupleGroup) {
		return getNextTupleGroupFromIterator(tupleGroup, userTuples.keySet()
				.iterator());
	}

	/**
	 * Reverses the key order and reuses the "next" logic. With A, B, C the reversed order is C, B,
	 * A, so the previous of B is A and the previous of A wraps to C.
	 */
	public TupleGroup getPreviousTupleGroup(final TupleGroup tupleGroup) {
		ArrayList<TupleGroup> reversedList = new ArrayList<TupleGroup>();
		for (TupleGroup tg : userTuples.keySet()) {
			reversedList.add(0, tg);
		}
		return getNextTupleGroupFromIterator(tupleGroup, reversedList.iterator());
	}

	/**
	 * The array length is taken from the map size before the copy, so the map must not change
	 * between the two steps for the array to be full.
	 */
	public TupleGroup[] getTupleGroups() {
		TupleGroup[] tupleGroups = new TupleGroup[userTuples.size()];
		int index = 0;
		for (TupleGroup tupleGroup : userTuples.keySet()) {
			tupleGroups[index++] = tupleGroup;
		}
		return tupleGroups;
	}

	public TupleGroup[] getDataSets() {
		return getTupleGroups(false);
	}
	
	public TupleGroup[] getDataLists() {
		return getTupleGroups(true);
	}
	
	/**
	 * First counts the groups whose individual-list flag matches, then fills an array of exactly
	 * that size. For example, two data sets and three individual lists give an array of three for
	 * getDataLists.
	 */
	private TupleGroup[] getTupleGroups(final boolean groupForLists) {
		TupleGroup[] allTupleGroups = getTupleGroups();
		int matchCount = 0;
		for (int i = 0; i < allTupleGroups.length; i++) {
			if (allTupleGroups[i].isIndividualList() == groupForLists) {
				matchCount++;
			}
		}
		TupleGroup[] tupleGroups = new TupleGroup[matchCount];
		int addIndex = 0;
		for (int i = 0; i < allTupleGroups.length; i++) {
			if (allTupleGroups[i].isIndividualList() == groupForLists) {
				tupleGroups[addIndex++] = allTupleGroups[i];
			}
		}
		return tupleGroups;
	}

	/**
	 * The event passes through dataUpdated's fallback branch, so listeners receive no data array
	 * for custom components.
	 */
	public void addCustomComponent(CustomComponent cc) {
		customComponents.add(cc);
		dataUpdated(ActivityDataEvent.DATA_ADDED_CHANGE, cc);
	}

	public void removeCustomComponent(CustomComponent cc) {
		customComponents.remove(cc);
		dataUpdated(ActivityDataEvent.DATA_REMOVED_CHANGE, cc);
	}

	public List<CustomComponent> getCustomComponents() {
		return customComponents;
	}

	/**
	 * Fires a single DATA_ADDED_CHANGE carrying the original tuple. Tuples split into
	 * per-coordinate pieces are added without events of their own.
	 */
	public boolean addUserTuple(final UserTuple userTuple) {
		boolean added = doAddUserTuple(userTuple);
		if (added) {
			dataUpdated(ActivityDataEvent.DATA_ADDED_CHANGE, userTuple);
		}
		return added;
	}
	
	/**
	 * A plain group is handed straight to the policy. A container group is split: for each
	 * coordinate, the matching single-coordinate list group is registered if needed and found
	 * again by its first coordinate. A one-coordinate tuple with that coordinate's value is then
	 * added to it. For example, a container of x and y yields one x tuple and one y tuple.
	 */
	private boolean doAddUserTuple(final UserTuple userTuple) {
		if (!userTuple.getTupleGroup().isContainerForIndividualLists()) {
			return addUserTuple(userTuple, false);
		}
		// The user's clear/drop request state is read without consuming it, so it can be restored
		// for each per-coordinate add below.
		boolean requestingClearDrop = isUserRequestingClearDropPoints(userTuple.getUser(), false);
		boolean allTupRequestingClearDrop = requestingClearDrop;
		for (int i = 0; i < userTuple.getTupleGroup().getCoords().length; i++) {
			TupleGroup tupleGroup = new TupleGroup(new String[] { userTuple.getTupleGroup().getCoords()[i] });
			addUserDataSets(new TupleGroup[] { tupleGroup }, true);
			TupleGroup actualTG = null;
			TupleGroup[] allGroups = getTupleGroups();
			for (int j = 0; j < allGroups.length; j++) {
				if (!allGroups[j].isIndividualList()) {
					continue;
				}
				if (allGroups[j].getCoords()[0].equals(userTuple.getTupleGroup().getCoords()[i])) {
					actualTG = allGroups[j];
					break;
				}
			}
			if (actualTG != null) {
				String coord = userTuple.getTupleGroup().getCoords()[i];
				UserTuple singleValTup = new UserTuple(userTuple.getUser(), actualTG,
						userTuple.getType(), new UserTuple.Coordinate[] { new UserTuple.Coordinate(coord, userTuple
								.getValue(coord)) });
				// Restores the request before each piece is added, so every coordinate list sees
				// the same request state the user had at the start.
				if (requestingClearDrop) {
					requestClearDropPoints(userTuple.getUser());
				}
				addUserTuple(singleValTup, false);
			} else {
				LOG.fine("Failed to find tuple group "
						+ userTuple.getTupleGroup().getCoords()[i]);
			}
			// Stays true only if the request is still present after every piece has been added.
			allTupRequestingClearDrop &= isUserRequestingClearDropPoints(userTuple.getUser(), false);
		}
		/*
		 * If all tups needed to be dropped, then set this back to true.
		 */
		if (allTupRequestingClearDrop) {
			requestClearDropPoints(userTuple.getUser());
		}
		// Always true for container groups, even if a coordinate's group could not be found.
		return true;
	}
	
	/**
	 * Sets this object as owner and lets the tuple's policy decide how the tuple enters its list.
	 * The result is always true, and no event is fired here.
	 */
	private boolean addUserTuple(final UserTuple userTuple, final boolean forceAdd) {
		userTuple.setOwner(this);
		userTuple.getPolicy().addUserTuple(this, userTuple);
		return true;
	}

	/**
	 * Resolves the groups by coordinates first, so a request matching an existing group reuses it,
	 * and registers any new ones. The returned array holds the resolved groups, not the ones
	 * passed in.
	 */
	public TupleGroup[] addUserDataSets(final TupleGroup[] tupleGroups, final boolean createOk) {
		TupleGroup[] cTuples = getCollectTupleGroups(tupleGroups, createOk);
		addUserDataSets(cTuples);
		return cTuples;
	}

	/**
	 * Dispatches on runtime type to the matching remover. The first three fire their own
	 * DATA_REMOVED_CHANGE, while numberline removal only updates the model. Any other type is
	 * logged and reported as false.
	 */
	public boolean removeUserData(UserData userData) {
		if (userData instanceof UserTuple) {
			removeUserData((UserTuple) userData);
		} else if (userData instanceof UserEquation) {
			removeUserData((UserEquation) userData);
		} else if (userData instanceof EstimationUserData) {
			removeUserData((EstimationUserData)userData);
		} else if (userData instanceof NumberlineUserData) {
			removeNumberlineData((NumberlineUserData)userData);
		} else {
			LOG.warning("Trying to remove unsupported data type "
					+ userData.getClass());
			return false;
		}
		return true;
	}

	private void setDataIsAdjusting(final boolean dataIsAdjusting) {
		if (dataIsAdjusting != isDataAdjusting) {
			isDataAdjusting = dataIsAdjusting;
		}
	}

	/**
	 * Changes visibility for a batch and fires one DATA_UPDATED_CHANGE for all of it. Numberline
	 * entries go through the model's show method and the rest through setShowing. A null or empty
	 * list returns early, which also keeps commonClass from reading element 0 of an empty list.
	 */
	public void show(List<UserData> udList, boolean showing) {
		//Set all user data (defined in udList) to showing.
		if (udList == null) {
			return;
		}
		if (udList.size() < 1) return;
		// The array's runtime type is the class the elements share, so dataUpdated can pick the
		// event type by array type.
		UserData []uds = (UserData[]) Array.newInstance(commonClass(udList), udList.size());
		try {
			// While adjusting, fireActivityDataChanged drops any event raised during the loop, and
			// selection changes are ignored.
			setDataIsAdjusting(true);
			if (getActivitySelectionManager() != null) {
				getActivitySelectionManager().setIgnoreSelection(true);
			}
			for (int i = 0; i < udList.size(); i++) {
				final UserData data = udList.get(i);
				if (!(data instanceof NumberlineUserData)) {
					data.setShowing(showing);
				}
				else {
					NumberlineUserData nld = (NumberlineUserData) data;
					NumberlineModel.getInstance().show(nld, showing);
				}
				uds[i] = data;
			}
		}
		finally{
			// Adjusting must be cleared before dataUpdated, or the batch event would itself be
			// dropped by fireActivityDataChanged.
			setDataIsAdjusting(false);
			if (getActivitySelectionManager() != null) {
				getActivitySelectionManager().setIgnoreSelection(false);
			}
			dataUpdated(ActivityDataEvent.DATA_UPDATED_CHANGE, uds);
		}
	}
	
	/**
	 * The nearest class that every element is an instance of.
	 */
	private static Class<?> commonClass(List<? extends UserData> userData) {
		// Starts from the first element's class and climbs superclasses until every element is an
		// instance. For example, elements that are all UserTuple stay UserTuple, while a UserTuple
		// and a UserEquation climb to their nearest shared superclass.
		Class<?> common = userData.get(0).getClass();
		for (UserData ud : userData) {
			while (!common.isInstance(ud)) {
				common = common.getSuperclass();
			}
		}
		return common;
	}

	/**
	 * Removes each item with per-item events suppressed, then fires one DATA_REMOVED_CHANGE with a
	 * typed copy of the array in the finally block. Because of that, listeners are told even if a
	 * removal throws.
	 */
	public boolean removeUserData(UserData[] userData) {
		// The early return also avoids commonClass, which reads the first element.
		if (userData.length == 0) {
			return true;
		}
		UserData[] uds = null;
		// The copy into an array typed by the class the elements share lets dataUpdated(Type,
		// UserData[]) match UserTuple[], UserEquation[] or EstimationUserData[]. Any other array
		// type fires the event without data.
		uds = (UserData[]) Array.newInstance(commonClass(Arrays.asList(userData)), userData.length);
		System.arraycopy(userData, 0, uds, 0, userData.length);
		try {
			setDataIsAdjusting(true);
			for (int i = 0; i < uds.length; i++) {
				removeUserData(uds[i]);
			}
		}
		finally {
			setDataIsAdjusting(false);
			dataUpdated(ActivityDataEvent.DATA_REMOVED_CHANGE, uds);
		}
		return true;
	}
	
	  /**
	   * Overloads chosen at compile time by the static type; removeUserData(UserData) reaches them
	   * after its instanceof checks.
	   */
	  boolean removeUserData(UserTuple userTuple) {
		  	return removeUserTuple(userTuple);
	  }

    boolean removeUserData(UserEquation userEquation) {
            return removeUserEquation(userEquation);
    }
    
    boolean removeUserData( EstimationUserData estimationUserData )
    {
    	return removeUserEstimation(estimationUserData);
    }
    
  /**
   * Removes by the list's equality from the tuple's group list and fires DATA_REMOVED_CHANGE. If
   * the group has no registered list, the null list throws inside the try, so the result is false
   * and no event fires.
   */
  boolean removeUserTuple(final UserTuple userTuple) {
    try {
      final List<UserTuple> userPoints = getUserTuples(userTuple.getTupleGroup(), false);
      userPoints.remove(userTuple);
      dataUpdated(ActivityDataEvent.DATA_REMOVED_CHANGE, userTuple);
      return true;
    } catch (final Exception e) {
      return false;
    }
  }

    /**
     * Removes the first entry that is the same object as userEquation under adLock. The event
     * fires and true is returned even when no entry matched.
     */
    boolean removeUserEquation(UserEquation userEquation) {
            try {
            	final Iterator<UserEquation> iter;
            	synchronized (adLock) {
            		for (iter = equations.iterator(); iter.hasNext();) {
            			if (iter.next() == userEquation) {
            				iter.remove();
            				break;
            			}
            		}
            	}

            	dataUpdated(ActivityDataEvent.DATA_REMOVED_CHANGE, userEquation);
            	return true;
            } catch (final Exception e) {
            	return false;
            }
    }
  
    /**
     * Same identity-based removal as for equations, applied to the estimate list, with the event
     * fired and true returned whether or not a match was found.
     */
    boolean removeUserEstimation( EstimationUserData estimationUserData )
    {
    	try
    	{
    		final Iterator<EstimationUserData> iter;
    		synchronized( adLock )
    		{
    			for( iter = estimationData.iterator(); iter.hasNext(); )
    			{
    				if( iter.next() == estimationUserData )
    				{
    					iter.remove();
    					break;
    				}
    			}
    		}
    		
    		dataUpdated( ActivityDataEvent.DATA_REMOVED_CHANGE, estimationUserData );
    		return true;
    	}
    	catch( Exception e )
    	{
    		return false;
    	}
    }
    
    /**
     * Delegates to the shared numberline model and fires no data event from this class.
     */
    boolean removeNumberlineData(NumberlineUserData nld) {
    	NumberlineModel.getInstance().remove(nld);
    	return true;
    }
	
	public List<UserTuple> getUserDropPoints() {
		// The result is null when none match.
		return getPoints(UserPoint.POINT_TYPE_DROP);
	}

	/**
	 * Returns null, not an empty list, when no cursor points exist; startActivity relies on that
	 * check.
	 */
	List<UserTuple> getUserCursorPoints() {
		return getPoints(UserPoint.POINT_TYPE_CURSOR);
	}

	/**
	 * Filters a snapshot from getUserPoints by point type under adLock. The result list is created
	 * only on the first match, so it is null when nothing matches.
	 */
	private List<UserTuple> getPoints(int pointType) {
		List<UserTuple> userTuples = null;
		List<UserTuple> dropPoints = getUserPoints();
		if (dropPoints != null) {
			synchronized (adLock) {
				for (int i = 0; i < dropPoints.size(); i++) {
					UserTuple userTuple = dropPoints.get(i);
					if (userTuple.getType() == pointType) {
						if (userTuples == null) {
							userTuples = Collections.synchronizedList(new ValidatorList(new ArrayList<UserTuple>()));
						}
						userTuples.add(userTuple);
					}

				}
			}
		}
		return userTuples;
	}
	
	/**
	 * This method is used to set the QueueElement ID associated with this object
	 * @param queueElementID
	 */
	public void setQueueElementID(int queueElementID) {
		this.queueID = queueElementID;
	}

	/**
	 * Holds -1 until setQueueElementID is called.
	 */
	private int queueID = -1;
	public int getQueueElementID() {
		return queueID;
	}


	/**
	 * If the equation policy reports an existing equation it can merge with, that one is updated
	 * and the event carries the value returned by update. Otherwise the new equation is owned here
	 * and inserted through its policy. Either way an UNSPECIFIED_CHANGE event follows.
	 */
	public void addOrUpdateEquation(UserEquation userEquation) {
		UserEquation existingEquation = getEquationForUpdate(userEquation);
		if (existingEquation == null) {
			userEquation.setOwner(this);
			userEquation.getPolicy().addEquation(getGraphSpace(), equations, userEquation);
		} else {
			userEquation = existingEquation.update(userEquation);
		}
		dataUpdated(ActivityDataEvent.UNSPECIFIED_CHANGE, userEquation);
	}
	
	/**
	 * Always inserts through the policy without looking for a mergeable equation, using the given
	 * graph space instead of this object's own.
	 */
	public boolean addEquation(final GraphSpace gs, final UserEquation userEquation) {
		userEquation.setOwner(this);
		userEquation.getPolicy().addEquation(gs, equations, userEquation);
		dataUpdated(ActivityDataEvent.DATA_ADDED_CHANGE, userEquation);
		return true;
	}

	/**
	 * A current estimate from the same user is updated in place. Otherwise the new one is added,
	 * which fires DATA_ADDED_CHANGE before the UNSPECIFIED_CHANGE fired here, so listeners see two
	 * events for a new estimate.
	 */
	public void addOrUpdateEstimate(EstimationUserData estUserData) {
		EstimationUserData existingEst = getEstimateForUpdate(estUserData);
		if (existingEst == null) {
			estUserData.setOwner(this);
			addEstimate(estUserData);
		} else {
			estUserData = existingEst.update(estUserData);
		}
		dataUpdated(ActivityDataEvent.UNSPECIFIED_CHANGE, estUserData);
	}
	
	/**
	 * Inserts at index 0, so the list holds the newest estimate first and getEstimateForUpdate
	 * finds the most recent current match.
	 */
	public boolean addEstimate(final EstimationUserData estUserData) {
		estUserData.setOwner(this);
		estimationData.add(0, estUserData);
		dataUpdated(ActivityDataEvent.DATA_ADDED_CHANGE, estUserData);
		return true;
	}

	public boolean addUserPoint(final UserPoint userPoint) {
		return addUserTuple(userPoint);
	}

  /**
   * Returns false and fires nothing when no stored equation can be merged with the given one.
   */
  boolean updateEquation(final UserEquation userEquation) {
    UserEquation existingEquation = getEquationForUpdate(userEquation);
    if (existingEquation == null) {
      // Nothing to update.
      return false;
    }
    existingEquation = existingEquation.update(userEquation);
    dataUpdated(ActivityDataEvent.UNSPECIFIED_CHANGE, existingEquation);
    return true;
  }
  
  /**
   * Returns the first stored equation, in list order, that the incoming equation's policy says it
   * can merge with; otherwise null.
   */
  private UserEquation getEquationForUpdate(final UserEquation userEquation) {
    synchronized (adLock) {
      for (final Iterator<UserEquation> i = equations.iterator(); i.hasNext();) {
        final UserEquation ue = i.next();
        if (userEquation.getPolicy().canMerge(ue, userEquation)) {
          return ue;
        }
      }
    }
    return null;
  }
  
  /**
   * Matches on the current flag and the user's equals, taking the first hit in newest-first order.
   */
  private EstimationUserData getEstimateForUpdate(final EstimationUserData estUserData) {
    synchronized (adLock) {
      for (final Iterator<EstimationUserData> i = estimationData.iterator(); i.hasNext();) {
        final EstimationUserData eud = i.next();
        if (eud.isCurrent() && eud.getUser().equals(estUserData.getUser())) {
          return eud;
        }
      }
    }
    return null;
  }

	/**
	 * These visibility and masking properties live in the persisted activity space configuration,
	 * so this object keeps no copy of them.
	 */
	public boolean isMaskingTeacherInput() {
		return getActivityConfiguration().getActivitySpaceConfiguration()
				.isMaskingTeacherInput();
	}

	public void setMaskingTeacherInput(boolean maskingTeacherInput) {
		getActivityConfiguration().getActivitySpaceConfiguration()
				.setMaskingTeacherInput(maskingTeacherInput);
	}

	public boolean isXEntryVisible() {
		return getActivityConfiguration().getActivitySpaceConfiguration().isXEntryVisible();
	}

	public void setXEntryVisible(boolean xEntryVisible) {
		getActivityConfiguration().getActivitySpaceConfiguration().setXEntryVisible(xEntryVisible);
	}
	
	public boolean isStudentIndividualized() {
		return getActivityConfiguration().getActivitySpaceConfiguration().isStudentIndividualized();
	}

	public void setStudentIndividualized(boolean studentIndividualized) {
		getActivityConfiguration().getActivitySpaceConfiguration().setStudentIndividualized(studentIndividualized);
	}
	
	public Image getBackgroundImage() {
		return getActivityConfiguration().getActivitySpaceConfiguration().getBackgroundImage();
	}

	public void setBackgroundImage(Image backgroundImage) {
		getActivityConfiguration().getActivitySpaceConfiguration().setBackgroundImage(backgroundImage);
	}
	
	public void addActivityDataListener(ActivityDataListener adl) {
		activityDataListeners.add(adl);
	}

	public void removeActivityDataListener(ActivityDataListener adl) {
		activityDataListeners.remove(adl);
	}

	/**
	 * Fires outside the data-event path, so the isDataAdjusting suppression does not apply.
	 */
	void fireTeacherMaskingChanged() {
		ActivityDataEvent ev = new ActivityDataEvent(ActivityDataEvent.UNSPECIFIED_CHANGE, this, this);
		activityDataListeners.fire("teacherMaskingChanged", ev);
	}
	
	void fireXEntryVisibleStatusChanged() {
		ActivityDataEvent ev = new ActivityDataEvent(ActivityDataEvent.UNSPECIFIED_CHANGE, this, this);
		activityDataListeners.fire("xEntryVisibleChanged", ev);
	}

	/**
	 * Central notification path for data events. It returns at once during batch adjustments. For
	 * removals it first revalidates a UserDataSelection so removed items leave the selection.
	 * Listener exceptions are logged at WARNING and do not propagate.
	 */
	private void fireActivityDataChanged(ActivityDataEvent ev) {
		if (isDataAdjusting) {
			return;
		}
		// Removed items leave the selection.
		if (ev.getType() == ActivityDataEvent.DATA_REMOVED_CHANGE && getActivitySelectionManager() != null
				&& getActivitySelectionManager().getSelection() instanceof UserDataSelection) {
			((UserDataSelection) getActivitySelectionManager().getSelection()).validateSelection();
		}

		// Only attribute changes let selection updates through while listeners run; every other
		// event type mutes the selection manager for the duration.
		boolean ignoringSelection = (ev.getType() != ActivityDataEvent.ATTRIBUTE_CHANGE);
		try {
			if (ignoringSelection && (getActivitySelectionManager() != null)) {
				getActivitySelectionManager().setIgnoreSelection(true);
			}
			activityDataListeners.fire("activityDataChanged", ev);
		} catch (Exception e) {
			LOG.log(Level.WARNING, "Exception firing activityDataChanged " + e.getMessage(), e);
		} finally {
			if (ignoringSelection && (getActivitySelectionManager() != null)) {
				getActivitySelectionManager().setIgnoreSelection(false);
			}
		}
	}
	
	private void fireActivityDataCleared() {
		ActivityDataEvent ev = new ActivityDataEvent(ActivityDataEvent.UNSPECIFIED_CHANGE, this, this);
		activityDataListeners.fire("activityDataCleared", ev);
	}
	
	/**
	 * A null group array is what clearData passes. This event is not suppressed by
	 * isDataAdjusting, and the selection manager is muted around it.
	 */
	private void fireActivityTupleGroupsChanged(TupleGroup[] tupleGroups) {
		ActivityDataEvent ev = new ActivityDataEvent(ActivityDataEvent.UNSPECIFIED_CHANGE, this, this, tupleGroups);
		try {
			if (getActivitySelectionManager() != null) {
				getActivitySelectionManager().setIgnoreSelection(true);
			}
			activityDataListeners.fire("activityTupleGroupsChanged", ev);
		} finally {
			if (getActivitySelectionManager() != null) {
				getActivitySelectionManager().setIgnoreSelection(false);
			}
		}
	}
	
	private void fireActivityTupleGroupsChanged() {
		fireActivityTupleGroupsChanged(null);
	}
	
	void dataUpdated(ActivityDataEvent.Type type) {
		fireActivityDataChanged(new ActivityDataEvent(type, this, this));
	}
	
	/**
	 * Wraps a single item in a one-element array of its own type so the event constructor matching
	 * that type is used.
	 */
	void dataUpdated(ActivityDataEvent.Type type, AbstractData ad) {
		// Data of the other types, such as custom components, fire the event without data.
		if (ad instanceof UserTuple) {
			fireActivityDataChanged(new ActivityDataEvent(type, this, this, new UserTuple[] { (UserTuple) ad }));
		} else if (ad instanceof UserEquation) {
			fireActivityDataChanged(new ActivityDataEvent(type, this, this, new UserEquation[] { (UserEquation) ad }));
		} else if (ad instanceof EstimationUserData) {
			fireActivityDataChanged(new ActivityDataEvent(type, this, this,
					new EstimationUserData[] { (EstimationUserData) ad }));
		} else {
			dataUpdated(type);
		}
	}
	
	/**
	 * Dispatch is on the array's runtime type, not the element types, which is why callers build
	 * the array with commonClass.
	 */
	void dataUpdated(ActivityDataEvent.Type type, UserData[] userDataArray) {
		if (userDataArray instanceof UserTuple[]) {
			fireActivityDataChanged(new ActivityDataEvent(type, this, this, (UserTuple[]) userDataArray));
		} else if (userDataArray instanceof UserEquation[]) {
			fireActivityDataChanged(new ActivityDataEvent(type, this, this, (UserEquation[]) userDataArray));
		} else if (userDataArray instanceof EstimationUserData[]) {
			fireActivityDataChanged(new ActivityDataEvent(type, this, this, (EstimationUserData[]) userDataArray));
		} else {
			dataUpdated(type);
		}
	}

	void dataUpdated(ActivityDataEvent.Type type, UserTuple[] ad) {
		fireActivityDataChanged(new ActivityDataEvent(type, this, this, ad));
	}

	void dataUpdated(ActivityDataEvent.Type type, UserEquation[] ad) {
		fireActivityDataChanged(new ActivityDataEvent(type, this, this, ad));
	}

	void dataUpdated(boolean maskingChanged) {
		fireTeacherMaskingChanged();
	}
	
	private void tupleGroupsUpdated() {
		fireActivityTupleGroupsChanged();
	}
	
	private void tupleGroupsUpdated(TupleGroup[] tupleGroups) {
		fireActivityTupleGroupsChanged(tupleGroups);
	}
	
	public SelectionManager getActivitySelectionManager() {
		return activitySelectionManager;
	}

	/**
	 * List wrapper over an ArrayList that rejects anything not a UserTuple, including null, on
	 * add, set and addAll(Collection). Rejections return false or null, or do nothing, and throw
	 * no exception. Every other call is passed to the wrapped list.
	 */
	private final class ValidatorList implements List<UserTuple> {

		AbstractList<UserTuple> targetList = null;

		private ValidatorList(AbstractList<UserTuple> target) {
			targetList = target;
		}

		/**
		 * instanceof is false for null, so null elements are rejected too.
		 */
		boolean isValid(Object obj) {
			if (obj instanceof UserTuple) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Checks every element first, so a collection with any invalid element adds nothing at
		 * all.
		 */
		@Override
		public boolean addAll(Collection<? extends UserTuple> c) {
			boolean addNotAllow = false;
			for (Object obj : c) {
				if (!isValid(obj)) {
					addNotAllow = true;
					break;
				}
			}
			if (addNotAllow) {
				return false;
			} else {
				return targetList.addAll(c);
			}
		}

		@Override
		public boolean add(UserTuple e) {
			if (!isValid(e)) {
				return false;
			} else {
				return targetList.add(e);
			}
		}

		@Override
		public UserTuple set(int index, UserTuple element) {
			if (!isValid(element)) {
				return null;
			} else {
				return targetList.set(index, element);
			}
		}

		@Override
		public void add(int index, UserTuple element) {
			if (!isValid(element)) {
				return;
			} else {
				targetList.add(index, element);
			}
		}

		/**
		 * Equality and hash code come from the wrapped list, so two wrappers with the same
		 * contents compare equal.
		 */
		@Override
		public int hashCode() {
			return targetList.hashCode();
		}

		@Override
		public int size() {
			return targetList.size();
		}

		@Override
		public void clear() {
			targetList.clear();
		}

		@Override
		public boolean isEmpty() {
			return targetList.isEmpty();
		}

		@Override
		public Object[] toArray() {
			return targetList.toArray();
		}

		@Override
		public boolean contains(Object o) {
			return targetList.contains(o);
		}

		@Override
		public boolean equals(Object o) {
			return targetList.equals(o);
		}

		@Override
		public boolean remove(Object o) {
			return targetList.remove(o);
		}

		@Override
		public boolean containsAll(Collection<?> c) {
			return targetList.containsAll(c);
		}

		@Override
		public boolean removeAll(Collection<?> c) {
			return targetList.removeAll(c);
		}

		@Override
		public boolean retainAll(Collection<?> c) {
			return targetList.retainAll(c);
		}

		@Override
		public Iterator<UserTuple> iterator() {
			return targetList.iterator();
		}

		@Override
		public Object[] toArray(Object[] a) {
			return targetList.toArray(a);
		}

		@Override
		public UserTuple get(int index) {
			return targetList.get(index);
		}

		@Override
		public UserTuple remove(int index) {
			return targetList.remove(index);
		}

		@Override
		public int indexOf(Object o) {
			return targetList.indexOf(o);
		}

		@Override
		public int lastIndexOf(Object o) {
			return targetList.lastIndexOf(o);
		}

		@Override
		public boolean addAll(int index, Collection<? extends UserTuple> c) {
			return targetList.addAll(index, c);
		}

		@Override
		public List<UserTuple> subList(int fromIndex, int toIndex) {
			return targetList.subList(fromIndex, toIndex);
		}

		@Override
		public ListIterator<UserTuple> listIterator() {
			return targetList.listIterator();
		}

		@Override
		public ListIterator<UserTuple> listIterator(int index) {
			return targetList.listIterator(index);
		}
		
	}

}
