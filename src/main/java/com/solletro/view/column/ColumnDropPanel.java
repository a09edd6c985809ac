/*
 * Wraps one BoardColumnView in a panel that is also its own drop target, so dropping a task card
 * anywhere on it moves that task into this column's status. On drop the dragged TaskModel gets the
 * new status, is updated under the column's sourceId, is sent to the end of the importance order,
 * and the column is rebuilt.
 */
package com.solletro.view.column;

import com.solletro.common.PluginLogger;
import com.solletro.model.TransferableModel;
import com.solletro.model.data.TaskGroup;
import com.solletro.model.data.TaskModel;
import com.solletro.model.data.TaskStatus;
import com.solletro.view.BoardWindow;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JPanel;

import lombok.Getter;

/**
 * Drop panel for the column view. Handles drag-and-drop logic
 */
public class ColumnDropPanel extends JPanel implements DropTargetListener {
  private String statusName;
  @Getter private BoardColumnView columnView;
  @Getter private BoardWindow window;

  public ColumnDropPanel(String statusName, TaskGroup tasks, BoardWindow window) {
    setLayout(new BorderLayout());

    // window is assigned only after the BoardColumnView is built, so getWindow() on this parent
    // returns null while that view's constructor runs.
    this.statusName = statusName;
    this.columnView = new BoardColumnView(statusName, tasks, this);
    this.add(this.columnView);
    this.window = window;

    // The DropTarget binds itself to this panel and routes drag events to the listener methods
    // below, of which only drop does any work.
    new DropTarget(this, this);
  }

  @Override
  public void drop(DropTargetDropEvent dtde) {
    Transferable transferable = dtde.getTransferable();

    DataFlavor[] flavors = transferable.getTransferDataFlavors();
    // Only the first offered flavor is read, and a drop of anything but a task is refused.
    if (flavors.length < 1 || !flavors[0].getRepresentationClass().equals(TransferableModel.class)) {
      dtde.rejectDrop();
      return;
    }
    TransferableModel<TaskModel> transferData;
    try {
      transferData = (TransferableModel<TaskModel>) transferable.getTransferData(flavors[0]);
    } catch (UnsupportedFlavorException | IOException e) {
      PluginLogger.logWarn("Cannot get transferable data!", e);
      return;
    }

    TaskModel taskModel = transferData.getDataModel();
    // The column name, lowercased, is the key looked up in BY_LABEL to find the new status.
    taskModel.setStatus(TaskStatus.BY_LABEL.get(statusName.toLowerCase()));
    taskModel.update(getColumnView().getSourceId());

    // put the task behind the others, then renumber the importances
    taskModel.setImportance(1000000); 
    taskModel.getParent().renumberImportance();

    getColumnView().reloadTasks();
  }

  @Override
  public void dragEnter(DropTargetDragEvent dtde) { }

  @Override
  public void dragOver(DropTargetDragEvent dtde) {
  }

  @Override
  public void dropActionChanged(DropTargetDragEvent dtde) {
  }

  @Override
  public void dragExit(DropTargetEvent dte) {
  }
}
