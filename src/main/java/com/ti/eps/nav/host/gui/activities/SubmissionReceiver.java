package com.ti.eps.nav.host.gui.activities;

import classroom.Classroom;
import classroom.Submissions;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationType;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationUserData;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineModel;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineUserData;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Takes what the handhelds submit into the activity's data: lists and form pages become rows of
 * the activity's data set, cursor positions and equations are added as they are, estimation
 * answers become estimates of the configured shape, and marks go to the number line. After each
 * dropped point, each participant that has dropped one gets the class view through the classroom.
 */
public class SubmissionReceiver implements Submissions {

	private static final Logger LOG = Logger.getLogger(SubmissionReceiver.class.getName());
	/**
	 * Bytes taken by one device real in a cursor position: x is read at offset 0 and y at offset
	 * 9.
	 */
	private static final int REAL_SIZE = 9;

	private final ActivityData data;
	private final ActivityConfiguration configuration;
	private final Classroom classroom;

	public SubmissionReceiver(ActivityData data, Classroom classroom) {
		this.data = data;
		this.configuration = data.getActivityConfiguration();
		this.classroom = classroom;
	}

	private MathConverter converter() {
		// Looked up again on each use, so it follows the configuration's current device code.
		return TiCalc.getDeviceHandler(configuration.getDeviceCode()).getMathConverter();
	}

	private void addRows(List<UserTuple> rows) {
		// A null result from the formatter adds nothing.
		if (rows != null) {
			for (UserTuple row : rows) {
				data.addUserTuple(row);
			}
		}
	}

	/**
	 * The lists of a points activity are its drop points.
	 */
	public void listReceived(IParticipant from, String listName, byte[] reals) {
		// A cursor activity files its lists under the cursor's tuple group; any other activity
		// files them under the list configuration's collect group.
		boolean points = configuration.getActivityType() == ActivityType.CURSOR;
		TupleGroup group = points ? configuration.getCursorConfiguration().getTupleGroup()
				: configuration.getListConfiguration().getCollectListGroup();
		List<UserTuple> rows = ActivityConfigurationFormatter.receiveListData(configuration, points, group, from, listName, reals, 0);
		addRows(rows);
		// The class view goes out for any non-null result, an empty list included.
		if (points && rows != null) {
			sendClassView();
		}
	}

	/**
	 * Sends each participant that has dropped a point the class's drop points, its own marked.
	 */
	private void sendClassView() {
		List<UserPoint> drops = new ArrayList<UserPoint>();
		Set<IParticipant> senders = new LinkedHashSet<IParticipant>();
		// Only UserPoint entries count. The set keeps each sender once, in the order of its first
		// drop.
		for (UserTuple point : data.getUserDropPoints()) {
			if (point instanceof UserPoint) {
				drops.add((UserPoint) point);
				senders.add(point.getUser());
			}
		}
		for (IParticipant participant : senders) {
			// A failed send is logged, and the remaining participants still get their view.
			try {
				classroom.send(participant, ActivityConfigurationFormatter.getCursorData(configuration, participant, drops));
			} catch (IOException e) {
				LOG.log(Level.WARNING, "The class view could not be sent to " + participant, e);
			}
		}
	}

	public void formPageReceived(IParticipant from, byte[] page) {
		addRows(ActivityConfigurationFormatter.receiveFormPage(configuration,
				configuration.getFormConfiguration().getTupleGroup(), from, page));
	}

	public void cursorReceived(IParticipant from, byte[] position) {
		TupleGroup group = configuration.getCursorConfiguration().getTupleGroup();
		// A cursor position becomes a point on the group's first two coordinates. No class view is
		// sent for it.
		data.addUserPoint(new UserPoint(from, group, UserPoint.POINT_TYPE_CURSOR, new UserTuple.Coordinate[] {
			new UserTuple.Coordinate(group.getCoords()[0], converter().mathNumberFromDevice(position, 0)),
			new UserTuple.Coordinate(group.getCoords()[1], converter().mathNumberFromDevice(position, REAL_SIZE)) }));
	}

	public void equationReceived(IParticipant from, String name, String text) {
		data.addOrUpdateEquation(new UserEquation(from, name,
				TiCalc.newEquationHandler(configuration.getDeviceCode(), new StringReader(text))));
	}

	/**
	 * @param answer columns or wedges, rows, then the selected cells or wedges, or the count of
	 *            selected rows or wedges
	 */
	public void estimateReceived(IParticipant from, int[] answer) {
		// answer[0] is columns or wedges and answer[1] is rows. A shaded answer needs at least
		// three entries.
		EstimationType type = configuration.getEstimationConfiguration().getEstimationType();
		boolean polar = type.getCoordinateType() == EstimationType.CoordinateType.POLAR;
		EstimationUserData estimate;
		if (type.getFillType() == EstimationType.FillType.SLICE) {
			BitSet selected = new BitSet();
			// Entries from index 2 on are cell or wedge indices. A repeated index is set once, and
			// a negative one makes BitSet throw.
			for (int i = 2; i < answer.length; i++) {
				selected.set(answer[i]);
			}
			// The row-column info takes rows (answer[1]) before columns (answer[0]).
			estimate = polar ? new EstimationUserData(from, type, new EstimationUserData.SlicedWedgesSelectionInfo(answer[0], selected))
					: new EstimationUserData(from, type, new EstimationUserData.SlicedRowColumnSelectionInfo(answer[1], answer[0], selected));
		} else {
			// A shaded rectangle ignores the column count: {4, 5, 2} gives
			// ShadedHeightSelectionInfo(5, 2).
			estimate = polar ? new EstimationUserData(from, type, new EstimationUserData.ShadedWedgesSelectionInfo(answer[0], answer[2]))
					: new EstimationUserData(from, type, new EstimationUserData.ShadedHeightSelectionInfo(answer[1], answer[2]));
		}
		data.addOrUpdateEstimate(estimate);
	}

	public void markReceived(IParticipant from, String value) {
		MathNumber mark = TiCalc.newMathNumber(configuration.getDeviceCode(), value);
		NumberlineUserData nld = new NumberlineUserData(from, mark);
		nld.setOwner(data);
		// The shared number-line model holds the mark; data only announces the addition to its
		// listeners.
		NumberlineModel.getInstance().add(nld);
		data.dataUpdated(ActivityDataEvent.DATA_ADDED_CHANGE);
	}
}
