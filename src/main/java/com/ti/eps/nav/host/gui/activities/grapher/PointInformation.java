/*
 * Describes one user point as returned by the grapher's hit test. It holds the point's source
 * tuple, shape information, user-space coordinates as MathNumber values, screen position, and
 * whether the point was selected when this record was made. MouseHandler reads only the source
 * tuple to select points. Tuple, shape, screen position and selection flag are set once through
 * private setters in the constructor; the coordinates and the expression text can change later.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.UserTuple;

import java.awt.geom.Point2D;

final class PointInformation {
    private UserTuple srcTuple;
    private GrapherShapes.ShapeInformation shapeInformation;
    private MathNumber userSpaceX;
    private MathNumber userSpaceY;
    private Point2D screenPosition;
    /**
     * A copy of the selection state at construction; later selection changes do not update it.
     */
    private boolean selected;
    /**
     * Null until setCoordinateExpressionPresentation is called, because the constructor does not
     * set it.
     */
    private String coordinatesAsExpressions;

    public String getCoordinatesAsExpressions() {
        return coordinatesAsExpressions;
    }

    public void setCoordinateExpressionPresentation(final String coordinatesAsExpressions)
    {
        this.coordinatesAsExpressions = coordinatesAsExpressions;
    }

    PointInformation(UserTuple userTuple, GrapherShapes.ShapeInformation shapeInformation, MathNumber userSpaceX, MathNumber userSpaceY, Point2D screenPosition, boolean selected) {
        this.setSrcTuple(userTuple);
        this.setShapeInformation(shapeInformation);
        this.setUserSpaceX(userSpaceX);
        this.setUserSpaceY(userSpaceY);
        this.setScreenPosition(screenPosition);
        this.setSelected(selected);
    }

    private void setShapeInformation(GrapherShapes.ShapeInformation shapeInformation) {
        this.shapeInformation = shapeInformation;
    }
    GrapherShapes.ShapeInformation getShapeInformation() {
        return shapeInformation;
    }

    private void setSrcTuple(UserTuple srcTuple) {
        this.srcTuple = srcTuple;
    }
    UserTuple getSrcTuple() {
        return srcTuple;
    }

    MathNumber getUserSpaceX() {
        return userSpaceX;
    }

    void setUserSpaceX(MathNumber userSpaceX) {
        this.userSpaceX = userSpaceX;
    }

    MathNumber getUserSpaceY() {
        return userSpaceY;
    }

    void setUserSpaceY(MathNumber userSpaceY) {
        this.userSpaceY = userSpaceY;
    }

    private void setScreenPosition(Point2D screenPosition) {
        this.screenPosition = screenPosition;
    }

    Point2D getScreenPosition() {
        return screenPosition;
    }

    private void setSelected(boolean selected) {
        this.selected = selected;
    }

    boolean isSelected() {
        return selected;
    }
}
