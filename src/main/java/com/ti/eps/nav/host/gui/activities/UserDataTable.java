package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationUserData;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineUserData;
import com.ti.eps.nav.host.gui.utilities.EquationRenderer;
import com.ti.eps.nav.host.gui.utilities.NumberRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The collected user data beside the graph: who sent it, and the equation, the row's values, the
 * estimate's shaded area in the configured render mode or the number-line mark.
 */
public class UserDataTable extends JTable {
	private static final long serialVersionUID = 1L;

	private final EquationRenderer equationRenderer = new EquationRenderer();
	private final NumberRenderer numberRenderer = new NumberRenderer();

	public UserDataTable(ActivityData data) {
		super(new Model(data));
		setRowHeight(2 * getRowHeight() + 2);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		Object value = getValueAt(row, column);
		if (value instanceof UserEquation) {
			return equationRenderer;
		}
		return value instanceof MathNumber ? numberRenderer : super.getCellRenderer(row, column);
	}

	private static class Model extends AbstractTableModel implements ActivityDataListener {
		private static final long serialVersionUID = 1L;

		private final ActivityData data;
		private List<UserData> rows = new ArrayList<UserData>();

		Model(ActivityData data) {
			this.data = data;
			data.addActivityDataListener(this);
		}

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return ActivityGrapherStrings.lookupMessage(column == 0 ? "activities.table.participant.text" : "activities.table.data.text");
		}

		public Object getValueAt(int row, int column) {
			UserData userData = rows.get(row);
			if (column == 0) {
				return userData.getUser().getDisplayableName();
			}
			if (userData instanceof EstimationUserData) {
				return data.getActivityConfiguration().getEstimationConfiguration().getRenderMode().getMathNumberConverter()
						.getMathNumber(((EstimationUserData) userData).getShadedArea());
			}
			if (userData instanceof NumberlineUserData) {
				return ((NumberlineUserData) userData).getValue();
			}
			if (userData instanceof UserTuple) {
				UserTuple tuple = (UserTuple) userData;
				StringBuilder values = new StringBuilder();
				for (String coord : tuple.getTupleGroup().getCoords()) {
					values.append(values.length() == 0 ? "" : ", ").append(coord).append(" = ").append(tuple.getValue(coord));
				}
				return values.toString();
			}
			return userData;
		}

		private void update() {
			rows = data.getUserData();
			fireTableDataChanged();
		}

		public void activityDataChanged(ActivityDataEvent event) {
			update();
		}

		public void activityDataCleared(ActivityDataEvent event) {
			update();
		}

		public void activityTupleGroupsChanged(ActivityDataEvent event) {
			update();
		}

		public void teacherMaskingChanged(ActivityDataEvent event) {
		}

		public void xEntryVisibleChanged(ActivityDataEvent event) {
		}
	}
}
