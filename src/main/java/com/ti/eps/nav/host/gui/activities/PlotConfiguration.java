/*
 * Tracks which tuple group is plotted and which of its plot options is active, keeping lazily
 * created PlotSettings per tuple group and notifying registered listeners of changes. It registers
 * itself as the first listener, so after every change event it moves an invalid active option to
 * the next valid one. Switching tuple groups resets the active option index to 0 before that check
 * runs.
 */
package com.ti.eps.nav.host.gui.activities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlotConfiguration implements ActivityPlotConfigurationListener {

	/**
	 * Notified in registration order; adding or removing a listener during a notification makes
	 * the ArrayList iterator throw ConcurrentModificationException.
	 */
	private final List<ActivityPlotConfigurationListener> plotConfigurationListeners = new ArrayList<ActivityPlotConfigurationListener>();

	private ActivityData activityData;
	
	private TupleGroup activeTupleGroup = null;
	private int activePlotOptionID = 0;
	private List<PlotOption> configuredPlots = new ArrayList<PlotOption>();

	/**
	 * PlotSettings per tuple group, created on first use by getPlotOption.
	 */
	private Map<TupleGroup, PlotSettings> plotMap = new HashMap<TupleGroup, PlotSettings>();
	
	public void setConfiguredPlots(List<PlotOption> configuredPlots) {
		this.configuredPlots = configuredPlots;
	}
	
	public List<PlotOption> getConfiguredPlots() {
		return configuredPlots;
	}
	
	PlotConfiguration(ActivityData activityData) {
		super();
		this.activityData = activityData;
		addPlotConfigurationListener(this);
	}

	/**
	 * Fires no event and keeps the listeners and configured plots.
	 */
	public void clearData() {
		plotMap.clear();
		activeTupleGroup = null;
		activePlotOptionID = 0;
	}
	
	public void addPlotConfigurationListener(
			ActivityPlotConfigurationListener listener) {
		plotConfigurationListeners.add(listener);
	}

	public void removeActivityConfigurationListener(
			ActivityPlotConfigurationListener listener) {
		plotConfigurationListeners.remove(listener);
	}

	void firePlotConfigurationChanged(Object source) {
		firePlotConfigurationChanged(source, ActivityPlotConfigurationEvent.UNSPECIFIED_CHANGE);
	}

	void firePlotConfigurationChanged(Object source, int type) {
		ActivityPlotConfigurationEvent event = new ActivityPlotConfigurationEvent(
				source, type);
		for (ActivityPlotConfigurationListener listener : this.plotConfigurationListeners) {
			listener.activityPlotConfigurationChanged(event);
		}
	}

	public TupleGroup getActiveTupleGroup() {
		return activeTupleGroup;
	}

	public void setActiveTupleGroup(TupleGroup activeTupleGroup) {
		this.activeTupleGroup = activeTupleGroup;
		activePlotOptionID = 0;
		firePlotConfigurationChanged(this, ActivityPlotConfigurationEvent.ACTIVE_TUPLE_GROUP_CHANGE);
	}

	public PlotOption nextTupleGroup() {
		// The activity data chooses the neighbouring group; the index reset and validity check
		// happen inside setActiveTupleGroup.
		setActiveTupleGroup(activityData.getNextTupleGroup(activeTupleGroup));
		return getActivePlotOption();
	}

	public PlotOption previousTupleGroup() {
		setActiveTupleGroup(activityData.getPreviousTupleGroup(activeTupleGroup));
		return getActivePlotOption();
	}
	
	public PlotOption setPlotOption(int plotIndex, String xCoord, String yCoord) {
		// Requires an active tuple group, since getPlotOption returns null without one.
		PlotOption plot = getPlotOption(plotIndex);
		plot.setPlotGroupXY(xCoord, yCoord);
		return plot;
	}

	public PlotOption getActivePlotOption() {
		return getPlotOption(activePlotOptionID);
	}

	public int getActivePlotIndex() {
		return activePlotOptionID;
	}
	
	/**
	 * Matches by equals and fires no event; returns false if no index of the active group holds an
	 * equal option.
	 */
	public boolean setActivePlotOption(PlotOption plot) {
		for (int i = 0; i < getNumPlots(); i++) {
			if (plot.equals(getPlotOption(i))) {
				activePlotOptionID = i;
				return true;
			}
		}
		return false;
	}
	
	public PlotSettings getPlotSettings(TupleGroup tg) {
		return plotMap.get(tg);
	}

	public void setPlotSettings(TupleGroup tg, PlotSettings settings) {
		settings.setPlotConfiguration(this);
		plotMap.put(tg, settings);
		firePlotConfigurationChanged(this, ActivityPlotConfigurationEvent.PLOT_GROUP_CHANGE);
	}
	
	public PlotOption getPlotOption(int id) {
		if (this.getActiveTupleGroup() == null) {
			return null;
		}

		TupleGroup tg = getActiveTupleGroup();
		PlotSettings ps = getPlotSettings(tg);

		// Storing the new settings means every later call for this group gets the same
		// PlotSettings.
		if (ps == null) {
			ps = new PlotSettings(this, tg);
			plotMap.put(tg, ps);
		}

		return ps.getPlotOption(id);
	}
	
	public PlotOption nextPlotOption() {
		// Without an active data set there is no plot to step to.
		if (getActivePlotOption() == null) {
			return null;
		}
		int start = activePlotOptionID;

		// Steps forward with wraparound, skipping invalid options, e.g. with 4 plots index 3 moves
		// to 0; if no other option is valid the loop stops back at the start index.
		do {
			++activePlotOptionID;
			if (activePlotOptionID >= getNumPlots()) {
				activePlotOptionID = 0;
			}
		} while (!getActivePlotOption().isValid() && activePlotOptionID != start);

		firePlotConfigurationChanged(this, ActivityPlotConfigurationEvent.PLOT_GROUP_CHANGE);
		return getActivePlotOption();
	}
	
	public PlotOption previousPlotOption() {
		// Without an active data set there is no plot to step to.
		if (getActivePlotOption() == null) {
			return null;
		}
		int start = activePlotOptionID;

		// Mirror of nextPlotOption: index 0 wraps to getNumPlots() - 1.
		do {
			--activePlotOptionID;
			if (activePlotOptionID < 0) {
				activePlotOptionID = getNumPlots() - 1;
			}
		} while (!getActivePlotOption().isValid() && activePlotOptionID != start);


		firePlotConfigurationChanged(this, ActivityPlotConfigurationEvent.PLOT_GROUP_CHANGE);
		return getActivePlotOption();
	}

	public int getNumPlots() {
		return PlotSettings.getNumberOfPlotOptions();
	}
	
	public void activityPlotConfigurationChanged(
			ActivityPlotConfigurationEvent evt) {
		// Runs for every event this configuration fires; it ends with setActivePlotOption, which
		// fires nothing, so it does not recurse.
		PlotOption active = getActivePlotOption();
		if (active == null || active.isValid()) {
			return;
		}
		int start = activePlotOptionID;
		int foundNew = start;

		do {
			foundNew++;
			if (foundNew >= getNumPlots()) {
				foundNew = 0;
			}
		} while (!getPlotOption(foundNew).isValid() && foundNew != start);

		PlotOption retPlot = getPlotOption(foundNew);
		setActivePlotOption(retPlot);		
	}
}
