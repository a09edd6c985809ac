/*
 * Keeps a compact card in step with one TaskModel, showing only the task number and an editable
 * name on a single row. Name edits go through a TaskTextField tagged with this card's sourceId.
 * Update messages from other sources come back through onMessage and resync the two fields. The
 * button panel is always empty, and no tags button exists.
 */
package com.solletro.ui.task;

import com.intellij.util.ui.JBUI;
import com.solletro.events.TaskEvents;
import com.solletro.events.TopicRegistry;
import com.solletro.common.MessageBundle;
import com.solletro.model.data.TaskModel;
import com.solletro.view.TaskUtils;
import com.solletro.view.column.AbstractColumnView;
import com.solletro.view.column.BoardColumnView;
import com.solletro.view.editor.TaskTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import lombok.Getter;

public class TaskSummaryCard extends TaskView {
    private JLabel taskNumberLabel;
    private TaskTextField taskNameInput;

    /**
     * Unique per card; onMessage skips messages that list it, so the card ignores updates caused
     * by its own edits.
     */
    @Getter
    private final Long sourceId = TaskEvents.nextId();

    @Getter
    private AbstractColumnView columnView;

    /**
     * The header must be built before layoutComponents adds it; a minimum height of 42 fits the
     * single row.
     */
    public TaskSummaryCard(final AbstractColumnView columnView, final TaskModel taskModel) {
        super(columnView, taskModel);
        this.columnView = columnView;
        TaskEvents.subscribe(taskModel, this);
        setBackground(TaskUtils.focusedFillColor());
        setOpaque(false);
        setCornerSize(12);
        this.initHeader(taskModel);
        final JPanel additionalUIArea = this.createButtonPanel();
        this.setMinimumSize(new Dimension(340, 42));
        setLayout(new GridBagLayout());
        add(additionalUIArea, this.layoutComponents());
    }

    @Override
    public void onTaskMoved(final TaskModel taskModel) {
        // The old model is unsubscribed before the reference is replaced, and the new model is
        // subscribed before the fields are resynced.
        TaskEvents.unsubscribe(this.taskModel, this);
        this.taskModel = taskModel;
        this.taskNameInput.setTaskModel(taskModel);
        TaskEvents.subscribe(taskModel, this);
        this.updateFields();
    }

    @Override
    public void onMessage(final TopicRegistry.TopicMessage message) {
        // Messages that carry this card's own sourceId are ignored.
        if (message.getSourceIds().contains(sourceId)){
            return;
        }
        if (TaskEvents.UPDATE_EVENT.equals(message.getMessage())) {
            updateFields();
        }
    }

    private void updateFields() {
        // Each field is written only when it differs from the model.
        if (!taskNameInput.getText().equals(taskModel.getTaskName())) {
            this.taskNameInput.setText(taskModel.getTaskName());
            this.taskNameInput.setCaretPosition(0);
        }
        // Reads the number after the label's first six characters, the label being the bundle
        // prefix followed by the number; a remainder that is not an integer makes parseInt throw.
        if (Integer.parseInt(taskNumberLabel.getText().substring(6)) != taskModel.getTaskNumber()){
            this.taskNumberLabel.setText(MessageBundle.getMessage("solletro.task.taskid") + taskModel.getTaskNumber());
        }
        this.getColumnView().revalidate();
    }

    @Override
    public TaskModel getTaskModel() {
        return taskModel;
    }

    @Override
    public Component getTagsIconButton() {
        // Always null, so callers must handle a card that has no tags button.
        return null;
    }

    @Override
    public void resetCursor() {
        // A null cursor makes parentComponent use its parent's cursor again.
        this.parentComponent.setCursor(null);
    }

    @Override
    public boolean tryDropToOtherStatus(final DropTargetDropEvent event) {
        // Forwards the drop only from a board column that has a parent, and returns true when it
        // does.
        if (!(columnView instanceof BoardColumnView)) {
            return false;
        }
        if (((BoardColumnView) this.columnView).getBoardColumnParent() != null) {
            ((BoardColumnView) this.columnView).getBoardColumnParent().drop(event);
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        // Tags the update with both the card's and the column's ids, so this card skips the
        // resulting message.
        taskModel.updateAll(this.getSourceId(), this.columnView.getSourceId());
    }

    @Override
    public long getColumnSourceId() {
        return this.getColumnView().getSourceId();
    }

    private void initHeader(final TaskModel taskModel) {
        taskNumberLabel = new javax.swing.JLabel();
        taskNumberLabel.setOpaque(false);
        this.taskNumberLabel.setText(MessageBundle.getMessage("solletro.task.taskid") + taskModel.getTaskNumber());

        // A fixed preferred width of 60 for the number label leaves the rest of the row to the
        // name.
        taskNumberLabel.setPreferredSize(new Dimension(60, 10));

        taskNameInput = new TaskTextField(20, taskModel, "setTaskName", sourceId,this.getColumnSourceId());
        taskNameInput.setOpaque(false);
        this.taskNameInput.setText(taskModel.getTaskName());
        this.taskNameInput.setCaretPosition(0);
    }

    /**
     * Returns an empty right-aligned panel with no buttons.
     */
    private JPanel createButtonPanel() {
        final JPanel additionalUIArea = new JPanel();
        additionalUIArea.setLayout(new FlowLayout(FlowLayout.RIGHT));
        additionalUIArea.setOpaque(false);
        additionalUIArea.setBorder(JBUI.Borders.empty());
        return additionalUIArea;
    }

    /**
     * Puts the number in column 0 and the name in column 1 of row 0, with most of the extra width
     * going to the name.
     */
    private Constraints layoutComponents() {
        Constraints constraints = new Constraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weighty = 1.0;
        constraints.weightx = 0.1;
        constraints.anchor = GridBagConstraints.LINE_START;
        add(taskNumberLabel, constraints);

        constraints = new Constraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weighty = 1.0;
        constraints.weightx = 0.9;
        constraints.anchor = GridBagConstraints.LINE_START;
        add(taskNameInput, constraints);

        // Returns the name's constraints object, which the constructor then uses again to add the
        // empty panel.
        return constraints;
    }

    JLabel getTaskNumberLabel() {
        return taskNumberLabel;
    }

    @Override
    public TaskTextField getTaskNameInput() {
        return taskNameInput;
    }

    /**
     * Gives every cell 2 pixels of padding above and below and 5 to the left and right.
     */
    static final class Constraints extends GridBagConstraints {
        public Constraints() {
            insets = JBUI.insets(2, 5);
        }
    }

}
