/*
 * Makes a task card both the source and the target of a move drag. A drag gesture highlights the
 * card, sets a move cursor and starts a drag whose transferable carries the card's task and the
 * card itself, and dragDropEnd restores the normal look. When another card is dropped on it and
 * both tasks share a status, the tasks trade importance and places, the parent reorders and both
 * cards repaint. A drop across statuses is handed to the subclass, which also supplies the column
 * id and how a moved task is shown.
 */
package com.solletro.ui.dnd;

import com.solletro.view.TaskUtils;
import com.solletro.model.TransferableModel;
import com.solletro.model.data.TaskModel;
import com.solletro.ui.dialog.TaskDialogs;
import com.solletro.common.PluginLogger;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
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
import java.awt.dnd.InvalidDnDOperationException;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

public abstract class DraggableTaskPanel extends CornerCutPanel implements Reorderable<TaskModel>, Transferable,
		DragGestureListener, DragSourceListener, DropTargetListener, Serializable {

	private static final long serialVersionUID = 1L;
	private static final String MOVE_ICON_PATH = "/images/taskicons/move.png";

	/**
	 * Created once per panel in initDragAndDrop and reused for every drag started from it.
	 */
	private DragSource dragSource;
	protected TaskModel taskModel;
	protected Component parentComponent;
	/**
	 * Built on the first drag and cached for later ones.
	 */
	private Cursor moveCursor = null;

	public DraggableTaskPanel(Component parentComponent, TaskModel task) {

		this.taskModel = task;
		this.parentComponent = parentComponent;
		initDragAndDrop();
	}

	protected void initDragAndDrop() {

		// Registers this panel as its own drop listener, so drop() runs when another card is
		// released over it.
		new DropTarget(this, this);
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {

		return new DataFlavor[]{new DataFlavor(DraggableTaskPanel.class, "DataModel")};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {

		return true;
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {

		Cursor cursor = enterDragMode();
		TransferableModel<TaskModel> transferable = createTransferable();
		try {
			this.dragSource.startDrag(dge, cursor, transferable, this);
		} catch (InvalidDnDOperationException error) {
			exitDragMode();
		}
	}

	@Override
	public void dragEnter(DragSourceDragEvent dsde) {
	}

	@Override
	public void dragOver(DragSourceDragEvent dsde) {
	}

	@Override
	public Object getTransferData(DataFlavor flavor) {

		return null;
	}

	@Override
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	@Override
	public void dragExit(DragSourceEvent dse) {
	}

	@Override
	public void dragExit(DropTargetEvent dtde) {
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent dsdevt) {

		exitDragMode();
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {

		Transferable tr = dtde.getTransferable();
		DataFlavor[] flavors = tr.getTransferDataFlavors();
		// Compatibility is judged only by the representation class of the first flavor, which for
		// these cards is DraggableTaskPanel. A drop of anything else is completed without changes.
		DataFlavor[] myFlavors = createTransferable().getTransferDataFlavors();
		if (flavors.length == 0 && myFlavors.length == 0) {
			dtde.dropComplete(true);
			return;
		}
		if (!flavors[0].getRepresentationClass().equals(myFlavors[0].getRepresentationClass())) {
			dtde.dropComplete(true);
			return;
		}
		TransferableModel<TaskModel> payload;
		try {
			payload = (TransferableModel<TaskModel>) tr.getTransferData(flavors[0]);
		} catch (UnsupportedFlavorException | IOException e) {
			PluginLogger.logWarn("Cannot get transferable data!", e);
			return;
		}
		TaskModel draggedTaskModel = payload.getDataModel();
		// Across statuses the subclass decides. If it refuses, the "changetaskorder" warning is
		// shown, and the drop is completed either way.
		if (!draggedTaskModel.getStatus().equals(taskModel.getStatus())) {
			// dragging from/to different status
			if (!tryDropToOtherStatus(dtde)) {
				TaskDialogs.showWarning("changetaskorder");
			}
			dtde.dropComplete(true);
			return;
		}
		// Same status: dragging a task with importance 5 onto this card's task with importance 3
		// leaves the dragged task at 3 and this one at 5. The source side then takes this card's
		// task, this card shows the dragged task, and the parent re-sorts before both sides
		// repaint.
		swapImportance(taskModel, draggedTaskModel);
		payload.getReverseDropAction().accept(taskModel);
		moveTaskTo(draggedTaskModel);
		this.taskModel.getParent().renumberImportance();
		this.refresh();
		payload.getReverseDropAction().refresh();
		dtde.dropComplete(true);
	}

	@Override
	public void accept(TaskModel taskToPlace) {

		moveTaskTo(taskToPlace);
	}

	public void moveTaskTo(TaskModel droppedTaskModel) {

		onTaskMoved(droppedTaskModel);
	}

	public abstract long getColumnSourceId();

	protected abstract boolean tryDropToOtherStatus(DropTargetDropEvent dtde);

	protected abstract void onTaskMoved(TaskModel droppedTaskModel);

	private void swapImportance(TaskModel source, TaskModel taskToPlace) {

		int importance = source.getImportance();
		source.setImportance(taskToPlace.getImportance());
		taskToPlace.setImportance(importance);
	}

	private TransferableModel<TaskModel> createTransferable() {

		return new TransferableModel<>(taskModel, this);
	}

	private Cursor enterDragMode() {

		Cursor cursor = loadMoveCursor();
		parentComponent.setCursor(cursor);
		setBackground(TaskUtils.darkerFocusedFillColor());
		// Paints at once with the darker colour so the highlight shows as the drag begins.
		Graphics graphics = getGraphics();
		paintComponent(graphics);
		graphics.dispose();
		return cursor;
	}

	private Cursor loadMoveCursor() {

		if (moveCursor == null) {
			final Toolkit toolkit = Toolkit.getDefaultToolkit();
			final URL resource = getClass().getResource(MOVE_ICON_PATH);
			Image image = toolkit.getImage(resource);
			// The hotspot (8, 8) puts the pointer's active point inside the icon rather than at
			// its top-left corner.
			this.moveCursor = toolkit.createCustomCursor(image, new Point(8, 8), "moveTaskIcon");
		}
		return moveCursor;
	}

	private void exitDragMode() {

		// With a null cursor the parent shows the cursor it inherits from its own parent.
		this.parentComponent.setCursor(null);
		setBackground(TaskUtils.focusedFillColor());
		// getGraphics returns null when the panel is not displayable, for example after it left
		// the screen during the drag.
		Graphics graphics = getGraphics();
		if (graphics != null) {
			paintComponent(graphics);
			graphics.dispose();
		}
	}

	public TaskModel getModel() {

		return taskModel;
	}

	public void setModel(TaskModel task) {

		this.taskModel = task;
	}
}
