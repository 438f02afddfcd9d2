package com.ti.eps.nav.host.gui.activities;

import classroom.Classroom;
import classroom.Submissions;

import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.eps.nav.host.gui.activities.customComponent.CustomComponent;
import com.ti.eps.nav.host.gui.activities.customComponent.CustomComponentObject;
import com.ti.eps.nav.host.gui.activities.customComponent.LinearLeastSquaresRegression;
import com.ti.eps.nav.host.gui.activities.customComponent.RegressionDisplayer;
import com.ti.eps.nav.host.gui.activities.customComponent.TupleGroupSelector;
import com.ti.eps.nav.host.gui.activities.grapher.actions.GrapherActions;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The teacher's window: the class graph of one activity, with the graph's zoom and pan actions,
 * its window settings and the cursor modes in the menu bar, and the table of the collected data
 * beside it. Started with a classroom, it starts the activity on the handhelds and takes in what
 * they submit.
 */
public class ActivityCenter {

	private static final Logger LOG = Logger.getLogger(ActivityCenter.class.getName());

	/** The time between two submissions that the classroom plays. */
	private static final long SUBMISSION_DELAY = 700;

	private static final String[] CURSOR_MODE_KEYS = {
		"activities.cursorMode.select", "activities.cursorMode.pan", "activities.cursorMode.zoom" };

	private final GraphSpace graphSpace = new GraphSpace(new IActivityModel() {
	});
	private final JFrame frame;

	/**
	 * @param args the activity type, such as EQUATION (the default), CURSOR or LIST, then the file
	 *            of submissions the classroom plays
	 */
	public static void main(String[] args) throws IOException {
		ActivityType type = args.length > 0 ? ActivityType.valueOf(args[0]) : ActivityType.EQUATION;
		Classroom classroom = args.length > 1 ? new Classroom(new File(args[1]), SUBMISSION_DELAY) : null;
		SwingUtilities.invokeLater(() -> {
			ActivityCenter center = new ActivityCenter(type);
			center.getFrame().setVisible(true);
			if (classroom != null) {
				center.start(classroom);
			}
		});
	}

	/**
	 * Builds the window of an activity of the given type.
	 */
	ActivityCenter(ActivityType type) {
		ActivityConfiguration configuration = graphSpace.getActivityData().getActivityConfiguration();
		configuration.getActivitySpaceConfiguration().setActivityType(type);

		frame = new JFrame(type.getLabel());
		frame.setJMenuBar(menuBar(graphSpace));
		frame.getContentPane().add(graphSpace, BorderLayout.CENTER);
		JScrollPane table = new JScrollPane(new UserDataTable(graphSpace.getActivityData()));
		table.setPreferredSize(new Dimension(300, 456));
		frame.getContentPane().add(table, BorderLayout.EAST);
		graphSpace.setPreferredSize(new Dimension(760, 456));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
	}

	JFrame getFrame() {
		return frame;
	}

	GraphSpace getGraphSpace() {
		return graphSpace;
	}

	/**
	 * Starts the activity, plots the first two columns of its data set, hands its start records to
	 * the classroom and lets the classroom play its submissions into the activity's data.
	 * @return the thread that plays the submissions
	 */
	Thread start(Classroom classroom) {
		ActivityConfiguration configuration = graphSpace.getActivityData().getActivityConfiguration();
		// The students' lists are collected into one data set, whose first two lists are plotted.
		configuration.getListConfiguration().setAddingToDataSet(true);
		try {
			configuration.startActivity();
		} catch (ActivityConfiguration.StartActivityConfigurationException e) {
			LOG.log(Level.WARNING, "The activity started with a warning", e);
		}
		plotFirstColumns(configuration.getPlotConfiguration());
		classroom.start(ActivityConfigurationFormatter.getConfigData(configuration, false),
				ActivityConfigurationFormatter.getConfigData(configuration, true));
		SubmissionReceiver receiver = new SubmissionReceiver(graphSpace.getActivityData());
		// Each submission is taken in on the event thread, where the graph and the table read the
		// data.
		Submissions onEventThread = (Submissions) Proxy.newProxyInstance(Submissions.class.getClassLoader(),
				new Class<?>[] {Submissions.class}, (proxy, method, args) -> {
					SwingUtilities.invokeLater(() -> {
						try {
							method.invoke(receiver, args);
						} catch (ReflectiveOperationException e) {
							LOG.log(Level.WARNING, "A submission could not be taken in", e);
						}
					});
					return null;
				});
		Thread players = new Thread(() -> {
			try {
				classroom.play(onEventThread);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}, "classroom");
		players.setDaemon(true);
		players.start();
		return players;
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
		bar.add(editMenu(graphSpace));
		bar.add(plotMenu(graphSpace));
		return bar;
	}

	private static JMenuItem item(JMenu menu, String key, Runnable action) {
		JMenuItem item = menu.add(ActivityGrapherStrings.lookupMessage(key + ".text"));
		item.addActionListener(e -> action.run());
		return item;
	}

	/**
	 * Cut, copy, delete, hide and show the selected points and equations, each enabled as the
	 * selection allows when the menu opens.
	 */
	private static JMenu editMenu(GraphSpace graphSpace) {
		JMenu edit = new JMenu(ActivityGrapherStrings.lookupMessage("activities.menu.edit.text"));
		SelectionManager selectionManager = graphSpace.getSelectionManager();
		Supplier<UserDataSelection> selection = () -> selectionManager.getSelection() instanceof UserDataSelection
				? (UserDataSelection) selectionManager.getSelection() : new UserDataSelection(graphSpace);
		JMenuItem cut = item(edit, "activities.edit.cut", () -> selection.get().cut());
		JMenuItem copy = item(edit, "activities.edit.copy", () -> selection.get().copy());
		JMenuItem delete = item(edit, "activities.edit.delete", () -> selection.get().delete());
		JMenuItem hide = item(edit, "activities.edit.hide", () -> selection.get().show(false));
		JMenuItem show = item(edit, "activities.edit.show", () -> selection.get().show(true));
		edit.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				cut.setEnabled(selection.get().isAbleToCut());
				copy.setEnabled(selection.get().isAbleToCopy());
				delete.setEnabled(selection.get().isAbleToDelete());
				hide.setEnabled(selection.get().getNumberOfItems() > 0);
				show.setEnabled(selection.get().getNumberOfItems() > 0);
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		return edit;
	}

	/**
	 * The plotted data set and plot option, the steps to the next and previous of each, and the
	 * regression line of the plotted data.
	 */
	private static JMenu plotMenu(GraphSpace graphSpace) {
		JMenu plot = new JMenu(ActivityGrapherStrings.lookupMessage("activities.menu.plot.text"));
		ActivityData data = graphSpace.getActivityData();
		PlotConfiguration plots = data.getPlotConfiguration();
		JMenuItem dataSet = plot.add("");
		JMenuItem option = plot.add("");
		dataSet.setEnabled(false);
		option.setEnabled(false);
		plot.addSeparator();
		item(plot, "activities.plot.nextDataSet", () -> {
			plots.nextTupleGroup();
			plotFirstColumns(plots);
		});
		item(plot, "activities.plot.previousDataSet", () -> {
			plots.previousTupleGroup();
			plotFirstColumns(plots);
		});
		item(plot, "activities.plot.nextPlot", plots::nextPlotOption);
		item(plot, "activities.plot.previousPlot", plots::previousPlotOption);
		plot.addSeparator();
		JCheckBoxMenuItem regression = new JCheckBoxMenuItem(ActivityGrapherStrings.lookupMessage("activities.plot.regression.text"));
		regression.addActionListener(e -> showRegression(graphSpace, regression.isSelected()));
		plot.add(regression);
		plot.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				TupleGroup group = plots.getActiveTupleGroup();
				PlotOption active = plots.getActivePlotOption();
				dataSet.setText(group == null ? "" : group.getAsUserString());
				option.setText(active == null || !active.isValid() ? "" : ActivityGrapherStrings.lookupMessage("activities.plotChooser.plot.text")
						+ " " + (active.getPlotID() + 1) + ": " + active.getPlotGroupX() + ", " + active.getPlotGroupY());
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		return plot;
	}

	/**
	 * Plots the first two columns of the plotted data set when none of its plots is set.
	 */
	static void plotFirstColumns(PlotConfiguration plots) {
		TupleGroup group = plots.getActiveTupleGroup();
		if (group != null && group.size() >= 2 && !plots.getActivePlotOption().isValid()) {
			plots.setPlotOption(0, group.getCoords()[0], group.getCoords()[1]);
		}
	}

	/**
	 * Shows or removes the least-squares regression line of the plotted data set and plot.
	 */
	static void showRegression(GraphSpace graphSpace, boolean showing) {
		ActivityData data = graphSpace.getActivityData();
		for (CustomComponent component : new ArrayList<CustomComponent>(data.getCustomComponents())) {
			data.removeCustomComponent(component);
		}
		TupleGroup group = data.getPlotConfiguration().getActiveTupleGroup();
		if (showing && group != null) {
			RegressionDisplayer displayer = new RegressionDisplayer(new LinearLeastSquaresRegression());
			displayer.setPlotOption(data.getPlotConfiguration().getActivePlotOption());
			data.addCustomComponent(new CustomComponentObject(new TupleGroupSelector(graphSpace, group.getKey()), displayer));
		}
	}
}
