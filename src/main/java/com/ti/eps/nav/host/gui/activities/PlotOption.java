/*
 * Holds one plot's display state: on and preview flags plus a two-column tuple group naming its X
 * and Y coordinates. Each effective change is reported as a PLOT_GROUP_CHANGE through its
 * PlotSettings, which passes it on to its PlotConfiguration when one is set. A PlotOption built
 * with the no-argument constructor has no settings and ID 0 until init is called, so its changes
 * go unreported until then. Plot symbols are fetched lazily and shared by plot ID across
 * instances.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.education.nspirejdk.activity.resources.NamedShape;
import com.ti.education.nspirejdk.activity.resources.ParticipantShapes;

import java.awt.Shape;
import java.util.logging.Logger;

/**
 * Properties for plot styles, e.g. "Plot 1", "Plot 2", etc. as shown in the Plot Chooser.
 *
 */
public class PlotOption {
    /**
     * Shared per-ID symbol cache, sized once at class load to the number of participant shapes; a
     * plot ID outside that range fails on access.
     */
    static final NamedShape [] plotShapes = new NamedShape [PlotSettings.getNumberOfPlotOptions()];
    static final NamedShape [] selectedPlotShapes = new NamedShape [PlotSettings.getNumberOfPlotOptions()];
    
    private final static Logger LOGGER = Logger.getLogger(PlotOption.class
            .getName());
    
    private PlotSettings plotSettings;
    private int plotID;
    private TupleGroup plotGroup;
    private boolean isOn = true;
    private boolean isPreview = false;
    
    public PlotOption () {
    	LOGGER.finest("constructing PlotOption");
    	// Starts with two empty coordinates, so isValid is false until both X and Y are set.
    	plotGroup = new TupleGroup(null, new String [] {"", ""});
    }
    
    public PlotOption (PlotSettings plotSettings, int plotID) {
        this ();
        init (plotSettings, plotID);
    }
    
    void init (PlotSettings plotSettings, int plotID) {
        setPlotSettings (plotSettings);
        setPlotID (plotID);		
    }
    
    private void setPlotSettings (PlotSettings plotSettings) {
        this.plotSettings = plotSettings;
    }
    
    private void setPlotID (int plotID) {
        this.plotID = plotID;
    }

    public int getPlotID () {
        return plotID;
    }
    
    private void firePlotConfigurationChanged (int eventType) {
        if (plotSettings != null)
            plotSettings.firePlotConfigurationChanged (this, eventType);
    }
    
    
    public boolean isValid () {
        return !"".equals (plotGroup.getCoords () [0]) && 
        	!"".equals (plotGroup.getCoords () [1]);
    }
    
    public NamedShape getPlotSymbol () {
        // The shape is looked up only on the first request for this ID; later calls from any
        // PlotOption with the same ID reuse it.
        NamedShape shape = plotShapes [plotID];
        if (shape == null) {
            shape = ParticipantShapes.getShape (plotID);
            plotShapes [plotID] = shape;
        }
        return shape;
    }
    
    public Shape getSelectedPlotSymbol () {
        return getPlotSymbol ();
    }
    
    public boolean isOn () {
        return isOn;
    }
    
    public void setOn (boolean isOn) {
        // Fires only on an actual change, so setting the same value twice sends one event.
        if (isOn != this.isOn) {
            this.isOn = isOn;
            firePlotConfigurationChanged (ActivityPlotConfigurationEvent.PLOT_GROUP_CHANGE);
        }
    }
    
    public boolean isPreview() {
		return isPreview;
	}

	public void setPreview(boolean isPreview) {
        if (isPreview != this.isPreview) {
            this.isPreview = isPreview;
            firePlotConfigurationChanged (ActivityPlotConfigurationEvent.PLOT_GROUP_CHANGE);
	    }
	}

	/**
	 * Returns the owning PlotSettings' tuple group, not this plot's own plotGroup, and needs
	 * plotSettings to be set.
	 */
	public TupleGroup getTupleGroup() {
        return plotSettings.getTupleGroup ();
    }
    
    public TupleGroup getPlotGroup() {
        return plotGroup;
    }
    
    /**
     * Unlike the single-coordinate setters, this replaces the group and fires even when it equals
     * the current one.
     */
    public void setPlotGroup(TupleGroup tupleGroup) {
        plotGroup = tupleGroup;
        firePlotConfigurationChanged (ActivityPlotConfigurationEvent.PLOT_GROUP_CHANGE);
    }
    
    public String getPlotGroupX() {
        return plotGroup.getCoords () [0];
    }
    
    public void setPlotGroupX(String x) {
        // Builds a new group with a null key that keeps the current Y, so any key from a group
        // given to setPlotGroup is dropped; x must not be null.
        if (!x.equals (plotGroup.getCoords () [0])) {
            plotGroup = new TupleGroup (null, new String [] {x, plotGroup.getCoords () [1]});
            firePlotConfigurationChanged (ActivityPlotConfigurationEvent.PLOT_GROUP_CHANGE);
        }
    }
    
    public String getPlotGroupY() {
        return plotGroup.getCoords () [1];
    }
    
    public void setPlotGroupY(String y) {
        if (!y.equals (plotGroup.getCoords () [1])) {
            plotGroup = new TupleGroup (null, new String [] {plotGroup.getCoords () [0], y});
            firePlotConfigurationChanged (ActivityPlotConfigurationEvent.PLOT_GROUP_CHANGE);
        }
    }
    
    /**
     * Always fires, even when both coordinates are unchanged.
     */
    public void setPlotGroupXY(String coordX, String coordY) {
        plotGroup = new TupleGroup (null, new String [] {coordX, coordY});
        firePlotConfigurationChanged (ActivityPlotConfigurationEvent.PLOT_GROUP_CHANGE);
    }
}
