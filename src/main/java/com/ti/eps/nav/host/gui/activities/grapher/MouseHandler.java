/*
 * Turns mouse input on the grapher into click selection, panning, zooming, marquee selection,
 * context menus and background image drops. A click in selection mode toggles the points and
 * equations under a small hit box. A drag starts an AWT drag and drop whose transferable depends
 * on the cursor mode. The same handler, acting as drop target, reads that transferable on every
 * dragOver to resize a marquee selection or to rewrite the window bounds through the custom zoom
 * action. Pan and zoom work from the window saved at drag start, so each update depends only on
 * the current pointer offset.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.GraphSpace;
import com.ti.eps.nav.host.gui.activities.IGrapherContextActionProvider;
import com.ti.eps.nav.host.gui.activities.UserData;
import com.ti.eps.nav.host.gui.activities.UserEquation;
import com.ti.eps.nav.host.gui.activities.WindowSettings;
import com.ti.eps.nav.host.gui.activities.grapher.actions.GrapherActions;
import com.ti.eps.nav.host.gui.activities.grapher.actions.ZoomShiftGraphAction;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;
import com.ti.eps.nav.host.gui.utilities.CustomCursors;
import com.ti.eps.nav.host.gui.utilities.OnScreenPopupMenu;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * One instance listens for drag gestures, acts as the drag source listener and serves as the drop
 * target for the same grapher, so a drag started on the grapher is also received by it.
 */
public class MouseHandler extends MouseAdapter implements DragGestureListener, DragSourceListener, DropTargetListener {
    private static final Logger LOG = Logger.getLogger(MouseHandler.class.getName());
    private Grapher grapher;
    /**
     * Each handler has its own drag source; dragGestureRecognized starts every drag through it
     * with this handler as the source listener.
     */
    private DragSource dragSource = new DragSource();
    private DropTarget dropTarget;
    /**
     * Selection at the moment a marquee drag starts. marqueeSelect rebuilds the selection from it
     * on every dragOver, so points that leave the box are deselected again. It is null before the
     * first marquee drag.
     */
    private Selection initialSelection;
    private GraphSpace graphSpace;
    private IGrapherContextActionProvider contextActionProvider;

    MouseHandler(final Grapher grapher, final GraphSpace graphSpace, final IGrapherContextActionProvider contextActionProvider) {
        this.grapher = grapher;
        this.graphSpace = graphSpace;
        // Registers this handler to recognise drags on the grapher and allows copy or move; the
        // user's chosen action later decides whether zoom axes are locked.
        this.dragSource.createDefaultDragGestureRecognizer(this.grapher, DnDConstants.ACTION_COPY_OR_MOVE, this);
        // Makes the grapher a drop target served by this handler, so dragOver and drop receive the
        // drags started on it.
        this.dropTarget = new DropTarget(this.grapher, this);
        this.contextActionProvider = contextActionProvider;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Click selection only applies in the selection cursor mode; panning and zooming clicks do
        // nothing.
        if (grapher.getWindowSettings().getCursorMode() == WindowSettings.CURSOR_MODE_SELECTION) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                Point point = e.getPoint();
                // 5x5 hit box centred on the click
                setSelectionForRectangle(new Rectangle(point.x - 2, point.y - 2, 5, 5));
            }
        }
    }

    /**
     * Toggles the hit points and equations against the current selection. When nothing is hit, the
     * list stays empty and the selection is cleared. Otherwise a hit item that is already selected
     * is removed and an unselected one is added, except when the hits mix selected and unselected
     * items; then only the selected ones are removed. Example: hits A (selected) and B
     * (unselected) form a mixed set, so A leaves the selection and B is not added.
     */
    private void setSelectionForRectangle(Rectangle rectangle) {
        SelectionManager selectionManager = this.graphSpace.getSelectionManager();
        final List<UserData> toSelectNowOrInSelection = new ArrayList<>();
        PointInformation[] userTuplesHit = this.grapher.getUserTupleHit(rectangle);
        UserEquation[] userEquationHit = this.grapher.getEquationHit(rectangle);
        if (userTuplesHit.length > 0 || userEquationHit.length > 0) {
            Selection selection = graphSpace.getSelectionManager().getSelection();
            if (selection != null) {
                // Only UserData items carry over; items of any other type are left out of the new
                // selection.
                for (Object objectInSelection : selection.getItems()) {
                    if (objectInSelection instanceof UserData) {
                        toSelectNowOrInSelection.add((UserData) objectInSelection);
                    }
                }
            }
            List<UserData> movingPointsAndEquations = new ArrayList<>();
            for (PointInformation pointInformation : userTuplesHit) {
                // Points are tracked by their source tuple so they can be matched against the
                // selection's items.
                movingPointsAndEquations.add(pointInformation.getSrcTuple());
            }
            movingPointsAndEquations.addAll(Arrays.asList(userEquationHit));
            boolean mixedSelection = isMixedSelection(selectionManager, movingPointsAndEquations);
            for (UserData movingUserData: movingPointsAndEquations) {
                // contains and remove compare with equals, and remove drops only the first
                // matching entry.
                if (toSelectNowOrInSelection.contains(movingUserData)) {
                    toSelectNowOrInSelection.remove(movingUserData);
                } else {
                    if (!mixedSelection) {
                        toSelectNowOrInSelection.add(movingUserData);
                    }
                }
            }
        }
        UserData[] userDataArray = new UserData[toSelectNowOrInSelection.size()];
        userDataArray = toSelectNowOrInSelection.toArray(userDataArray);
        // The selection is replaced with a new UserDataSelection on every click that reaches here,
        // even when its contents did not change.
        selectionManager.setSelection(new UserDataSelection(graphSpace, userDataArray));
    }

    /**
     * Returns true only when the hits include at least one selected item and at least one
     * unselected item. An empty list, or a list of only one kind, gives false.
     */
    private boolean isMixedSelection(SelectionManager selectionManager, List<UserData> movingUserDataList) {
        boolean selectedPresent = false;
        boolean unselectedPresent = false;
        for (UserData userData: movingUserDataList) {
            if (userData.isSelected(selectionManager)) {
                selectedPresent = true;
            } else {
                unselectedPresent = true;
            }
        }
        return selectedPresent && unselectedPresent;
    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Focus is taken on every press, before the popup check, so the grapher gets key input
        // even when the press opens a menu.
        grapher.requestFocusInWindow();
        // Popup triggers are checked on both press and release because platforms report the
        // trigger on one or the other.
        if (e.isPopupTrigger()) {
            popupTriggered(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupTriggered(e);
        }
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        // The drag origin is converted to equation coordinates once, using the transform at drag
        // start, and is passed into the pan and zoom transfer data.
        Point srcPoint = dge.getDragOrigin();
        double srcCenterX = grapher.getTransform().fromScreenToEqnX(srcPoint.getX());
        double srcCenterY = grapher.getTransform().fromScreenToEqnY(srcPoint.getY());
        // Cursor modes other than these three start no drag.
        switch (grapher.getWindowSettings().getCursorMode()) {
            case WindowSettings.CURSOR_MODE_SELECTION: {
                // Saved so marqueeSelect can add the boxed points to what was selected before the
                // drag.
                initialSelection = graphSpace.getSelectionManager().getSelection();
                MarqueeTransferable marqueeTransferable = new MarqueeTransferable(srcPoint, dge.getTriggerEvent().isControlDown());
                dragSource.startDrag(dge, Cursor.getDefaultCursor(), marqueeTransferable, this);
                break;
            }
            case WindowSettings.CURSOR_MODE_PAN: {
                // The pan and zoom transfer data copy the current window bounds, so every update
                // during the drag is computed from the bounds at drag start.
                PanTransferable panTransferable = new PanTransferable(srcPoint, srcCenterX, srcCenterY, grapher.getWindowSettings());
                dragSource.startDrag(dge, CustomCursors.panCursor, panTransferable, this);
                break;
            }
            case WindowSettings.CURSOR_MODE_ZOOM: {
                ZoomTransferable zoomTransferable = new ZoomTransferable(srcPoint, srcCenterX, srcCenterY, grapher.getWindowSettings());
                dragSource.startDrag(dge, CustomCursors.zoomCursor, zoomTransferable, this);
                break;
            }
        }
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        // Runs when any drag started here ends, whatever its mode or outcome, so the marquee drawn
        // during a selection drag is removed.
        grapher.hideMarquee();
    }

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {

    }

    @Override
    public void dragExit(DragSourceEvent dse) {

    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {

    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {

    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        // Accepting the drag as a move keeps it active over the grapher, so dragOver keeps firing.
        dtde.acceptDrag(DnDConstants.ACTION_MOVE);
    }

    @Override
    public void dragExit(DropTargetEvent dte) {

    }

    /**
     * Each flavor is tried in turn: zoom, then pan, then marquee. The pan and zoom transferables
     * return their data for any flavor, so the instanceof checks, not the flavor, pick the action.
     * For example, a pan drag returns PanTransferData for the zoom request, fails that check and
     * is then panned. An exception while reading zoom or pan data ends the method and skips the
     * later checks; an exception while reading marquee data is logged.
     */
    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        dtde.acceptDrag(DnDConstants.ACTION_MOVE);

        Transferable transferable = dtde.getTransferable();
        try {
            ZoomTransferData zoomTransferData;
            Object transferData = transferable.getTransferData(new ZoomDataFlavor());
            if (transferData instanceof ZoomTransferData) {
                zoomTransferData = (ZoomTransferData) transferData;
                zoom(dtde, zoomTransferData);
            }
        } catch (Exception e) {
            return;
        }

        try {
            PanTransferData transferInfo;
            Object transferData = transferable.getTransferData(new PanDataFlavor());
            if (transferData instanceof PanTransferData) {
                transferInfo = (PanTransferData) transferData;
                pan(dtde, transferInfo);
            }
        } catch (Exception e) {
            return;
        }

        // check for marquee
        try {
            Object marqueeData = transferable.getTransferData(new MarqueeTransferable.MarqueeDataFlavor());
            if (marqueeData instanceof MarqueeTransferable.MarqueeData) {
                marqueeSelect((MarqueeTransferable.MarqueeData) marqueeData, dtde.getLocation());
            }
        } catch (Exception e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Shifts the drag-start window by how far the pointer has moved, in equation units, so the
     * graph follows the pointer. Both points are converted with the grapher's current transform.
     * Example: with a start window of x from -10 to 10 and a pointer 2 units to the right of the
     * origin, the delta is 2 and the new window runs from -12 to 8.
     */
    private void pan(DropTargetDragEvent dtde, PanTransferData transferInfo) {
        double deltaScreenX;
        double deltaScreenY;
        double srcCenterX = transferInfo.getScreenSrcCenter().getX();
        double srcCenterY = transferInfo.getScreenSrcCenter().getY();
        double dstX = dtde.getLocation().getX();
        double dstY = dtde.getLocation().getY();
        deltaScreenX = grapher.getTransform().fromScreenToEqnX(dstX) - grapher.getTransform().fromScreenToEqnX(srcCenterX);
        deltaScreenY = grapher.getTransform().fromScreenToEqnY(dstY) - grapher.getTransform().fromScreenToEqnY(srcCenterY);

        double logicalXMin = transferInfo.getLogicalSrcXMin();
        double logicalXMax = transferInfo.getLogicalSrcXMax();
        double logicalYMin = transferInfo.getLogicalSrcYMin();
        double logicalYMax = transferInfo.getLogicalSrcYMax();

        double newLogicalXMin = logicalXMin -deltaScreenX;
        double newLogicalXMax = logicalXMax - deltaScreenX;
        double newLogicalYMin = logicalYMin - deltaScreenY;
        double newLogicalYMax = logicalYMax - deltaScreenY;

        ZoomShiftGraphAction zoomCustom = graphSpace.getGrapherActions().getZoomCustom();
        WindowSettings settings = grapher.getWindowSettings();
        // The new bounds go through the shared custom zoom action, the same path zoom uses.
        zoomCustom.updateWindowBounds(this.graphSpace.getActivityData(), settings, newLogicalXMin, newLogicalXMax, newLogicalYMin, newLogicalYMax, true);
    }

    /**
     * Scales the drag-start window about its own centre, not about the pointer, by a power of ten
     * of the drag distance taken as a fraction of the grapher's size. Screen Y grows downward, so
     * deltaScreenY is flipped: dragging up or right shrinks the window (zooms in), and dragging
     * down or left enlarges it.
     */
    private void zoom(DropTargetDragEvent dtde, ZoomTransferData zoomTransferData) {
        Point src = zoomTransferData.getScreenSrcCenter();
        double dstX = dtde.getLocation().getX();
        double dstY = dtde.getLocation().getY();
        double deltaScreenX = dstX - src.getX();
        double deltaScreenY = src.getY() - dstY;

        double width = grapher.getWidth();
        double height = grapher.getHeight();
        double initialLogicalWidth = zoomTransferData.getLogicalSrcXMax() - zoomTransferData.getLogicalSrcXMin();
        double initialLogicalHeight = zoomTransferData.getLogicalSrcYMax() - zoomTransferData.getLogicalSrcYMin();
        double centerX = initialLogicalWidth / 2.0 + zoomTransferData.getLogicalSrcXMin();
        double centerY = initialLogicalHeight / 2.0 + zoomTransferData.getLogicalSrcYMin();
        boolean uniformScale = areAxesLocked(dtde);
        double horizontalZoomFactor;
        double verticalZoomFactor;

        // Example: a 50 pixel upward drag on a 500 pixel tall grapher gives 0.1, so the factor is
        // 10^-0.1 ≈ 0.794 and a window from -10 to 10 becomes about -7.94 to 7.94. A full-height
        // upward drag gives a factor of 0.1.
        double deltaScreenBasedXScaleFactor = deltaScreenX / width;
        double deltaScreenBasedYScaleFactor = deltaScreenY / height;
        // With locked axes only the vertical drag distance counts and both axes share its factor,
        // which keeps the aspect ratio; otherwise each axis uses its own distance.
        if (uniformScale) {
            horizontalZoomFactor = Math.pow(10.0, -deltaScreenBasedYScaleFactor);
            verticalZoomFactor = horizontalZoomFactor;
        }
        else {
            horizontalZoomFactor = Math.pow(10.0, -deltaScreenBasedXScaleFactor);
            verticalZoomFactor = Math.pow(10.0, -deltaScreenBasedYScaleFactor);
        }

        double proposedLogicalWidth = horizontalZoomFactor * initialLogicalWidth;
        double proposedLogicalHeight = verticalZoomFactor * initialLogicalHeight;

        double newLogicalXMin = centerX - proposedLogicalWidth / 2.0;
        double newLogicalXMax = centerX + proposedLogicalWidth / 2.0;
        double newLogicalYMin = centerY - proposedLogicalHeight / 2.0;
        double newLogicalYMax = centerY + proposedLogicalHeight / 2.0;

        ZoomShiftGraphAction zoomCustom = graphSpace.getGrapherActions().getZoomCustom();
        WindowSettings settings = grapher.getWindowSettings();
        zoomCustom.updateWindowBounds(this.graphSpace.getActivityData(), settings, newLogicalXMin, newLogicalXMax, newLogicalYMin, newLogicalYMax, true);
    }

    /**
     * Resizes the drawn marquee to the box between the drag start and the pointer. The selection
     * is then set to the UserData items selected at drag start plus the points getUserTupleHit
     * finds in the box. Equations are not hit-tested here and nothing is removed, so a point
     * selected before the drag stays selected.
     */
    private void marqueeSelect(MarqueeTransferable.MarqueeData marqueeData, Point dstPointer) {
        Rectangle marqueeBoundingBox = marqueeData.toRectangle(dstPointer);
        grapher.resizeMarquee(marqueeBoundingBox);
        List<UserData> marqueeUserDataList = new ArrayList<>();
        if (initialSelection != null) {
            for (Object userDataObject : initialSelection.getItems()) {
                if (userDataObject instanceof UserData) {
                    marqueeUserDataList.add((UserData) userDataObject);
                }
            }
        }
        PointInformation[] pointInfoArray = this.grapher.getUserTupleHit(marqueeBoundingBox);
        for (PointInformation pointInformation : pointInfoArray) {
            marqueeUserDataList.add(pointInformation.getSrcTuple());
        }
        UserData[] userDataArray = new UserData[marqueeUserDataList.size()];
        userDataArray = marqueeUserDataList.toArray(userDataArray);
        graphSpace.getSelectionManager().setSelection(new UserDataSelection(graphSpace, userDataArray));
    }

    /**
     * Axes are scaled together only when the current drop action is move; any other action, such
     * as copy, scales each axis separately.
     */
    private boolean areAxesLocked(DropTargetDragEvent dtde) {
        return dtde.getDropAction() == DnDConstants.ACTION_MOVE;
    }

    /**
     * Only drops that give an image succeed; any other drop is completed as failed.
     */
    @Override
    public void drop(DropTargetDropEvent dtde) {
        Transferable t = dtde.getTransferable();
        // The drop is accepted with its own action before the transferable is read. Pan, zoom and
        // marquee drags also end here, and their changes, already applied in dragOver, stay in
        // place when the drop is completed as failed.
        dtde.acceptDrop(dtde.getDropAction());
        Image image;
        if ((image = ImageTransferable.getImage(t)) != null) {
            this.graphSpace.getActivityData().setBackgroundImage(image);
            dtde.dropComplete(true);
        } else {
            dtde.dropComplete(false);
        }
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {

    }

    /**
     * Uses the provider's menu when one was given. Otherwise it builds a new default menu on each
     * trigger, holding the zoom and window settings actions. The menu opens at the event's
     * position in the component that received the event.
     */
    private void popupTriggered(MouseEvent e) {
        final JPopupMenu contextMenu;
        if (this.contextActionProvider != null) {
            contextMenu = this.contextActionProvider.getContextMenu(this.grapher);
        }
        else {
            // Default context menu
            contextMenu = new OnScreenPopupMenu("Grapher");
            GrapherActions grapherActions = this.graphSpace.getGrapherActions();
            // Add some initial actions
            addMenuItemFromAction(contextMenu, grapherActions.getZoomDefaultIn());
            addMenuItemFromAction(contextMenu, grapherActions.getZoomDefaultOut());
            addMenuItemFromAction(contextMenu, grapherActions.getZoomDefault());
            addMenuItemFromAction(contextMenu, grapherActions.getZoomStats());
            addMenuItemFromAction(contextMenu, grapherActions.getZoomDefaultSquare());
            addMenuItemFromAction(contextMenu, grapherActions.getEditWindowSettingsAction());
        }
        contextMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    private static JMenuItem addMenuItemFromAction(JPopupMenu menu, Action action)
    {
        // JPopupMenu.add creates an item bound to the action, taking its text, icon and enabled
        // state from it.
        JMenuItem menuItem = menu.add(action);
        // Clear mnemonics and tool tip text which often show up in actions but don't make sense in context menu.
        menuItem.setToolTipText(null);
        menuItem.setMnemonic(0);
        return menuItem;
    }
}
