/*
 * Collects task name, status, assigned-to and tags criteria in a four-column grid that starts
 * hidden under a bottom border. display starts a 500 ms repeating timer. Each tick builds a new
 * TaskFilter from the current inputs, gives it to the ToolbarColumnView host and calls
 * refreshTasks. dismiss stops the timer, hides the panel, installs an empty TaskFilter, then
 * refreshes and reloads the host. buildLayout must run the create helpers before anything adds or
 * positions the components, because those fields are null until the helpers set them.
 */
package com.solletro.ui.filter;

import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.RelativeFont;
import com.intellij.ui.SideBorder;
import com.intellij.util.ui.JBUI;
import com.solletro.common.MessageBundle;
import com.solletro.view.TaskUtils;
import com.solletro.model.data.TaskStatus;
import com.solletro.model.filter.TaskFilter;
import com.solletro.view.column.ToolbarColumnView;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * A generic filtering panel responsible for handling all the filtering by various fields and
 * notifying the view that contains it about any filter criteria changed.
 */
public class FilterPanel extends JPanel {

    /**
     * Built in buildLayout; it runs only between display and dismiss.
     */
    private Timer refreshTimer;
    private ToolbarColumnView host;
    private JPanel gridPanel;
    private JTextField taskNameField;
    private JLabel taskNameLabel;
    private JLabel tagsLabel;
    private JTextField tagsField;
    private JLabel filterByLabel;
    private JLabel additionalInfoLabel;
    private JLabel assignedToLabel;
    private JTextField assignedToField;
    private JLabel statusLabel;
    private ComboBox<String> statusCombo;


    /**
     * Creates a new instance of {@link FilterPanel} and sets its layout.
     *
     * @param host the host view.
     */
    public FilterPanel(ToolbarColumnView host) {
        this.host = host;
        buildLayout();
        // BorderLayout replaces the JPanel default FlowLayout, so gridPanel, added with no
        // constraint on the next line, fills the center.
        setLayout(new BorderLayout());
        add(gridPanel);
        // The panel stays hidden until display is called.
        setVisible(false);
        setBorder(IdeBorderFactory.createBorder(SideBorder.BOTTOM));
        // A plain BasicPanelUI delegate is installed for this panel instead of the one from the
        // current look and feel.
        setUI(new BasicPanelUI());
    }

    /**
     * The create helpers fill the label, field and combo fields that the later add calls and
     * layoutComponents read, so they must run first.
     */
    private void buildLayout() {
        gridPanel = new JPanel();
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridPanel.setLayout(gridBagLayout);
        createFilterByLabel();
        createTaskNameAndStatus();
        createAssignedToAndTags();
        createAdditionalInfo();
        gridPanel.add(taskNameLabel);
        gridPanel.add(taskNameField);
        gridPanel.add(tagsLabel);
        gridPanel.add(tagsField);
        refreshTimer = new Timer(500, this::applyFilter);
        refreshTimer.setRepeats(true);
        add(gridPanel, layoutComponents());
    }

    /**
     * Lays out four rows. Row 0 holds the heading across all four columns. Row 1 holds task name
     * and status, row 2 holds assigned-to and tags, and row 3 holds the small hint across all four
     * columns. Label columns use weightx 0.1 and field columns 0.4, so surplus width goes mostly
     * to the inputs.
     */
    private InsetConstraints layoutComponents() {
        InsetConstraints filterByConstraints = new InsetConstraints();
        filterByConstraints.fill = InsetConstraints.HORIZONTAL;
        filterByConstraints.gridx = 0;
        filterByConstraints.gridy = 0;
        filterByConstraints.weighty = 1.0;
        filterByConstraints.weightx = 1.0;
        filterByConstraints.anchor = InsetConstraints.LINE_START;
        // A gridwidth of 4 makes the heading span the label and field columns of both pairs.
        filterByConstraints.gridwidth = 4;
        gridPanel.add(filterByLabel, filterByConstraints);
        InsetConstraints taskNameLabelConstraints = new InsetConstraints();
        taskNameLabelConstraints.fill = InsetConstraints.HORIZONTAL;
        taskNameLabelConstraints.gridx = 0;
        taskNameLabelConstraints.gridy = 1;
        taskNameLabelConstraints.weightx = 0.1;
        taskNameLabelConstraints.weighty = 1.0;
        taskNameLabelConstraints.anchor = InsetConstraints.LINE_START;
        taskNameLabelConstraints.gridwidth = 1;
        gridPanel.add(taskNameLabel, taskNameLabelConstraints);
        InsetConstraints taskNameFieldConstraints = new InsetConstraints();
        taskNameFieldConstraints.fill = InsetConstraints.HORIZONTAL;
        taskNameFieldConstraints.gridx = 1;
        taskNameFieldConstraints.gridy = 1;
        taskNameFieldConstraints.weighty = 1.0;
        taskNameFieldConstraints.weightx = 0.4;
        taskNameFieldConstraints.gridwidth = 1;
        taskNameFieldConstraints.anchor = InsetConstraints.LINE_END;
        gridPanel.add(taskNameField, taskNameFieldConstraints);
        InsetConstraints statusLabelConstraints = new InsetConstraints();
        statusLabelConstraints.fill = InsetConstraints.HORIZONTAL;
        statusLabelConstraints.gridx = 2;
        statusLabelConstraints.gridy = 1;
        statusLabelConstraints.weighty = 1.0;
        statusLabelConstraints.weightx = 0.1;
        statusLabelConstraints.gridwidth = 1;
        statusLabelConstraints.anchor = InsetConstraints.LINE_START;
        gridPanel.add(statusLabel, statusLabelConstraints);
        InsetConstraints statusComboConstraints = new InsetConstraints();
        statusComboConstraints.fill = InsetConstraints.HORIZONTAL;
        statusComboConstraints.gridx = 3;
        statusComboConstraints.gridy = 1;
        statusComboConstraints.weighty = 1.0;
        statusComboConstraints.weightx = 0.4;
        statusComboConstraints.gridwidth = 1;
        statusComboConstraints.anchor = InsetConstraints.LINE_END;
        gridPanel.add(statusCombo, statusComboConstraints);
        InsetConstraints assignedToLabelConstraints = new InsetConstraints();
        assignedToLabelConstraints.fill = InsetConstraints.HORIZONTAL;
        assignedToLabelConstraints.gridx = 0;
        assignedToLabelConstraints.gridy = 2;
        assignedToLabelConstraints.weighty = 1.0;
        assignedToLabelConstraints.weightx = 0.1;
        assignedToLabelConstraints.anchor = InsetConstraints.LINE_START;
        assignedToLabelConstraints.gridwidth = 1;
        gridPanel.add(assignedToLabel, assignedToLabelConstraints);
        InsetConstraints assignedToFieldConstraints = new InsetConstraints();
        assignedToFieldConstraints.fill = InsetConstraints.HORIZONTAL;
        assignedToFieldConstraints.gridx = 1;
        assignedToFieldConstraints.gridy = 2;
        assignedToFieldConstraints.weighty = 1.0;
        assignedToFieldConstraints.weightx = 0.4;
        assignedToFieldConstraints.gridwidth = 1;
        assignedToFieldConstraints.anchor = InsetConstraints.LINE_END;
        gridPanel.add(assignedToField, assignedToFieldConstraints);
        InsetConstraints tagsLabelConstraints = new InsetConstraints();
        tagsLabelConstraints.fill = InsetConstraints.HORIZONTAL;
        tagsLabelConstraints.gridx = 2;
        tagsLabelConstraints.gridy = 2;
        // A row's weight is the largest weighty in it, so row 2 weighs 2.0 against 1.0 for the
        // others. With 50 px of extra height and a total weight of 5, row 2 gets 20 px and each
        // other row gets 10 px.
        tagsLabelConstraints.weighty = 2.0;
        tagsLabelConstraints.weightx = 0.1;
        tagsLabelConstraints.gridwidth = 1;
        tagsLabelConstraints.anchor = InsetConstraints.LINE_START;
        gridPanel.add(tagsLabel, tagsLabelConstraints);
        InsetConstraints lastConstraints = new InsetConstraints();
        lastConstraints.fill = InsetConstraints.HORIZONTAL;
        lastConstraints.gridx = 3;
        lastConstraints.gridy = 2;
        lastConstraints.weighty = 1.0;
        lastConstraints.weightx = 0.4;
        lastConstraints.gridwidth = 1;
        lastConstraints.anchor = InsetConstraints.LINE_END;
        gridPanel.add(tagsField, lastConstraints);
        // Reusing this object is possible because GridBagLayout stores a copy of the constraints
        // when tagsField is added, so the changes below affect only the hint label.
        lastConstraints.fill = InsetConstraints.HORIZONTAL;
        lastConstraints.gridx = 0;
        lastConstraints.gridy = 3;
        lastConstraints.weighty = 1.0;
        lastConstraints.weightx = 1.0;
        lastConstraints.anchor = InsetConstraints.LINE_START;
        lastConstraints.gridwidth = 4;
        gridPanel.add(additionalInfoLabel, lastConstraints);
        // The returned object holds the row 3 settings: gridy 3, gridwidth 4 and weightx 1.0.
        return lastConstraints;
    }


    /**
     * Displays the panel and starts applying its filter periodically.
     */
    public void display() {
        // The timer starts before the panel becomes visible, and the first filter is applied 500
        // ms later.
        refreshTimer.start();
        setVisible(true);
    }


    /**
     * Dismisses the panel and resets the filter criteria for its host view.
     */
    public void dismiss() {
        // The timer is stopped before the reset so no pending tick can reinstall the typed
        // criteria over the empty TaskFilter.
        refreshTimer.stop();
        setVisible(false);
        host.setFilterCriteria(new TaskFilter());
        host.refreshTasks();
        host.reloadTasks();
    }


    /**
     * A new TaskFilter is built on every tick, and the host is refreshed even when nothing
     * changed. Each blank text field leaves its criterion unset. Non-blank text is split on ';' or
     * ',' with no trimming.
     */
    private void applyFilter(ActionEvent actionEvent) {
        TaskFilter filterCriteria = new TaskFilter();
        if (!taskNameField.getText().trim().isEmpty()) {
            filterCriteria.setTaskName(Optional.of(new ArrayList<>(Arrays.asList(taskNameField.getText().split("[;,]")))));
        }
        if (!assignedToField.getText().trim().isEmpty()) {
            filterCriteria.setAssignedTo(Optional.of(new ArrayList<>(Arrays.asList(assignedToField.getText().split("[;,]")))));
        }
        if (!tagsField.getText().trim().isEmpty()) {
            filterCriteria.setTags(Optional.of(new ArrayList<>(Arrays.asList(tagsField.getText().split("[;,]")))));
        }
        // "All" is the prepended first combo entry and means no status criterion.
        if (!"All".equals(statusCombo.getSelectedItem())) {
            // The combo lists status names, so this lookup expects TaskStatus.BY_LABEL to hold an
            // entry under each name's lowercase form. The stored value is that entry's status
            // name.
            filterCriteria.setStatus(Optional.of(TaskStatus.BY_LABEL.get(((String)statusCombo.getSelectedItem()).toLowerCase()).getStatusName()));
        }
        host.setFilterCriteria(filterCriteria);
        host.refreshTasks();
    }

    private void createFilterByLabel() {
        filterByLabel = new JLabel(MessageBundle.getMessage("solletro.filterby.label"));
        filterByLabel.setOpaque(false);
    }

    private void createTaskNameAndStatus() {
        taskNameLabel = new JLabel(MessageBundle.getMessage("solletro.filter.taskname.label"));
        taskNameLabel.setOpaque(false);
        taskNameField = new JTextField(20);
        taskNameField.setOpaque(false);
        statusLabel = new JLabel(MessageBundle.getMessage("solletro.filter.status.label"));
        statusLabel.setOpaque(false);
        statusCombo = new ComboBox<>();
        String[] statuses = TaskStatus.VALUES.stream().map(TaskStatus::getStatusName).toArray(String[]::new);
        // Putting "All" first makes it the default selection, because DefaultComboBoxModel selects
        // the first element of a non-empty array.
        statuses = TaskUtils.prepend(statuses, "All");
        statusCombo.setModel(new DefaultComboBoxModel<>(statuses));
        statusCombo.setOpaque(false);
    }

    private void createAssignedToAndTags() {
        assignedToLabel = new JLabel(MessageBundle.getMessage("solletro.filter.assignedto.label"));
        assignedToLabel.setOpaque(false);
        assignedToField = new JTextField(20);
        assignedToField.setOpaque(false);
        tagsLabel = new JLabel();
        tagsLabel.setText(MessageBundle.getMessage("solletro.filter.tags.label"));
        tagsLabel.setOpaque(false);
        tagsField = new JTextField(20);
        tagsField.setOpaque(false);
    }

    private void createAdditionalInfo() {
        additionalInfoLabel = new JLabel();
        additionalInfoLabel.setText(MessageBundle.getMessage("solletro.filter.additionalinfo"));
        additionalInfoLabel.setOpaque(false);
        // The TINY relative font is derived from the label's current font, so the hint stays
        // smaller than the surrounding labels.
        additionalInfoLabel.setFont(RelativeFont.TINY.derive(additionalInfoLabel.getFont()));
    }

    /**
     * GridBagConstraints preset with HiDPI-scaled insets: 2 px top and bottom, 5 px left and
     * right.
     */
    static final class InsetConstraints extends GridBagConstraints {

        public InsetConstraints() {
            this.insets = JBUI.insets(2, 5);
        }
    }
}
