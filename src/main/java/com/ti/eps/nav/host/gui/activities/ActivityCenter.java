package com.ti.eps.nav.host.gui.activities;

import classroom.Classroom;
import classroom.Submissions;

import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.math.equation.EquationHandler;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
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
 * they submit until the activity is stopped.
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
	private Classroom classroom;

	/**
	 * @param args the activity type, such as EQUATION (the default), CURSOR or LIST, then the file
	 *            of submissions the classroom plays, then the seed equations of an equation activity
	 */
	public static void main(final String[] args) throws IOException {
		// The name must match an ActivityType constant exactly, or valueOf throws
		// IllegalArgumentException.
		final ActivityType type = args.length > 0 ? ActivityType.valueOf(args[0]) : ActivityType.EQUATION;
		// With no second argument there is no classroom and the window only shows.
		final Classroom classroom = args.length > 1 ? new Classroom(new File(args[1]), SUBMISSION_DELAY) : null;
		// The window is built and shown on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ActivityCenter center = new ActivityCenter(type);
				center.getFrame().setVisible(true);
				if (classroom != null) {
					// args has at least two entries here, so the range from 2 is valid; with
					// exactly two it is empty.
					center.start(classroom, Arrays.copyOfRange(args, 2, args.length));
				}
			}
		});
	}

	/**
	 * Builds the window of an activity of the given type.
	 */
	ActivityCenter(ActivityType type) {
		ActivityConfiguration configuration = graphSpace.getActivityData().getActivityConfiguration();
		// The type is set before the frame and menus are built from this configuration.
		configuration.getActivitySpaceConfiguration().setActivityType(type);

		frame = new JFrame(type.getLabel());
		JMenuBar bar = menuBar(graphSpace);
		JMenu activity = new JMenu(ActivityGrapherStrings.lookupMessage("activities.menu.activity.text"));
		item(activity, "activities.activity.stop", new Runnable() {
			public void run() {
				stop();
			}
		});
		bar.add(activity);
		frame.setJMenuBar(bar);
		frame.getContentPane().add(graphSpace, BorderLayout.CENTER);
		JScrollPane table = new JScrollPane(new UserDataTable(graphSpace.getActivityData()));
		table.setPreferredSize(new Dimension(300, 456));
		frame.getContentPane().add(table, BorderLayout.EAST);
		graphSpace.setPreferredSize(new Dimension(760, 456));
		// Closing the window exits the VM, which also ends the daemon classroom thread.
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
	 * Starts the activity, plots the first two columns of its data set, hands its start records and
	 * the seed equations of an equation activity to the classroom and lets the classroom play its
	 * submissions into the activity's data.
	 * @param seeds the texts of the seed equations
	 * @return the thread that plays the submissions
	 */
	Thread start(final Classroom classroom, String[] seeds) {
		this.classroom = classroom;
		ActivityData data = graphSpace.getActivityData();
		ActivityConfiguration configuration = data.getActivityConfiguration();
		EquationHandler[] seedEquations = new EquationHandler[seeds.length];
		for (int i = 0; i < seeds.length; i++) {
			// Each seed is parsed for the configuration's device code.
			seedEquations[i] = TiCalc.newEquationHandler(configuration.getDeviceCode(), new StringReader(seeds[i]));
		}
		configuration.getEquationConfiguration().setSeedEquations(seedEquations);
		// The students' lists are collected into one data set, whose first two lists are plotted.
		configuration.getListConfiguration().setAddingToDataSet(true);
		try {
			// A warning is logged and the start goes on.
			configuration.startActivity();
		} catch (ActivityConfiguration.StartActivityConfigurationException e) {
			LOG.log(Level.WARNING, "The activity started with a warning", e);
		}
		plotFirstColumns(configuration.getPlotConfiguration());
		data.activityStarted(new ActivityEvent(data));
		// Only an equation activity sends seed files; any other type sends none.
		DeviceFile[] seedFiles = configuration.getActivityType() == ActivityType.EQUATION
				? ActivityConfigurationFormatter.getEquationSeedData(configuration, configuration.getEquationConfiguration()) : new DeviceFile[0];
		try {
			classroom.start(ActivityConfigurationFormatter.getConfigData(configuration, false),
					ActivityConfigurationFormatter.getConfigData(configuration, true), seedFiles);
		} catch (IOException e) {
			// The submissions are still played after a failed send.
			LOG.log(Level.WARNING, "The activity's files could not be sent", e);
		}
		final SubmissionReceiver receiver = new SubmissionReceiver(data, classroom);
		// Each submission is taken in on the event thread, where the graph and the table read the
		// data.
		final Submissions onEventThread = new Submissions() {
			public void listReceived(final IParticipant from, final String listName, final byte[] reals) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						receiver.listReceived(from, listName, reals);
					}
				});
			}

			public void formPageReceived(final IParticipant from, final byte[] page) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						receiver.formPageReceived(from, page);
					}
				});
			}

			public void cursorReceived(final IParticipant from, final byte[] position) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						receiver.cursorReceived(from, position);
					}
				});
			}

			public void equationReceived(final IParticipant from, final String name, final String text) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						receiver.equationReceived(from, name, text);
					}
				});
			}

			public void estimateReceived(final IParticipant from, final int[] answer) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						receiver.estimateReceived(from, answer);
					}
				});
			}

			public void markReceived(final IParticipant from, final String value) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						receiver.markReceived(from, value);
					}
				});
			}
		};
		Thread players = new Thread(new Runnable() {
			public void run() {
				try {
					classroom.play(onEventThread);
				} catch (InterruptedException e) {
					// The interrupt flag is restored and the thread ends.
					Thread.currentThread().interrupt();
				}
			}
		}, "classroom");
		// A daemon thread, so it never keeps the VM alive after the window closes.
		players.setDaemon(true);
		players.start();
		return players;
	}

	/**
	 * Stops the activity: the classroom sends no more, and the collected data is no longer
	 * current, so that later submissions start fresh entries.
	 */
	void stop() {
		// Without a classroom, as before start, the data is still marked stopped.
		if (classroom != null) {
			classroom.stop();
		}
		graphSpace.getActivityData().activityStopped(new ActivityEvent(graphSpace.getActivityData()));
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
		// The group keeps exactly one mode checked.
		ButtonGroup modes = new ButtonGroup();
		final WindowSettings settings = graphSpace.getGrapher().getWindowSettings();
		// The index into CURSOR_MODE_KEYS is the mode number, so the keys' order must match the
		// window settings' numbering.
		for (int mode = 0; mode < CURSOR_MODE_KEYS.length; mode++) {
			// A final copy of the loop index for the listener.
			final int cursorMode = mode;
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(ActivityGrapherStrings.lookupMessage(CURSOR_MODE_KEYS[mode] + ".text"),
					settings.getCursorMode() == mode);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					settings.setCursorMode(cursorMode);
				}
			});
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

	private static JMenuItem item(JMenu menu, String key, final Runnable action) {
		// JMenu.add(String) creates the item and returns it.
		JMenuItem item = menu.add(ActivityGrapherStrings.lookupMessage(key + ".text"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action.run();
			}
		});
		return item;
	}

	/**
	 * Cut, copy, delete, hide and show the selected points and equations, each enabled as the
	 * selection allows when the menu opens.
	 */
	private static JMenu editMenu(final GraphSpace graphSpace) {
		JMenu edit = new JMenu(ActivityGrapherStrings.lookupMessage("activities.menu.edit.text"));
		final JMenuItem cut = item(edit, "activities.edit.cut", new Runnable() {
			public void run() {
				selection(graphSpace).cut();
			}
		});
		final JMenuItem copy = item(edit, "activities.edit.copy", new Runnable() {
			public void run() {
				selection(graphSpace).copy();
			}
		});
		final JMenuItem delete = item(edit, "activities.edit.delete", new Runnable() {
			public void run() {
				selection(graphSpace).delete();
			}
		});
		final JMenuItem hide = item(edit, "activities.edit.hide", new Runnable() {
			public void run() {
				selection(graphSpace).show(false);
			}
		});
		final JMenuItem show = item(edit, "activities.edit.show", new Runnable() {
			public void run() {
				selection(graphSpace).show(true);
			}
		});
		edit.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				UserDataSelection selection = selection(graphSpace);
				// Enabled states are refreshed only when the menu opens.
				cut.setEnabled(selection.isAbleToCut());
				copy.setEnabled(selection.isAbleToCopy());
				delete.setEnabled(selection.isAbleToDelete());
				// Hide and show are enabled for any selection that is not empty, whatever is
				// showing now.
				hide.setEnabled(selection.getNumberOfItems() > 0);
				show.setEnabled(selection.getNumberOfItems() > 0);
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		return edit;
	}

	/**
	 * The selected points and equations; none when the selection holds something else.
	 */
	private static UserDataSelection selection(GraphSpace graphSpace) {
		SelectionManager selectionManager = graphSpace.getSelectionManager();
		// Any other kind of selection is replaced by a new UserDataSelection and never cast.
		return selectionManager.getSelection() instanceof UserDataSelection
				? (UserDataSelection) selectionManager.getSelection() : new UserDataSelection(graphSpace);
	}

	/**
	 * The plotted data set and plot option, the steps to the next and previous of each, and the
	 * regression line of the plotted data.
	 */
	private static JMenu plotMenu(final GraphSpace graphSpace) {
		JMenu plot = new JMenu(ActivityGrapherStrings.lookupMessage("activities.menu.plot.text"));
		ActivityData data = graphSpace.getActivityData();
		final PlotConfiguration plots = data.getPlotConfiguration();
		// Disabled label items whose text is set each time the menu opens.
		final JMenuItem dataSet = plot.add("");
		final JMenuItem option = plot.add("");
		dataSet.setEnabled(false);
		option.setEnabled(false);
		plot.addSeparator();
		item(plot, "activities.plot.nextDataSet", new Runnable() {
			public void run() {
				plots.nextTupleGroup();
				// The newly plotted set gets its first two columns when it has no plot yet.
				plotFirstColumns(plots);
			}
		});
		item(plot, "activities.plot.previousDataSet", new Runnable() {
			public void run() {
				plots.previousTupleGroup();
				plotFirstColumns(plots);
			}
		});
		item(plot, "activities.plot.nextPlot", new Runnable() {
			public void run() {
				plots.nextPlotOption();
			}
		});
		item(plot, "activities.plot.previousPlot", new Runnable() {
			public void run() {
				plots.previousPlotOption();
			}
		});
		plot.addSeparator();
		final JCheckBoxMenuItem regression = new JCheckBoxMenuItem(ActivityGrapherStrings.lookupMessage("activities.plot.regression.text"));
		regression.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unchecking removes the line.
				showRegression(graphSpace, regression.isSelected());
			}
		});
		plot.add(regression);
		plot.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				TupleGroup group = plots.getActiveTupleGroup();
				PlotOption active = plots.getActivePlotOption();
				dataSet.setText(group == null ? "" : group.getAsUserString());
				// Plot ids count from 0 and are shown from 1: plot 0 reads as plot 1. No option or
				// an invalid one leaves the label blank.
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
		// Needs at least two columns, and an active plot option whenever there is an active data
		// set.
		if (group != null && group.size() >= 2 && !plots.getActivePlotOption().isValid()) {
			// Plot 0 takes column 0 as x and column 1 as y.
			plots.setPlotOption(0, group.getCoords()[0], group.getCoords()[1]);
		}
	}

	/**
	 * Shows or removes the least-squares regression line of the plotted data set and plot.
	 */
	static void showRegression(GraphSpace graphSpace, boolean showing) {
		ActivityData data = graphSpace.getActivityData();
		// Iterates a copy, since removing from the list it walks would disturb the iteration;
		// every custom component is removed, not only a regression.
		for (CustomComponent component : new ArrayList<CustomComponent>(data.getCustomComponents())) {
			data.removeCustomComponent(component);
		}
		TupleGroup group = data.getPlotConfiguration().getActiveTupleGroup();
		// Showing with no plotted data set leaves no line.
		if (showing && group != null) {
			RegressionDisplayer displayer = new RegressionDisplayer(new LinearLeastSquaresRegression());
			// Uses the plot option active now.
			displayer.setPlotOption(data.getPlotConfiguration().getActivePlotOption());
			data.addCustomComponent(new CustomComponentObject(new TupleGroupSelector(graphSpace, group.getKey()), displayer));
		}
	}
}
