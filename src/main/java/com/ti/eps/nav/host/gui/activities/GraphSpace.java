/*
 * Holds together one activity's graph panel: the activity model, a selection manager, the activity
 * data and the grapher. The grapher and its actions read the data and the selection back through
 * the getters, and the grapher fills the centre of the border layout.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.eps.nav.host.gui.activities.grapher.Grapher;
import com.ti.eps.nav.host.gui.activities.grapher.actions.GrapherActions;
import com.ti.eps.nav.host.gui.selection.SelectionManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The class graph of one activity: the panel that holds the grapher and its actions, with the
 * activity's data and the selection made on it.
 */
public class GraphSpace extends JPanel {
	private static final long serialVersionUID = 1L;

	private final IActivityModel activityModel;
	private final SelectionManager selectionManager = SelectionManager.getActivitySelectionManager();
	/**
	 * Field initializers run in order after super(), so the data is handed this panel while
	 * activityModel, grapher and grapherActions are still null; those getters return null until
	 * the constructor body has run.
	 */
	private final ActivityData activityData = new ActivityData(this, selectionManager);
	private final Grapher grapher;
	private final GrapherActions grapherActions;

	public GraphSpace(IActivityModel activityModel) {
		super(new BorderLayout());
		this.activityModel = activityModel;
		// The Grapher constructor calls getActivityData and getSelectionManager, which are already
		// set by the field initializers. It is passed null as the context action provider.
		grapher = new Grapher(this, null);
		grapherActions = new GrapherActions(this);
		add(grapher, BorderLayout.CENTER);
	}

	public ActivityData getActivityData() {
		return activityData;
	}

	public SelectionManager getSelectionManager() {
		return selectionManager;
	}

	public IActivityModel getActivityModel() {
		return activityModel;
	}

	public Grapher getGrapher() {
		return grapher;
	}

	public GrapherActions getGrapherActions() {
		return grapherActions;
	}
}
