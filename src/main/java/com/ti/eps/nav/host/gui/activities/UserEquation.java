package com.ti.eps.nav.host.gui.activities;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.nav.host.gui.selection.SelectionManager;

import java.util.Map;
import java.util.Objects;

/**
 * Holds information about a user equation.
 */
@SuppressWarnings("serial")
public class UserEquation extends UserData {
	// Prefix of an equation line handed to the 2DEditor
	public static final String EQUATION_INDICATOR = "\\0el ";

	public static final int LINE_STYLE_SOLID = 1;
	public static final int LINE_STYLE_DASHED = 2;

	private String eqnName;
	private EquationHandler targetEquation;
	private int lineStyle;

	private UserEquationPolicy policy;

	private Boolean isValid;
	private int errorIndex;

	private String htmlBuffer;

	// -------------------------------------------------- constructors

	public UserEquation(IParticipant owner, String eqnName, EquationHandler handler) {
		super(owner);

		if (owner.isTeacher()) {
			setPolicy(UserEquationPolicy.getTeacherEquationPolicy());
		} else {
			setPolicy(UserEquationPolicy.getStudentEquationPolicy());
		}

		setColor(getPolicy().getDefaultColor());
		setLineWeight(getPolicy().getDefaultLineWeight());
		setEqnName(eqnName);
		setTargetEquation(handler);
	}

	// --------------------------------------------- accessor methods

	/* (non-Javadoc)
	 * @see com.ti.eps.nav.host.gui.activities.UserData#isValid()
	 */
	public boolean isValid() {
		// The result is cached in isValid and cleared only by setEqnName and setTargetEquation, so
		// changes made inside the handler itself are not seen until one of those setters runs.
		if (isValid == null) {
			boolean valid = true;
			if (targetEquation == null) {
				// With no equation at all the error position is reported as the start of the text.
				errorIndex = 0;
				valid = false;
			} else {
				String exprString = targetEquation.getAsString();
				if (exprString == null) {
					valid = false;
				} else {
					// An uppercase first letter of the name found anywhere in the expression makes
					// the equation invalid, and errorIndex points at its first occurrence; the
					// handler's own check is then skipped.
					if ((eqnName != null) && eqnName.length() > 0) {
						char ch = eqnName.charAt(0);
						if (Character.isUpperCase(ch)) {
							int index = exprString.indexOf(ch);
							if (index >= 0) {
								// Since Uppercase characters are not part of the expression, it is going to be an invalid expression.
								errorIndex = index;
								valid = false;
							}
						}
					}
				}
				// The handler's own validity check runs only when the name check passed, so
				// errorIndex comes from whichever check failed first.
				if (valid) {
					valid = targetEquation.isValid();
					if (!valid) {
						errorIndex = targetEquation.getErrorIndex();
					}
				}
			}
			isValid = Boolean.valueOf(valid);
		}
		return isValid.booleanValue();
	}

	public int getErrorIndex() {
		return errorIndex;
	}

	/**
	 * Returns <code>TRUE</code> if the equation should be displayed as
	 * a continuous line; otherwise(the equation is determined not to
	 * be a continuous function.) return <code>FALSE</code>.
	 * @return a Boolean value.
	 */
	public Boolean isContinuous() {
		if (targetEquation == null) {
			return Boolean.FALSE;
		}
		return targetEquation.isContinuous();
	}

	public boolean isEmpty() {
		if (targetEquation == null) {
			return true;
		}
		return targetEquation.isEmpty();
	}

	public Number evaluate(Map<String, Object> variableValues, MathContext mathContext) {
		return targetEquation.evaluate(variableValues, mathContext);
	}

	/**
	 * Invalid or empty equations read as the localized "unrecognized" message, so two different
	 * invalid equations compare equal in equals().
	 */
	public String getAsString() {
		if (isValid()) {
			return targetEquation.getAsFractionReducedString();
		}

		return ActivityGrapherStrings.lookupMessage("activities.unrecognizedEquation.text");
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
		notifyChange(ActivityDataEvent.ATTRIBUTE_CHANGE);
	}

	public String toString() {
	    return getAsString();
	}

	public String getEquationName() {
		return eqnName;
	}

	/**
	 * The change test uses the display strings, so swapping one invalid equation for another never
	 * re-shows the equation.
	 */
	UserEquation update(UserEquation updatedEquation) {

		// Only the target equation is copied over; name, owner and styling stay as they are on
		// this object.
		dataUpdated();

		boolean diff = !updatedEquation.getAsString().equals(getAsString());

		setTargetEquation(updatedEquation.getTargetEquation());

		if (diff) {
			setShowing(true);
		}

		return this;
	}

	/**
	 * Overrides superclass version to also include a check for if
	 * the equation is null or invalid.
	 */
	public boolean isShowing() {
		// Empty or invalid equations are never reported as showing, whatever the superclass flag
		// says.
		return super.isShowing() && !isEmpty() && isValid();
	}

	public boolean isShowingOrSelected(SelectionManager selectionManager) {
		if (isEmpty() || !isValid()) {
			return false;
		} else {
			return super.isShowingOrSelected(selectionManager);
		}
	}

	public UserEquationPolicy getPolicy() {
		return policy;
	}

	private void setPolicy(UserEquationPolicy policy) {
		this.policy = policy;
	}

	public void setEqnName(String eqnName) {
		this.eqnName = eqnName;
		isValid = null;
		dataUpdated();
		notifyChange(ActivityDataEvent.DATA_UPDATED_CHANGE);
	}

	public void setTargetEquation(EquationHandler equation) {
		this.targetEquation = equation;
		isValid = null;
		dataUpdated();
		notifyChange(ActivityDataEvent.DATA_UPDATED_CHANGE);
	}

	/**
	 * Creates an Equation object and sets the string associated
	 * with this UserEquation.
	 *
	 * @param text The new text defining this equation.
	 */
	public void setEquationText(String text) {
		setTargetEquation(new Equation(text));
	}

	public EquationHandler getTargetEquation() {
		return targetEquation;
	}

	/**
	 * Every data change drops the cached HTML so getAsHtml rebuilds it on the next call.
	 */
	public void dataUpdated() {
		htmlBuffer = null;
		super.dataUpdated();
	}

	/**
	 * Builds a two-row table: the first row holds the name, plain parts and underlined numerators,
	 * the second row holds only denominators. Needs a non-null target equation.
	 */
	public String getAsHtml() {
		// cache as HTML
		if (htmlBuffer == null) {
			StringBuilder htmlBuffer = new StringBuilder();

			FractionEquationIterator iter = targetEquation.fractionIterator();

			htmlBuffer.append("<table border=0 cellspacing=0 cellpadding=0><tr>");
			htmlBuffer.append("<td rowspan=2>&nbsp;");

			htmlBuffer.append(getEquationName());
			htmlBuffer.append(" =&nbsp;");

			// This could be a single number or an equation
			if (iter != null) {
				while (iter.hasNext()) {
					String nextPart = iter.next();
					// Empty parts are treated like fraction parts, so they produce no plain cell
					// on the first row.
					if (iter.isFractionPart() || (nextPart.equals(""))) {
						if (iter.isNumerator()) {
							htmlBuffer.append("<td valign=bottom align=center><u>");
							htmlBuffer.append(nextPart);
							htmlBuffer.append("</u>");
						}
					} else {
						htmlBuffer.append("<td rowspan=2 align=right valign=middle>");
						htmlBuffer.append(nextPart);
						if (iter.isUnit()) {
							htmlBuffer.append("&nbsp;");
						}
					}
				}
				// The iterator is walked twice, so it has to be reset before the denominator pass.
				iter.reset();
				htmlBuffer.append("<tr>");

				while (iter.hasNext()) {
					String nextPart = iter.next();
					if (iter.isDenominator()) {
						htmlBuffer.append("<td valign=top align=center>");
						htmlBuffer.append(nextPart);
					}
				}
			} else {
				// Without fraction parts the equation is written as its text.
				htmlBuffer.append("<td rowspan=2>");
				htmlBuffer.append(getAsString());
			}
			htmlBuffer.append("<td rowspan=2>&nbsp;");
			htmlBuffer.append("</table>");

			this.htmlBuffer = htmlBuffer.toString();
		}
		return htmlBuffer;
	}

	public boolean equals(Object otherObject) {

		if (otherObject == null) {
			return false;
		}

		if (!(otherObject instanceof UserEquation)) {
			return false;
		}

		UserEquation testEquation = (UserEquation) otherObject;

		boolean usersEqual =
			testEquation.getUser() == null
				? getUser() == null
				: testEquation.getUser().equals(this.getUser());
		// Needs a non-null equation name on the other object.
		boolean namesEqual = testEquation.getEquationName().equals(this.getEquationName());
		boolean stringsEqual = testEquation.getAsString().equals(this.getAsString());

		return (usersEqual && namesEqual && stringsEqual);

	}

	/**
	 * @return a String representation of the Equation that can managed by the
	 *   2DEditor's eqLine object
	 */

	public String getAs2DEditorLine() {

		StringBuilder returnString = new StringBuilder();

		// Example: name "y1" with text "x+1" gives "\0el {y1x+1} [name]" ending in a newline; the
		// name and text are joined with no separator.
		returnString.append(EQUATION_INDICATOR);
		returnString.append("{");
		returnString.append(getEquationName());
		returnString.append(getAsString());
		returnString.append("} ");
		returnString.append("[");
		returnString.append(getUser().getDisplayableName());
		returnString.append("]");
		returnString.append("\n");

		return returnString.toString();
	}

	/**
	 * From the name and text, which equals compares, so equal objects hash alike.
	 */
	public int hashCode() {
		return Objects.hash(getEquationName(), getAsString());
	}
}
