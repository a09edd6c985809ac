/*
 * Keeps a full board card in step with one TaskModel. The card shows and edits the task's number,
 * name, assignee, status, time estimate with a slider and description, and it has a row of icon
 * buttons for tags, deleting and status changes. Edits go from the TaskTextField, TaskComboBox and
 * TaskEditorField editors into model setters named by string, tagged with this card's sourceId.
 * Update messages come back through onMessage into updateFields, which copies only the changed
 * model values into the fields. onTaskMoved rebinds the editors and the subscription to a
 * replacement model.
 */
package com.solletro.ui.task;

import com.intellij.util.ui.JBUI;
import com.solletro.events.TaskEvents;
import com.solletro.events.TopicRegistry;
import com.solletro.common.MessageBundle;
import com.solletro.model.ModelUtils;
import com.solletro.model.data.Estimate;
import com.solletro.model.data.TaskModel;
import com.solletro.model.data.TaskStatus;
import com.solletro.taskfile.PriorityCalculator;
import com.solletro.view.TaskUtils;
import com.solletro.view.column.AbstractColumnView;
import com.solletro.view.column.BoardColumnView;
import com.solletro.ui.dnd.TimeSlider;
import com.solletro.view.editor.TaskComboBox;
import com.solletro.view.editor.TaskEditorField;
import com.solletro.view.editor.TaskTextField;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.Duration;
import java.time.temporal.ChronoUnit;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lombok.AccessLevel;
import lombok.Getter;

public class TaskCard extends TaskView {
    private javax.swing.JButton tagsIconButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton doneButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton inProgressButton;
    /**
     * Package-visible so that StatusAction can set the selection directly and the change goes
     * through the combo box's applyValue.
     */
    @Getter(AccessLevel.PACKAGE)
    TaskComboBox<String> statusComboBox;
    @Getter(AccessLevel.PACKAGE)
    private TaskEditorField descriptionEditor;

    private JLabel taskNumberLabel;
    @Getter(AccessLevel.PACKAGE)
    private JLabel timeLeftLabel;
    @Getter(AccessLevel.PACKAGE)
    private JLabel assignedToLabel;

    private TimeSlider timeBar;
    private TaskTextField taskNameInput;
    @Getter
    private TaskTextField timeLeftInput;
    @Getter(AccessLevel.PACKAGE)
    private TaskTextField assignedToInput;

    @Getter
    final Long sourceId = TaskEvents.nextId();

    @Getter
    private AbstractColumnView columnView;

    /**
     * Null until the first click on the tags button; onTaskMoved and updateFields skip it while it
     * is null.
     */
    TagsWindow tagsWindow;


    /**
     * The init methods must run before layoutComponents, because that method adds the components
     * they create; the button panel is added last, at the row-7 cell whose constraints
     * layoutComponents returns.
     */
    public TaskCard(final AbstractColumnView columnView, final TaskModel taskModel) {
        super(columnView, taskModel);
        this.columnView = columnView;
        TaskEvents.subscribe(taskModel, this);
        setBackground(TaskUtils.focusedFillColor());
        setOpaque(false);
        setCornerSize(16);
        this.initHeader(taskModel);
        this.initDetails(taskModel);
        this.initTimeLeft(taskModel);
        this.initDescription(taskModel);
        final JPanel additionalUIArea = this.createButtonPanel();
        this.setMinimumSize(new Dimension(340, 240));
        setLayout(new GridBagLayout());
        add(additionalUIArea, this.layoutComponents());
    }

    @Override
    public void onTaskMoved(final TaskModel taskModel) {
        // The old model is unsubscribed while this.taskModel still refers to it; after the next
        // line that subscription could no longer be reached here.
        TaskEvents.unsubscribe(this.taskModel, this);
        this.taskModel = taskModel;
        this.taskNameInput.setTaskModel(taskModel);
        this.assignedToInput.setTaskModel(taskModel);
        this.timeLeftInput.setTaskModel(taskModel);
        this.timeBar.setTaskModel(taskModel);
        this.statusComboBox.setTaskModel(taskModel);
        this.descriptionEditor.setTaskModel(taskModel);
        if (this.tagsWindow != null) {
            this.tagsWindow.updateTaskModel(taskModel);
        }
        TaskEvents.subscribe(taskModel, this);
        // After rebinding, the fields still show the old model's values, so they are refreshed
        // from the new one.
        this.updateFields();
    }

    @Override
    public void onMessage(final TopicRegistry.TopicMessage message) {
        // Messages that list this card's sourceId come from its own editors or its refresh call
        // and are skipped.
        if (message.getSourceIds().contains(sourceId)){
            return;
        }
        // Only TASK_UPDATE_EVENT triggers a resync; every other message is ignored.
        if (TaskEvents.UPDATE_EVENT.equals(message.getMessage())) {
            updateFields();
        }
    }

    /**
     * Writes a field only when its text differs from the model, so fields that already match are
     * not touched; the task number is compared as a parsed integer and the tags as a joined
     * string.
     */
    private void updateFields() {
        if (!taskNameInput.getText().equals(taskModel.getTaskName())) {
            this.taskNameInput.setText(taskModel.getTaskName());
            // Moves the caret to the start so that the beginning of a long name is the visible
            // part.
            this.taskNameInput.setCaretPosition(0);
        }
        if (!descriptionEditor.getText().equals(taskModel.getTaskDescription())) {
            this.descriptionEditor.setText(taskModel.getTaskDescription());
        }
        // Takes the label text after its first six characters as the shown number, because the
        // label is built as the bundle prefix followed by the number; parseInt throws
        // NumberFormatException if that remainder is not an integer.
        if (Integer.parseInt(taskNumberLabel.getText().substring(6)) != taskModel.getTaskNumber()){
            this.taskNumberLabel.setText(MessageBundle.getMessage("solletro.task.taskid") + taskModel.getTaskNumber());
        }
        if (!timeLeftInput.getText().equals(ModelUtils.formatTaskTime(taskModel.getTaskTime()))){
            // A point estimate is shown as the bare number of points left, such as "5", which is
            // the form the converter in initTimeLeft turns back into a point estimate; any other
            // estimate uses the formatted time.
            if (taskModel.getTaskTime().isPoint()) {
                this.timeLeftInput.setText(taskModel.getTaskTime().getPointsLeft().toString());
            }else {
                this.timeLeftInput.setText(ModelUtils.formatTaskTime(taskModel.getTaskTime()));
            }
            // The slider is rebound only when the time text changed.
            this.timeBar.setTaskModel(taskModel);
        }
        if (!assignedToInput.getText().equals(taskModel.getAssignedTo())){
            this.assignedToInput.setText(taskModel.getAssignedTo());
        }
        // Uses setSelectedItemDisabledListener, unlike StatusAction, which calls setSelectedItem.
        if (!statusComboBox.getSelectedItem().equals(taskModel.getStatus().getStatusName())){
            statusComboBox.setSelectedItemDisabledListener(taskModel.getStatus().getStatusName());
        }
        if (tagsWindow != null){
            // Tags are compared and shown joined by comma and space; for example, the tags a and b
            // become "a, b".
            if (!tagsWindow.getTagsField().getText().equals(String.join(", ", taskModel.getTags()))) {
                tagsWindow.getTagsField().setText(String.join(", ", taskModel.getTags()));
            }
        }
        // The column is revalidated after any field changes so that its layout can pick up new
        // text sizes.
        this.getColumnView().revalidate();
    }

    @Override
    public TaskModel getTaskModel() {
        return taskModel;
    }

    @Override
    public void resetCursor() {
        // A null cursor makes parentComponent use its parent's cursor again.
        this.parentComponent.setCursor(null);
    }

    @Override
    public boolean tryDropToOtherStatus(final DropTargetDropEvent event) {
        // Only a board column with a parent can forward the drop; true tells the caller that the
        // parent has taken the event, and false leaves the drop to the caller.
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
        // Passes both the card's id and the column's id as sources, so onMessage on this card
        // skips the resulting message.
        taskModel.updateAll(this.getSourceId(), this.columnView.getSourceId());
    }

    @Override
    public long getColumnSourceId() {
        return this.getColumnView().getSourceId();
    }

    private void initHeader(final TaskModel taskModel) {
        taskNumberLabel = new javax.swing.JLabel();
        taskNumberLabel.setOpaque(false);
        taskNameInput = new TaskTextField(20, taskModel, "setTaskName", sourceId,this.getColumnSourceId());
        taskNameInput.setOpaque(false);
        // Prefix plus number, the form that updateFields later parses back.
        this.taskNumberLabel.setText(MessageBundle.getMessage("solletro.task.taskid") + taskModel.getTaskNumber());
        this.taskNameInput.setText(taskModel.getTaskName());
        this.taskNameInput.setCaretPosition(0);
    }

    private void initDetails(final TaskModel taskModel) {
        assignedToLabel = new javax.swing.JLabel(MessageBundle.getMessage("solletro.task.assignedto"));
        assignedToLabel.setOpaque(false);
        assignedToInput = new TaskTextField(taskModel, "setAssignedTo", sourceId, this.getColumnSourceId());
        assignedToInput.setOpaque(false);
        // The converter lowercases the chosen label and looks it up in TaskStatus.BY_LABEL to get
        // the TaskStatus that is written through setStatus.
        statusComboBox = new TaskComboBox<String>(taskModel, "setStatus", TaskStatus.class, o -> TaskStatus.BY_LABEL.get(o.toString().toLowerCase())) {
            @SuppressFBWarnings(value = "IA_AMBIGUOUS_INVOCATION_OF_INHERITED_OR_OUTER_METHOD",
            justification = "correct")
            @Override
            public void applyValue(final Object value) {
                // Before the new status is written, the importance is set to one more than
                // PriorityCalculator.maxImportance returns for the task's parent and that status;
                // a result of 4 gives an importance of 5.
                super.getTaskModel().setImportance(PriorityCalculator.maxImportance(getTaskModel().getParent(),
                        (TaskStatus) value)+1);
                super.applyValue(value);
            }
        };
        statusComboBox.setOpaque(false);
        // The options are the status names of TaskStatus.VALUES, in that order.
        statusComboBox.setModel(new DefaultComboBoxModel<>(TaskStatus.VALUES.stream()
                .map(TaskStatus::getStatusName)
                .toArray(String[]::new)));
        statusComboBox.setSelectedItemDisabledListener(taskModel.getStatus().getStatusName());
        statusComboBox.setToolTipText(MessageBundle.getMessage("solletro.tooltip.status"));
        assignedToInput.setText(taskModel.getAssignedTo());
    }

    private void initTimeLeft(final TaskModel taskModel) {
        timeLeftLabel = new javax.swing.JLabel(MessageBundle.getMessage("solletro.task.timeleft"));
        timeLeftLabel.setOpaque(false);
        // The converter first tries the text as an integer, so that " 5 " after trimming becomes a
        // point estimate of 5 with a zero duration.
        timeLeftInput = new TaskTextField(taskModel, "setTaskTime", Estimate.class, e -> {
            try {
                return new Estimate(Duration.of(0, ChronoUnit.MINUTES), Integer.parseInt(((String)e).trim()), true, true);
            }catch (NumberFormatException ex){
                // Text that is not an integer, such as a duration, goes to
                // ModelUtils.parseTaskTime instead.
                return ModelUtils.parseTaskTime((String) e);
            }
        }, sourceId, this.getColumnSourceId());
        timeLeftInput.setOpaque(false);
        timeBar = new TimeSlider(this, this.taskModel);
        timeBar.setOpaque(false);
        timeBar.setBackground(TaskUtils.focusedFillColor());
        timeBar.setToolTipText(MessageBundle.getMessage("solletro.tooltip.taskleft"));
        // Starts with the formatted time even for point estimates; updateFields switches a point
        // estimate to its bare number when it resyncs.
        timeLeftInput.setText(ModelUtils.formatTaskTime(taskModel.getTaskTime()));
        timeLeftInput.setToolTipText(MessageBundle.getMessage("solletro.tooltip.taskleft"));
    }

    private void initDescription(final TaskModel taskModel) {
        descriptionEditor = new TaskEditorField(taskModel, "setTaskDescription", String.class, sourceId, this.getColumnSourceId());
        // Setting the minimum, preferred and maximum height to 100 fixes the editor's height,
        // while the width of 0 leaves the width to the grid cell's BOTH fill.
        descriptionEditor.getComponent().setMinimumSize(new Dimension(0, 100));
        descriptionEditor.getComponent().setPreferredSize(new Dimension(0, 100));
        descriptionEditor.getComponent().setMaximumSize(new Dimension(0, 100));
    }

    /**
     * Builds the right-aligned row of borderless 16x16 icon buttons in the order tags, delete,
     * cancel, in progress and done, and returns it without adding it to the card.
     */
    private JPanel createButtonPanel() {
        tagsIconButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        doneButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        inProgressButton = new javax.swing.JButton();
        final JPanel additionalUIArea = new JPanel();
        additionalUIArea.setLayout(new FlowLayout(FlowLayout.RIGHT));
        additionalUIArea.setOpaque(false);
        additionalUIArea.setBorder(JBUI.Borders.empty());

        // The icon is read from the classpath relative to this class.
        javax.swing.ImageIcon icon = new javax.swing.ImageIcon(this.getClass().getResource("/images/taskicons/tagsicon.png"));
        tagsIconButton.setIcon(icon);
        tagsIconButton.setBorderPainted(false);
        tagsIconButton.setContentAreaFilled(false);
        tagsIconButton.setPreferredSize(new Dimension(16, 16));
        tagsIconButton.setSize(new Dimension(16, 16));
        tagsIconButton.setBorder(JBUI.Borders.empty());
        tagsIconButton.addActionListener(new TagsAction(this));
        tagsIconButton.setToolTipText(MessageBundle.getMessage("solletro.tooltip.tag"));
        additionalUIArea.add(tagsIconButton);

        icon = new javax.swing.ImageIcon(this.getClass().getResource("/images/taskicons/trashicon.png"));
        deleteButton.setIcon(icon);
        deleteButton.setBorderPainted(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setPreferredSize(new Dimension(16, 16));
        deleteButton.setSize(new Dimension(16, 16));
        deleteButton.setBorder(JBUI.Borders.empty());
        deleteButton.addActionListener(new DeleteAction(this));
        deleteButton.setToolTipText(MessageBundle.getMessage("solletro.tooltip.delete"));
        additionalUIArea.add(deleteButton);

        icon = new javax.swing.ImageIcon(this.getClass().getResource("/images/taskicons/cancelicon.png"));
        cancelButton.setIcon(icon);
        cancelButton.setBorderPainted(false);
        cancelButton.setContentAreaFilled(false);
        cancelButton.setPreferredSize(new Dimension(16, 16));
        cancelButton.setSize(new Dimension(16, 16));
        cancelButton.setBorder(JBUI.Borders.empty());
        // Each status button selects its TaskStatus through BY_LABEL, here "cancelled"; the click
        // goes through the combo box, so the importance update in applyValue runs as well.
        cancelButton.addActionListener(new StatusAction(this, TaskStatus.BY_LABEL.get("cancelled")));
        cancelButton.setToolTipText(MessageBundle.getMessage("solletro.tooltip.cancel"));
        additionalUIArea.add(cancelButton);

        icon = new javax.swing.ImageIcon(this.getClass().getResource("/images/taskicons/inprogressicon.png"));
        inProgressButton.setIcon(icon);
        inProgressButton.setBorderPainted(false);
        inProgressButton.setContentAreaFilled(false);
        inProgressButton.setPreferredSize(new Dimension(16, 16));
        inProgressButton.setSize(new Dimension(16, 16));
        inProgressButton.setBorder(JBUI.Borders.empty());
        inProgressButton.addActionListener(new StatusAction(this, TaskStatus.BY_LABEL.get("in-progress")));
        inProgressButton.setToolTipText(MessageBundle.getMessage("solletro.tooltip.inprogress"));
        additionalUIArea.add(inProgressButton);

        icon = new javax.swing.ImageIcon(this.getClass().getResource("/images/taskicons/doneicon.png"));
        doneButton.setIcon(icon);
        doneButton.setBorderPainted(false);
        doneButton.setContentAreaFilled(false);
        doneButton.setPreferredSize(new Dimension(16, 16));
        doneButton.setSize(new Dimension(16, 16));
        doneButton.setBorder(JBUI.Borders.empty());
        doneButton.addActionListener(new StatusAction(this, TaskStatus.BY_LABEL.get("done")));
        doneButton.setToolTipText(MessageBundle.getMessage("solletro.tooltip.done"));
        additionalUIArea.add(doneButton);

        return additionalUIArea;
    }

    /**
     * Lays out a five-column grid: row 0 holds the number and the name, row 1 the assignee and the
     * status, row 2 the time input and the slider, and rows 3 to 6 the description.
     */
    private Constraints layoutComponents() {
        Constraints constraints = new Constraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weighty = 1.0;
        constraints.weightx = 0.1;
        constraints.anchor = GridBagConstraints.LINE_START;
        // With weightx 0.1 against the name's 0.9, extra width goes mostly to the name.
        add(taskNumberLabel, constraints);

        constraints = new Constraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.weighty = 1.0;
        constraints.weightx = 0.9;
        constraints.gridy = 0;
        constraints.gridwidth = 5;
        constraints.anchor = GridBagConstraints.LINE_START;
        // The name spans columns 1 to 5 of the header row.
        add(taskNameInput, constraints);

        constraints = new Constraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.LINE_START;
        add(assignedToLabel, constraints);

        constraints = new Constraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.weightx = 0.4;
        constraints.gridwidth = 2;
        // The assignee field takes columns 1 and 2, which leaves column 3 for the status combo
        // box.
        add(assignedToInput, constraints);

        constraints = new Constraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 3;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.LINE_START;
        add(statusComboBox, constraints);

        constraints = new Constraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.LINE_START;
        add(timeLeftLabel, constraints);

        constraints = new Constraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.LINE_START;
        add(timeLeftInput, constraints);

        constraints = new Constraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 2;
        constraints.gridy = 2;
        constraints.gridwidth = 3;
        constraints.anchor = GridBagConstraints.LINE_START;
        // The slider spans columns 2 to 4, to the right of the time input.
        add(timeBar, constraints);

        constraints = new Constraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 5;
        constraints.gridheight = 4;
        constraints.anchor = GridBagConstraints.LINE_START;
        // The description spans all five columns and four rows and fills both ways.
        add(descriptionEditor.getComponent(), constraints);

        // constraints for the button panel, added by the caller
        constraints = new Constraints();
        constraints.gridx = 0;
        constraints.gridy = 7;
        constraints.gridwidth = 5;
        constraints.gridheight = 1;
        // With no fill set, the panel keeps its preferred size and is pinned to the trailing edge
        // of row 7.
        constraints.anchor = GridBagConstraints.LINE_END;
        return constraints;
    }

    @Override
    public JButton getTagsIconButton() {
        return tagsIconButton;
    }

    JLabel getTaskNumberLabel() {
        return taskNumberLabel;
    }

    @Override
    public TaskTextField getTaskNameInput() {
        return taskNameInput;
    }

    /**
     * Gives every cell the same padding: 2 pixels above and below and 5 to the left and right.
     */
    static final class Constraints extends GridBagConstraints {
        public Constraints() {
            insets = JBUI.insets(2, 5);
        }
    }

    /**
     * Removes the task from its column by id, then detaches the model from this card's sourceId.
     */
    static final class DeleteAction implements ActionListener {
        private TaskCard card;
        public DeleteAction(final TaskCard card) {
            this.card = card;
        }
        @Override
        public void actionPerformed(final ActionEvent e) {
            card.getColumnView().removeTaskById(card.getTaskModel().getTaskId());
            card.getTaskModel().publishDeleted(card.sourceId);
        }
    }

    static final class StatusAction implements ActionListener {
        private TaskCard card;
        private TaskStatus status;
        public StatusAction(TaskCard card, TaskStatus status) {
            this.card = card;
            this.status = status;
        }
        @Override
        public void actionPerformed(final ActionEvent e) {
            // The status name is selected first, so the model has the new status when the column
            // reloads its tasks.
            card.statusComboBox.setSelectedItem(status.getStatusName());
            card.getColumnView().reloadTasks();
        }
    }

    /**
     * An inner class, not a static one, so it can read and set the enclosing card's tagsWindow
     * field.
     */
    final class TagsAction implements ActionListener {
        private TaskCard card;
        public TagsAction(final TaskCard card) {
            this.card = card;
        }
        @Override
        public void actionPerformed(final ActionEvent e) {
            // the tags window is created on first use
            if (tagsWindow == null) {
                tagsWindow = new TagsWindow(card);
            }
            // Later clicks reuse the same window, showing it again and giving it focus.
            tagsWindow.setVisible(true);
            tagsWindow.requestFocus();
        }
    }

}
