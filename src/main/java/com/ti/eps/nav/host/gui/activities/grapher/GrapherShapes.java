package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.model.IParticipantDecoration;
import com.ti.education.nspirejdk.activity.resources.NamedShape;
import com.ti.education.nspirejdk.activity.resources.ParticipantShapes;
import com.ti.eps.nav.host.gui.activities.ActivityCenterSettings;
import com.ti.eps.nav.host.gui.activities.ActivitySpaceConfiguration;
import com.ti.eps.nav.host.gui.activities.PlotOption;
import com.ti.eps.nav.host.gui.activities.UserPoint;
import com.ti.eps.nav.host.gui.activities.UserTuple;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.util.logging.Logger;

/**
 * This class provides shapes and their transformations to be used by the
 * {@link Grapher} to draw tuples.
 */
class GrapherShapes {

	/** The default logger */
	private static final Logger LOGGER = Logger.getLogger(GrapherShapes.class.getName());
	
	/** Cursor shape. */
	private NamedShape cursorShape = null;

	/**
	 * @return The selection color
	 */
	Color getSelectionColor() {
		return ActivityCenterSettings.getSelectionColor();
	}
	
	/**
	 * @param actSpaceConfig The activity space configuration 
	 * @param plotOption The user's plot option (plot shape)
	 * @param tuple The tuple to draw
	 * @param selected Whether the tuple is selected
	 * @param correct Whether the tuple is correct
	 * @return The shape information for drawing a tuple
	 */
	ShapeInformation getShapeInformationForPoint(ActivitySpaceConfiguration actSpaceConfig, PlotOption plotOption, UserTuple tuple, boolean selected, boolean correct) {
		// The base scale is 0.4; a selected tuple is drawn at 0.5, so selected symbols come out a
		// quarter larger.
		double shapeScale = 0.4;
		NamedShape shape;
		Color color;
		if (actSpaceConfig.isStudentIndividualized()) {
			IParticipantDecoration decoration = NspireJDK.getParticipantDecorator().getDecoration(tuple.getUser());
			shape = decoration.getShape();
			color = decoration.getColor();
		} else {
			if (tuple.getType() == UserPoint.POINT_TYPE_CURSOR) {
				shape = ParticipantShapes.CURSOR;
			} else {
				shape = plotOption.getPlotSymbol();
			}
			color = ActivityCenterSettings.getDefaultStudentColor();
		}
		// Later rules overwrite earlier ones: teacher color wins over the student color, correct
		// over teacher, and selection over all.
		if (tuple.getUser().isTeacher()) {
			color = ActivityCenterSettings.getDefaultTeacherColor();
		}
		if (correct) {
			color = ActivityCenterSettings.getCorrectColor();
		}

		if (selected) {
			color = ActivityCenterSettings.getSelectionColor();
			shapeScale = 0.5;
		}
		return new ShapeInformation(shape, color, shapeScale);
	}

	class ShapeInformation {
		
		private NamedShape shape;
		private Color color;
		
		private ShapeInformation(NamedShape shape, Color color, double shapeScale) {
			// Scale shape based on size
			AffineTransform shapeTransform = new AffineTransform();
			shapeTransform.scale(shapeScale, shapeScale);
			String name = shape.getName();
			// A new transformed shape is built each time, so the source shape is never changed;
			// only its name is kept.
			this.shape = new NamedShape(shapeTransform.createTransformedShape(shape), name);
			this.color = color;
		}

		NamedShape getShape() {
			return shape;
		}

		Color getColor() {
			return color;
		}
	}
}
