/*
 * Wraps a TaskView with a 9 px dotted strip below it. The strip is the only drop target and is
 * used to reorder tasks that share a status. Dragging over the strip shows its dots and leaving
 * hides them. Dropping a TransferableModel task moves it into this task's place by shifting the
 * importance of same-status siblings. The parent's tasks are then sorted, the changed models are
 * updated, and TaskEvents.reloadObservers is called. The drag-source and gesture callbacks do
 * nothing.
 */
package com.solletro.ui.task;

import com.solletro.common.PluginLogger;
import com.solletro.events.TaskEvents;
import com.solletro.model.TransferableModel;
import com.solletro.model.data.TaskModel;
import com.solletro.ui.dialog.TaskDialogs;
import com.solletro.view.editor.DotGridPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Wraps a regular task panel in order to provide a drop target that can be targeted
 * while in between existing tasks.
 */
public class TaskDropPanel extends JPanel
        implements DragGestureListener, DragSourceListener, DropTargetListener {

    private TaskView taskView;
    private DotGridPanel dropStrip;

    /**
     * Creates a new instance of {@link TaskDropPanel}.
     *
     * @param taskView the task view wrapped by this drop panel.
     */
    public TaskDropPanel(TaskView taskView) {
        this.taskView = taskView;
        // This back-reference lets TaskView.getDropPanel return this wrapper.
        this.taskView.setDropPanel(this);
        setLayout(new BorderLayout());
        add(taskView, BorderLayout.CENTER);
        dropStrip = new DotGridPanel(2, 3);
        // BorderLayout stretches a SOUTH child to the panel's full width, so only the 9 px height
        // matters here.
        dropStrip.setPreferredSize(new Dimension(0, 9));
        // Only the strip is registered as a drop target, so drops on the task body are not handled
        // by this class.
        new DropTarget(dropStrip, this);
        add(dropStrip, BorderLayout.SOUTH);
    }

    public TaskView getTaskView() {
        return taskView;
    }

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {

    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {

    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {

    }

    @Override
    public void dragExit(DragSourceEvent dse) {

    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {

    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        // The dot change is queued on the event dispatch thread.
        SwingUtilities.invokeLater(() -> dropStrip.setDotsShown(true));
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {

    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {

    }

    @Override
    public void dragExit(DropTargetEvent dte) {
        SwingUtilities.invokeLater(() -> dropStrip.setDotsShown(false));
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        Transferable transferable = dtde.getTransferable();
        // Only the first data flavor is checked. Anything else is marked complete and ignored,
        // with the dots hidden.
        if (transferable.getTransferDataFlavors().length < 1 ||
                !transferable.getTransferDataFlavors()[0].getRepresentationClass().equals(TransferableModel.class)) {
            dtde.dropComplete(true);
            dropStrip.setDotsShown(false);
            return;
        }
        TransferableModel<TaskModel> transferData;
        try {
            transferData = (TransferableModel<TaskModel>) transferable
                    .getTransferData(transferable.getTransferDataFlavors()[0]);
            TaskModel model = transferData.getDataModel();
            // Dropping a task onto its own strip changes nothing.
            if (model.equals(taskView.getModel())) {
                dtde.dropComplete(true);
                dropStrip.setDotsShown(false);
                return;
            }
            // Reordering across statuses is refused with a warning instead of changing importance
            // values.
            if (!model.getStatus().equals(taskView.getModel().getStatus())) {
                TaskDialogs.showWarning("changetaskorderinbetween");
                dtde.dropComplete(true);
                dropStrip.setDotsShown(false);
                return;
            }
            // Only siblings with the dragged task's status take part. With fewer than two of them
            // there is nothing to reorder.
            List<TaskModel> allTasks = new ArrayList<>(taskView.getModel().getParent().getTasks()).stream()
                    .filter(taskModel -> taskModel.getStatus().equals(model.getStatus())).toList();
            if (allTasks.size() < 2) {
                dtde.dropComplete(true);
                dropStrip.setDotsShown(false);
                return;
            }
            LinkedList<TaskModel> toBeSavedModels = new LinkedList<>();
            // A drag from a lower importance counts as coming from above. Example with importances
            // A1 B2 C3 D4: dragging A onto C's strip lowers B to 1, then A takes 3 and C takes 2,
            // giving B1 C2 A3 D4. Dragging D onto A's strip raises A, B and C by one, then D takes
            // A's new 2 and A drops back to 1, giving A1 D2 B3 C4.
            boolean isDropFromTop = model.getImportance() < taskView.getModel().getImportance();
            for (TaskModel taskModel : allTasks) {
                if (model.equals(taskModel)) {
                    continue;
                }
                if (isDropFromTop && taskModel.getImportance() < taskView.getModel().getImportance()) {
                    taskModel.setImportance(taskModel.getImportance() - 1);
                    toBeSavedModels.addLast(taskModel);
                }
                if (!isDropFromTop && taskModel.getImportance() >= taskView.getModel().getImportance()) {
                    taskModel.setImportance(taskModel.getImportance() + 1);
                    toBeSavedModels.addLast(taskModel);
                }
            }
            // The dragged task takes the target's current value, which may already have been
            // raised in the loop above. The target then goes one below it, so the dragged task
            // sorts directly after the target; a target the loop did not raise is saved here.
            model.setImportance(taskView.getModel().getImportance());
            taskView.getModel().setImportance(taskView.getModel().getImportance() - 1);
            if (isDropFromTop) {
                toBeSavedModels.addLast(taskView.getModel());
            }
            toBeSavedModels.addFirst(model);
            // The parent's tasks are sorted before the changed models are updated, with the
            // dragged model first.
            taskView.getTaskModel().getParent().renumberImportance();
            toBeSavedModels.forEach(TaskModel::updateAll);
            TaskEvents.reloadObservers();
            dropStrip.setDotsShown(false);
            dtde.dropComplete(true);

        } catch (UnsupportedFlavorException | IOException e) {
            // A data failure is only logged and the dots are hidden; no importance has changed at
            // that point.
            PluginLogger.logWarn("Cannot get transferable data!", e);
            dropStrip.setDotsShown(false);
        }
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {

    }
}
