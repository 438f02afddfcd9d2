package com.ti.eps.nav.host.gui.activities;

import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.eps.nav.host.gui.activities.grapher.actions.GrapherActions;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * The teacher's window: the class graph of one activity, with the graph's zoom and pan actions,
 * its window settings and the cursor modes in the menu bar.
 */
public class ActivityCenter {

	private static final String[] CURSOR_MODE_KEYS = {
		"activities.cursorMode.select", "activities.cursorMode.pan", "activities.cursorMode.zoom" };

	/**
	 * @param args the activity type, such as EQUATION (the default), CURSOR or LIST
	 */
	public static void main(String[] args) {
		ActivityType type = args.length > 0 ? ActivityType.valueOf(args[0]) : ActivityType.EQUATION;
		SwingUtilities.invokeLater(() -> open(type).setVisible(true));
	}

	/**
	 * Builds the window of an activity of the given type.
	 */
	static JFrame open(ActivityType type) {
		GraphSpace graphSpace = new GraphSpace(new IActivityModel() {
		});
		ActivityConfiguration configuration = graphSpace.getActivityData().getActivityConfiguration();
		configuration.getActivitySpaceConfiguration().setActivityType(type);

		JFrame frame = new JFrame(type.getLabel());
		frame.setJMenuBar(menuBar(graphSpace));
		frame.getContentPane().add(graphSpace);
		graphSpace.setPreferredSize(new Dimension(760, 456));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		return frame;
	}

	private static JMenuBar menuBar(GraphSpace graphSpace) {
		GrapherActions actions = graphSpace.getGrapherActions();
		JMenu graph = new JMenu(ActivityGrapherStrings.lookupMessage("activities.menu.graph.text"));
		graph.add(actions.getZoomPlusLittle());
		graph.add(actions.getZoomMinusLittle());
		graph.add(actions.getZoomPlusBig());
		graph.add(actions.getZoomMinusBig());
		graph.add(actions.getZoomDefaultIn());
		graph.add(actions.getZoomDefaultOut());
		graph.addSeparator();
		graph.add(actions.getZoomDefault());
		graph.add(actions.getZoomStats());
		graph.add(actions.getZoomDefaultSquare());
		graph.add(actions.getZoomTrig());
		graph.add(actions.getZoomQuadrantOne());
		graph.addSeparator();
		graph.add(actions.getPanNorth());
		graph.add(actions.getPanSouth());
		graph.add(actions.getPanEast());
		graph.add(actions.getPanWest());
		graph.addSeparator();
		graph.add(actions.getEditWindowSettingsAction());

		JMenu cursor = new JMenu(ActivityGrapherStrings.lookupMessage("activities.menu.cursor.text"));
		ButtonGroup modes = new ButtonGroup();
		WindowSettings settings = graphSpace.getGrapher().getWindowSettings();
		for (int mode = 0; mode < CURSOR_MODE_KEYS.length; mode++) {
			final int cursorMode = mode;
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(ActivityGrapherStrings.lookupMessage(CURSOR_MODE_KEYS[mode] + ".text"),
					settings.getCursorMode() == mode);
			item.addActionListener(e -> settings.setCursorMode(cursorMode));
			modes.add(item);
			cursor.add(item);
		}

		JMenuBar bar = new JMenuBar();
		bar.add(graph);
		bar.add(cursor);
		return bar;
	}
}
