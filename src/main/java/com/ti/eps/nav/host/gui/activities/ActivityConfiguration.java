/*
 * Holds one activity's settings: the plot configuration, the activity-space configuration that
 * gives the activity type, one configuration per activity type and the window settings. Each one
 * is built here around this object. startActivity first starts the activity data and then hands
 * off to the configuration of the current type. The configurations report their changes back
 * through the package-private fire methods. Those methods wrap each change in an
 * ActivityConfigurationEvent and send it to the registered ActivityConfigurationListeners.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationConfiguration;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineConfiguration;
import com.ti.eps.nav.host.util.ListenerList;

/**
 * The configuration of one activity: the activity space, one configuration of each activity
 * type, the window settings and the plot configuration. Their changes reach the listeners from
 * here.
 */
public class ActivityConfiguration {

	/**
	 * Thrown when an activity starts with a setting the teacher should be warned about.
	 */
	public static class StartActivityConfigurationException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Listeners must implement ActivityConfigurationListener; the string given to fire names which
	 * of its two methods receives the event.
	 */
	private final ListenerList listeners = new ListenerList(ActivityConfigurationListener.class);
	private final ActivityData activityData;
	/**
	 * Created with the object, so it exists before the constructor body runs; it is linked back to
	 * this object only as the constructor's last step.
	 */
	private final WindowSettings windowSettings = new WindowSettings();
	private final ActivitySpaceConfiguration activitySpaceConfiguration;
	private final EquationConfiguration equationConfiguration;
	private final CursorConfiguration cursorConfiguration;
	private final ListConfiguration listConfiguration;
	private final FormConfiguration formConfiguration;
	private final NumberlineConfiguration numberlineConfiguration;
	private final EstimationConfiguration estimationConfiguration;
	private final PlotConfiguration plotConfiguration;

	/**
	 * Package-private, so only code in this package creates it. Each sub-configuration gets this
	 * object before the constructor ends. If an earlier configuration's constructor reads a later
	 * one through a getter, it sees null, so reordering these lines changes what each can see. The
	 * plot configuration is built first, from the activity data alone.
	 */
	ActivityConfiguration(ActivityData activityData) {
		this.activityData = activityData;
		plotConfiguration = new PlotConfiguration(activityData);
		activitySpaceConfiguration = new ActivitySpaceConfiguration(this);
		equationConfiguration = new EquationConfiguration(this);
		cursorConfiguration = new CursorConfiguration(this);
		listConfiguration = new ListConfiguration(this);
		formConfiguration = new FormConfiguration(this);
		numberlineConfiguration = new NumberlineConfiguration(this);
		estimationConfiguration = new EstimationConfiguration(this);
		windowSettings.setActivityConfiguration(this);
	}

	public ActivityData getActivityData() {
		return activityData;
	}

	public ActivityType getActivityType() {
		return activitySpaceConfiguration.getActivityType();
	}

	/**
	 * The activity apps run on the JAVA device.
	 */
	public DBUSDeviceCode getDeviceCode() {
		return DBUSDeviceCode.JAVA;
	}

	public WindowSettings getWindowSettings() {
		return windowSettings;
	}

	public PlotConfiguration getPlotConfiguration() {
		return plotConfiguration;
	}

	public ActivitySpaceConfiguration getActivitySpaceConfiguration() {
		return activitySpaceConfiguration;
	}

	public EquationConfiguration getEquationConfiguration() {
		return equationConfiguration;
	}

	public CursorConfiguration getCursorConfiguration() {
		return cursorConfiguration;
	}

	public ListConfiguration getListConfiguration() {
		return listConfiguration;
	}

	public FormConfiguration getFormConfiguration() {
		return formConfiguration;
	}

	public NumberlineConfiguration getNumberlineConfiguration() {
		return numberlineConfiguration;
	}

	public EstimationConfiguration getEstimationConfiguration() {
		return estimationConfiguration;
	}

	/**
	 * Starts the activity of the current type: the activity data drops the old cursor points and
	 * the type's configuration readies its settings.
	 */
	public void startActivity() {
		// The data step runs before the type's configuration starts. A type with no case below
		// gets only the data step, and a null type makes the switch throw NullPointerException.
		activityData.startActivity();
		switch (getActivityType()) {
		case EQUATION: equationConfiguration.startActivity(); break;
		case CURSOR: cursorConfiguration.startActivity(); break;
		case LIST: listConfiguration.startActivity(); break;
		case FORM: formConfiguration.startActivity(); break;
		case NUMBERLINE: numberlineConfiguration.startActivity(); break;
		case ESTIMATION: estimationConfiguration.startActivity(); break;
		}
	}

	public void addActivityConfigurationListener(ActivityConfigurationListener listener) {
		listeners.add(listener);
	}

	void fireActivityConfigurationChanged(Configuration source) {
		// Changes that give no kind go out as UNSPECIFIED_CHANGE.
		fireActivityConfigurationChanged(source, ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE);
	}

	/**
	 * @param source the configuration or window settings that changed
	 */
	void fireActivityConfigurationChanged(Object source, ActivityConfigurationEvent.EventType eventType) {
		// A new event is made on each call and goes to the listeners'
		// activityConfigurationChanged.
		listeners.fire("activityConfigurationChanged", new ActivityConfigurationEvent(source, eventType));
	}

	void fireBackgroundImageChanged(Configuration source) {
		// Background image changes go to backgroundImageChanged instead and are always typed
		// ATTRIBUTE_CHANGE.
		listeners.fire("backgroundImageChanged",
				new ActivityConfigurationEvent(source, ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE));
	}
}
