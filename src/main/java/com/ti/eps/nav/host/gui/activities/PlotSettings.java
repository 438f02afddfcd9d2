/*
 * Owns one PlotOption per participant shape plus a shared tuple group. Relays change events from
 * its options to the PlotConfiguration when one is set. Options are either created on demand by
 * getPlotOption, or supplied with setPlotOptions and then bound to this object and their index by
 * init.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.education.nspirejdk.activity.resources.ParticipantShapes;

/**
 * Contains a tuple group and the styles for a list of plots.
 * 
 *
 */
public class PlotSettings {
    private static final int NUM_PLOTS = ParticipantShapes.getNumShapes ();
    
    private PlotOption [] plotOptions;
    private PlotConfiguration plotConfiguration;
    private TupleGroup tupleGroup;
    
    public PlotSettings () {
    }
    
    /**
     * Needs plotOptions set with no null entries; each option's ID becomes its array index.
     */
    public void init () {
        // single initialization of the plot options
        for (int i = 0; i < plotOptions.length; i++) 
            plotOptions [i].init (this, i);
    }
    
    public PlotSettings (PlotConfiguration plotConfiguration, TupleGroup tupleGroup) {
        this ();
        setPlotConfiguration (plotConfiguration);
        setTupleGroup (tupleGroup);
    }

    public static int getNumberOfPlotOptions () {
        return NUM_PLOTS;
    }

    void setPlotConfiguration (PlotConfiguration plotConfiguration) {
        this.plotConfiguration = plotConfiguration;
    }
    
    public void setTupleGroup (TupleGroup xyValues) {
        tupleGroup = xyValues;
    }
    
    public TupleGroup getTupleGroup () {
        return tupleGroup;
    }
    
    public PlotOption [] getPlotOptions () {
        return plotOptions;
    }
    
    public void setPlotOptions (PlotOption [] plotOptions) {
        this.plotOptions = plotOptions;
    }

    void firePlotConfigurationChanged (Object source, int changeType) {
    	if (plotConfiguration != null)
   			plotConfiguration.firePlotConfigurationChanged (source, changeType);
    }
    
    /**
     * The array is allocated at full length on the first call; plotID must lie from 0 to one less
     * than that length.
     */
    public PlotOption getPlotOption (int plotID) {
        if (plotOptions == null)
            plotOptions = new PlotOption [getNumberOfPlotOptions ()];
        
        if (plotOptions [plotID] == null) 
        	plotOptions [plotID] = new PlotOption (this, plotID);
        
        return plotOptions [plotID];
    }
}
