/*
 * Holds the settings of a list activity: how many lists each student fills (one to four) and their
 * names, whether results go into an existing data set, and how lists are seeded (from the device,
 * as blanks or from host data). It also keeps plot options per tuple group and the graph window
 * bounds. Most setters store a value only when it differs and then fire a configuration-changed
 * event, some tagged as a device information change. The names, list count and data-set group feed
 * a cached collection group from getCollectListGroup, which startActivity and initializeSettings
 * use to pick the plot group and build seed lists.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.math.MathNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The configuration for a list activity
 */
@SuppressWarnings("unchecked")
public class ListConfiguration extends Configuration {

    /**
     * Logs seed strings that fail to parse in setSeedDataString.
     */
    private static final Logger LOG = Logger.getLogger(ListConfiguration.class.getName());

    /**
     * Host seed lists longer than this are cut to their first 999 values in initializeSettings,
     * which then raises LargeListWarningException; this limit is separate from the 100 reported by
     * getMaxNumEltsInLists.
     */
    private final static int MAX_SEED_DATA_SIZE = 999;

    /**
     * Seeding type codes; setSeedingType accepts only these three and getValidSeedData switches on
     * them.
     */
    private final static int SEEDING_FROM_DEVICE = 0;

    private final static int SEEDING_FROM_BLANKS = 1;

    private final static int SEEDING_FROM_HOST = 2;

    /**
     * Default names offered for each list slot; the four getDefaultListNNames methods all return
     * this same array instance, so a change made through one is seen by all.
     */
    private final String[] defaultListNames = {"L1", "L2", "L3", "L4", "L5", "L6"};
    
	private final String[] defaultList1Names = defaultListNames;

	private final String[] defaultList2Names = defaultListNames;
    
	private final String[] defaultList3Names = defaultListNames;

	private final String[] defaultList4Names = defaultListNames;

    private final static int MIN_LISTS_PER_STUDENT = 1;

    private final static int MAX_LISTS_PER_STUDENT = 4;

    private String version = "1.0";

    /**
     * When true, getCollectListGroup returns the data-set group in listGroup instead of building
     * one from the list names.
     */
    private boolean isAddingToDataSet;

    private boolean isSequencePlotOn;

    /**
     * Existing data-set group to add to; a local variable of the same name shadows it in
     * startActivity.
     */
    private TupleGroup listGroup;

    /**
     * Cache built by getCollectListGroup from the list names; set back to null by any change to
     * the names, the list count or the data-set group, so the next call rebuilds it.
     */
    private TupleGroup collectGroup;

    private int numListsPerStudent;

    private boolean isManualSubmission;

    private boolean isResubmitLists;

    private int seedingType;

    /**
     * One list per collected list, in coordinate order; holds MathNumber values from host seeding
     * or Double values from setSeedDataString.
     */
    private List<Object>[] seedData;
    
    /**
     * Plot options per tuple group, read by isPlotOn for the data-set group and emptied by
     * setToDefault.
     */
    private  Map<TupleGroup, PlotOption []> plotDataSetMap =  new HashMap<TupleGroup, PlotOption []>();

    private String list1Name;

    private String list2Name;

    private String list3Name;

    private String list4Name;

    /**
     * Graph window bounds, copied from the window settings in initializeSettings and set to
     * -10..10 by setToDefault.
     */
    private double minX;

    private double maxX;

    private double minY;

    private double maxY;

    public ListConfiguration() {
        this(null);
    }

    public ListConfiguration(ActivityConfiguration activityConfiguration) {
        super(activityConfiguration);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Resolves the group the students collect into, points the plot at it and then loads seed
     * data; can throw LargeListWarningException from initializeSettings after the seed has been
     * stored.
     */
    @Override
    public void startActivity() {
        ActivityData activityData = this.getActivityConfiguration()
                .getActivityData();

        TupleGroup listGroup = this.getCollectListGroup();
        // A null group means a used list name is empty or, in adding mode, no data-set group is
        // set. The fallback stores the L1/L2 collection group as the data-set group and turns
        // adding on, so later getCollectListGroup calls return that same group.
        if (listGroup == null) {
            // The list names are invalid
            // Default to L1,L2
            listGroup = activityData.getCollectTupleGroup(new TupleGroup(
                    new String[] {defaultListNames[0], defaultListNames[1]}), true);
            setDataSetListGroup(listGroup);
            setAddingToDataSet(true);
        }

        // If this list group represents individual lists, then we can't set its
        // plot tuple group to it
        if (!listGroup.isContainerForIndividualLists()) {
            // Passes getCollectListGroup() rather than the local; after the fallback both refer to
            // the same group.
            activityData.getPlotConfiguration().setActiveTupleGroup(
                    this.getCollectListGroup());
        }

        initializeSettings();
    }

    private void initializeSettings() {
        initializeSettings(true);
    }
    
    /**
     * Copies the window bounds first, then rebuilds seed data only for host seeding with a usable
     * collection group; every other case clears the seed data. resetDevice is passed on to
     * getUserTuples.
     */
    @SuppressWarnings({ "unchecked", "deprecation" })
	void initializeSettings(boolean resetDevice) {
        WindowSettings ws = getWindowSettings();

        this.setMinX(ws.getXMin());
        this.setMaxX(ws.getXMax());
        this.setMinY(ws.getYMin());
        this.setMaxY(ws.getYMax());
        
		if (getSeedingType() == SEEDING_FROM_HOST && getCollectListGroup() != null) {
			List[] seed = getListSeedData(getCollectListGroup(), resetDevice);

			// Look at the size of each seed data and see if it needs to be
			// truncated.
			boolean needToWarn = false;

			if (seed != null) {
				for (int i = 0; i < seed.length; ++i) {
					if (seed[i].size() > MAX_SEED_DATA_SIZE) {
						// This seed data needs to be truncated
						seed[i] = new ArrayList(seed[i]).subList(0, MAX_SEED_DATA_SIZE);
						needToWarn = true;
					}
				}

				// Store the seed data before throwing the warning
				setSeedData(seed);

				// Thrown only after every list is checked, so all over-long lists are truncated
				// even when the first one already needed it.
				if (needToWarn)
					throw new LargeListWarningException();
			}
		} else {
			setSeedData(null);
		}
	}
    
    /**
     * Builds one list of values per coordinate of the group, or a zero-length array for a null
     * group.
     */
    private List<Object>[] getListSeedData(TupleGroup seedListTupleGroup, boolean resetDevice) {
		List<Object>[] seedData;
		if (seedListTupleGroup != null) {
			seedData = new List[seedListTupleGroup.getCoords().length];
			// Individual lists: each coordinate gets its own collection group, whose tuples are
			// copied and then replaced in place by their MathNumber for that coordinate; NaN
			// values are kept on this path.
			if (seedListTupleGroup.isContainerForIndividualLists()) {
				// Get tuples from each list
				for (int i = 0; i < seedListTupleGroup.getCoords().length; ++i) {
					// Make a list collection tuple group based on this
					// coordinate name
					TupleGroup listTupGroup = new TupleGroup(new String[] { seedListTupleGroup
							.getCoords()[i] });
					TupleGroup collectTupGroup = getActivityData().getCollectTupleGroup(
							listTupGroup, true);

					seedData[i] = new ArrayList();
					List tuples = getActivityData().getUserTuples(collectTupGroup, resetDevice);
					if (tuples != null)
						seedData[i].addAll(tuples);
					// Replace each tuple with its value for this coordinate
					for (int j = 0; j < seedData[i].size(); ++j) {
						MathNumber number = ((UserTuple) seedData[i].get(j))
								.getValue(seedListTupleGroup.getCoords()[i]);
						seedData[i].set(j, number);
					}

				}
			} else {
				// Shared group: each tuple adds one value to every coordinate's list, and NaN
				// values are dropped per coordinate, so the lists can differ in length; tuples (1,
				// 2) and (NaN, 3) give the lists [1] and [2, 3].
				for (int j = 0; j < seedListTupleGroup.getCoords().length; ++j) {
					seedData[j] = new ArrayList();
				}

				List tuples = getActivityData().getUserTuples(seedListTupleGroup, resetDevice);
				for (int i = 0; tuples != null && i < tuples.size(); ++i) {
					UserTuple tuple = (UserTuple) tuples.get(i);
					// Skip values that are not numbers
					for (int j = 0; j < seedListTupleGroup.getCoords().length; ++j) {
						MathNumber number = tuple.getValue(seedListTupleGroup.getCoords()[j]);
						if (!number.isNaN()) {
							seedData[j].add(number);
						}
					}
				}
			}
		} else {
			seedData = new List[0];
		}
		return seedData;
	}

    /**
     * Restores defaults through the setters, so each changed value fires its own event: two lists
     * named L1 to L4 by slot, not adding to a data set, sequence plot on, blank seeding, no seed
     * data, a -10 to 10 window and no plot options.
     */
    @Override
    public void setToDefault() {
        this.setAddingToDataSet(false);
        this.setDataSetListGroup(null);
        this.setNumListsPerStudent(2);
        this.setSequencePlotOn(true);
        this.setResubmitLists(false);
        this.setManualSubmission(false);
        this.setSeedingType(SEEDING_FROM_BLANKS);
        this.setSeedData(null);
        this.setList1Name("L1");
        this.setList2Name("L2");
        this.setList3Name("L3");
        this.setList4Name("L4");
        this.setMinX(-10f);
        this.setMaxX(10f);
        this.setMinY(-10f);
        this.setMaxY(10f);
        if(plotDataSetMap == null) {
        	plotDataSetMap = new HashMap<TupleGroup, PlotOption []>();
        }
        plotDataSetMap.clear();
    }

    /**
     * @return the TupleGroups that have plot options configured in this list
     *         activity configuration.
     */
    public TupleGroup[] getPlotTupleGroups() {
    	// Key order follows the HashMap and is not fixed; a new array is returned on each call.
    	Object [] parts = plotDataSetMap.keySet().toArray();
    	TupleGroup [] ret = new TupleGroup[parts.length];
    	System.arraycopy(parts, 0, ret, 0, parts.length);
        return ret;
    }

    public void setPlots(TupleGroup tg, PlotOption [] options) {
    	// Replaces any options already stored for the group; the group is looked up as a HashMap
    	// key through its equals and hashCode.
    	plotDataSetMap.put(tg, options);
    	fireActivityConfigurationChanged();
    }
    
    public PlotOption [] getPlots(TupleGroup tg) {
    	return plotDataSetMap.get(tg);
    }


    /**
     * Should the activity add to the existing data set (if exists)?
     */
    public void setAddingToDataSet(boolean isAddingToDataSet) {
        if (isAddingToDataSet != this.isAddingToDataSet) {
            this.isAddingToDataSet = isAddingToDataSet;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean isAddingToDataSet() {
        return isAddingToDataSet;
    }

    public boolean isPlotOn(){
    	PlotOption[] plots = this.getPlots(this.getDataSetListGroup());
        // When not adding, the sequence plot flag decides; when adding, a plot is on only if the
        // options stored for the data-set group form a non-empty array. && binds tighter than ||,
        // so this reads as those two separate cases.
        return (!this.isAddingToDataSet() && this.isSequencePlotOn() ||
        		this.isAddingToDataSet() && (plots != null && plots.length > 0) );
    }
    
    public boolean isSequencePlotOn() {
        return isSequencePlotOn;
    }

    public void setSequencePlotOn(boolean isSequencePlotOn) {
        if (isSequencePlotOn != this.isSequencePlotOn) {
            this.isSequencePlotOn = isSequencePlotOn;
            fireActivityConfigurationChanged();
        }
    }

    public void setNumListsPerStudent(int numListsPerStudent) {
        // An equal value returns before the range check, so the initial 0 can be set again without
        // an exception; any other value outside 1 to 4 is rejected.
        if (numListsPerStudent != this.numListsPerStudent) {
            if (numListsPerStudent < getMinNumListsPerStudent()) {
                throw new IllegalArgumentException();
            } else if (numListsPerStudent > getMaxNumListsPerStudent()) {
                throw new IllegalArgumentException();
            }
            // The cached collection group holds one name per list, so it must be rebuilt for the
            // new count.
            this.collectGroup = null;
            this.numListsPerStudent = numListsPerStudent;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public int getNumListsPerStudent() {
        return numListsPerStudent;
    }

    public int getMinNumListsPerStudent() {
        return MIN_LISTS_PER_STUDENT;
    }

    public int getMaxNumListsPerStudent() {
        return MAX_LISTS_PER_STUDENT;
    }

    /**
     * @param isManualSubmission
     *            the isManualSubmission to set
     */
    public void setManualSubmission(boolean isManualSubmission) {
        if (isManualSubmission != this.isManualSubmission) {
            this.isManualSubmission = isManualSubmission;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    /**
     * @return the isManualSubmission
     */
    public boolean isManualSubmission() {
        return isManualSubmission;
    }

    /**
     * @param isResubmitLists the isResubmitLists to set
     */
    public void setResubmitLists(boolean isResubmitLists) {
        if (isResubmitLists != this.isResubmitLists) {
            this.isResubmitLists = isResubmitLists;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean isResubmitLists() {
        return isResubmitLists;
    }

    /**
     * @return the seedingType
     */
    public int getSeedingType() {
        return seedingType;
    }

    /**
     * @param seedingType
     *            the seedingType to set
     */
    public void setSeedingType(int seedingType) {
        if (seedingType != this.seedingType) {
            // An equal value returns before this check, so only a new value must be one of the
            // three codes.
            if (seedingType != SEEDING_FROM_DEVICE &&
                    seedingType != SEEDING_FROM_BLANKS &&
                    seedingType != SEEDING_FROM_HOST) {
                throw new IllegalArgumentException();
            }
            this.seedingType = seedingType;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    private void setSeedData(List<Object>[] seedData) {
        // A null array always fires, even when the seed is already null; a non-null array fires
        // only when it is a different instance, so changes made inside the same array fire
        // nothing.
        if ((seedData == null) || (seedData != this.seedData)) {
            this.seedData = seedData;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public List<Object>[] getSeedData() {
        return this.seedData;
    }

    /**
     * Encodes each seed list as one string of space-separated doubles, e.g. [1, 2.5] becomes "1.0
     * 2.5" and an empty list becomes ""; returns null when there is no seed data. Every element
     * must be a Number.
     */
    public String[] getSeedDataString() {
        List[] seedData = this.getSeedData();
        if (seedData == null)
            return null;
        String[] seed = new String[seedData.length];

        for (int i = 0; i < seedData.length; ++i) {
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < seedData[i].size(); ++j) {
                if (j > 0) {
                    sb.append(' ');
                }

                // Written through the value's double, whether a Double or a MathNumber from host
                // seeding.
                sb.append(Double.toString(((Number) seedData[i].get(j)).doubleValue()));
            }
            seed[i] = sb.toString();
        }
        return seed;
    }

    /**
     * Reverses getSeedDataString: "1.0 2.5" becomes a list of the Doubles 1.0 and 2.5. A token
     * that does not parse, including the empty token between two adjacent spaces, logs the error
     * and leaves the previous seed unchanged, since setSeedData is reached only after every string
     * parses. A null array or element is not caught.
     */
    public void setSeedDataString(String[] seedDataString) {
        try {
            List[] seedData = new List[seedDataString.length];
            for (int i = 0; i < seedDataString.length; ++i) {
                // Values are separated by single spaces; an empty string is an empty list.
                String[] tokens = seedDataString[i].isEmpty() ? new String[0] : seedDataString[i].split(" ");
                seedData[i] = new ArrayList();
                for (int j = 0; j < tokens.length; ++j) {
                    seedData[i].add(Double.valueOf(tokens[j]));
                }
            }
            this.setSeedData(seedData);
        } catch (NumberFormatException nfe) {
            LOG.log(Level.SEVERE, nfe.getMessage(), nfe);
        }
    }

    /**
     * Returns valid seed data for this activity configuration,
     * or null if the collection list group is not available.
     *
     * @return seed data appropriate to the current seeding type
     */
    public List<Object>[] getValidSeedData() {
        // Device seeding yields an empty array, blank seeding one empty list per collected list
        // (or null without a collection group), and host seeding the stored seed, which stays null
        // until initializeSettings or setSeedDataString fills it.
        switch (this.getSeedingType()) {
            case SEEDING_FROM_DEVICE:
                return new List[0];
            case SEEDING_FROM_BLANKS:
                // If all the list names aren't set, or we couldn't get the
                // tup
                // group for some other reason, return null.
                if (getCollectListGroup() == null)
                    return null;

                List[] seedData = new List[getCollectListGroup().getCoords().length];
                for (int i = 0; i < seedData.length; ++i) {
                    seedData[i] = new ArrayList();
                }
                return seedData;
            case SEEDING_FROM_HOST:
                return this.seedData;
        }
        // Reached only if the field holds a value outside the three codes, which setSeedingType
        // blocks.
        throw new RuntimeException("Illegal seeding type");
    }

    /**
     * In adding mode returns the data-set group, possibly null. Otherwise builds and caches a
     * group from the first getNumListsPerStudent() names, e.g. two lists named L1 and L2 give a
     * group of those two coordinates. An empty name among those used returns null and caches
     * nothing, so the next call tries again; a null name throws NullPointerException.
     */
    public TupleGroup getCollectListGroup() {
        if (isAddingToDataSet) {
            return getDataSetListGroup();
        } else if (this.collectGroup == null) {
            String[] listNames = new String[getNumListsPerStudent()];
            if (listNames.length > 0) {
                listNames[0] = getList1Name();
                if (listNames[0].length() == 0) {
                    return null;
                }
            }
            if (listNames.length > 1) {
                listNames[1] = getList2Name();
                if (listNames[1].length() == 0) {
                    return null;
                }
            }
            if (listNames.length > 2) {
                listNames[2] = getList3Name();
                if (listNames[2].length() == 0) {
                    return null;
                }
            }
            if (listNames.length > 3) {
                listNames[3] = getList4Name();
                if (listNames[3].length() == 0) {
                    return null;
                }
            }
            this.collectGroup = new TupleGroup(null, listNames, true);
        }
        return collectGroup;
    }

    public void setDataSetListGroup(TupleGroup group) {
        // A null group always clears the cache and fires; an equal group is ignored.
        if ((group == null) || !group.equals(this.listGroup)) {
            this.collectGroup = null;
            this.listGroup = group;
            fireActivityConfigurationChanged();
        }
    }

    public TupleGroup getDataSetListGroup() {
        return this.listGroup;
    }

    public String getList1Name() {
        return list1Name;
    }

    public void setList1Name(String list1Name) {
        // Same rule as setDataSetListGroup, repeated in the other three name setters: null always
        // fires, an equal name is ignored, and a change drops the cached collection group.
        if ((list1Name == null) || !list1Name.equals(this.list1Name)) {
            this.collectGroup = null;
            this.list1Name = list1Name;
            fireActivityConfigurationChanged();
        }
    }

    public String[] getDefaultList1Names() {
        return defaultList1Names;
    }

    public String getList2Name() {
        return list2Name;
    }

    public void setList2Name(String list2Name) {
        if ((list2Name == null) || !list2Name.equals(this.list2Name)) {
            this.collectGroup = null;
            this.list2Name = list2Name;
            fireActivityConfigurationChanged();
        }
    }

    public String[] getDefaultList2Names() {
        return defaultList2Names;
    }

    public String getList3Name() {
        return list3Name;
    }

    public void setList3Name(String list3Name) {
        if ((list3Name == null) || !list3Name.equals(this.list3Name)) {
            this.collectGroup = null;
            this.list3Name = list3Name;
            fireActivityConfigurationChanged();
        }
    }

    public String[] getDefaultList3Names() {
        return defaultList3Names;
    }

    public String getList4Name() {
        return list4Name;
    }

    public void setList4Name(String list4Name) {
        if ((list4Name == null) || !list4Name.equals(this.list4Name)) {
            this.collectGroup = null;
            this.list4Name = list4Name;
            fireActivityConfigurationChanged();
        }
    }

    public String[] getDefaultList4Names() {
        return defaultList4Names;
    }

    public int getMaxNumEltsInLists() {
        return 100;
    }

    public void setMinX(double minX) {
        // Compared with !=, so NaN always counts as a change and fires an event, while -0.0 and
        // 0.0 count as equal; the other three bound setters behave the same way.
        if (minX != this.minX) {
            this.minX = minX;
            fireActivityConfigurationChanged();
        }
    }

    public double getMinX() {
        return this.minX;
    }

    public void setMaxX(double maxX) {
        if (maxX != this.maxX) {
            this.maxX = maxX;
            fireActivityConfigurationChanged();
        }
    }

    public double getMaxX() {
        return this.maxX;
    }

    public void setMinY(double minY) {
        if (minY != this.minY) {
            this.minY = minY;
            fireActivityConfigurationChanged();
        }
    }

    public double getMinY() {
        return this.minY;
    }

    public void setMaxY(double maxY) {
        if (maxY != this.maxY) {
            this.maxY = maxY;
            fireActivityConfigurationChanged();
        }
    }

    public double getMaxY() {
        return this.maxY;
    }

    /**
     * Raised by initializeSettings after over-long host seed lists have been truncated and stored.
     */
    static class LargeListWarningException extends ActivityConfiguration.StartActivityConfigurationException {

        private static final long serialVersionUID = 2429288111603688943L;

    }
}
