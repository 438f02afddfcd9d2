package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.customComponent.CustomComponent;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationUserData;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineUserData;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;
import com.ti.eps.nav.host.gui.utilities.EquationRenderer;
import com.ti.eps.nav.host.gui.utilities.NumberRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The collected user data beside the graph: who sent it, and the equation, the row's values, the
 * estimate's shaded area in the configured render mode or the number-line mark; then the custom
 * components, such as a regression line, as HTML. Rows selected in the table select their data in
 * the activity's selection.
 */
public class UserDataTable extends JTable {
	private static final long serialVersionUID = 1L;

	private static final int PARTICIPANT_WIDTH = 80;
	private static final int DATA_WIDTH = 220;

	private final EquationRenderer equationRenderer = new EquationRenderer();
	private final NumberRenderer numberRenderer = new NumberRenderer();

	/**
	 * Two default rows plus two pixels; with JTable's default row height of 16, this is 34.
	 */
	private final int minimumRowHeight = 2 * getRowHeight() + 2;
	/** True while the rows change, which clears the table's selection but not the activity's. */
	private boolean changing;

	public UserDataTable(ActivityData data) {
		super(new Model(data));
		setRowHeight(minimumRowHeight);
		getColumnModel().getColumn(0).setPreferredWidth(PARTICIPANT_WIDTH);
		getColumnModel().getColumn(1).setPreferredWidth(DATA_WIDTH);
	}

	/**
	 * Each row is as high as its data needs, two lines at least.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		changing = true;
		super.tableChanged(e);
		changing = false;
		// JTable's constructor calls this while setting the model, before this class's fields
		// exist. equationRenderer is still null then, so row heights are skipped.
		for (int row = 0; equationRenderer != null && row < getRowCount(); row++) {
			// The height comes from rendering the data column, so multi-line HTML or equations get
			// taller rows.
			int height = prepareRenderer(getCellRenderer(row, 1), row, 1).getPreferredSize().height;
			setRowHeight(row, Math.max(minimumRowHeight, height));
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		// Drags in progress are ignored, so the activity's selection changes only once the table's
		// selection settles.
		if (changing || e.getValueIsAdjusting()) {
			return;
		}
		Model model = (Model) getModel();
		List<UserData> selected = new ArrayList<UserData>();
		for (int row : getSelectedRows()) {
			// Custom component rows are never put into the activity's selection. Selecting only
			// those rows sets an empty selection.
			if (model.rows.get(row) instanceof UserData) {
				selected.add((UserData) model.rows.get(row));
			}
		}
		model.data.getActivitySelectionManager().setSelection(
				new UserDataSelection(model.data.getGraphSpace(), selected.toArray(new UserData[selected.size()])));
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// The renderer is chosen per cell, by the type of that cell's value.
		Object value = getValueAt(row, column);
		if (value instanceof UserEquation) {
			return equationRenderer;
		}
		return value instanceof MathNumber ? numberRenderer : super.getCellRenderer(row, column);
	}

	private static class Model extends AbstractTableModel implements ActivityDataListener {
		private static final long serialVersionUID = 1L;

		private final ActivityData data;
		/**
		 * User data first, then custom components. The whole list is replaced on each update.
		 */
		private List<AbstractData> rows = new ArrayList<AbstractData>();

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
			if (rows.get(row) instanceof CustomComponent) {
				// A custom component has no participant, so its first column is blank.
				return column == 0 ? "" : "<html>" + ((CustomComponent) rows.get(row)).getAsHtml() + "</html>";
			}
			UserData userData = (UserData) rows.get(row);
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
				return ((UserTuple) userData).getAsString();
			}
			// Any other user data, such as an equation, is its own value and selects the equation
			// renderer.
			return userData;
		}

		/**
		 * A custom component's text comes from the grapher's last paint, so its rows are read once
		 * more after the paint that this change causes.
		 */
		private void update() {
			rows = new ArrayList<AbstractData>(data.getUserData());
			rows.addAll(data.getCustomComponents());
			fireTableDataChanged();
			if (!data.getCustomComponents().isEmpty()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						fireTableDataChanged();
					}
				});
			}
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

		/**
		 * Masking and x-entry visibility leave the rows unchanged.
		 */
		public void teacherMaskingChanged(ActivityDataEvent event) {
		}

		public void xEntryVisibleChanged(ActivityDataEvent event) {
		}
	}
}
