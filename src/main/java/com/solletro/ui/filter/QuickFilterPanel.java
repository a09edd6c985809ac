/*
 * Shows a compact bar with assigned-to and tags text fields and, once started, rebuilds a
 * TaskFilter from their text every 500 ms. Each rebuilt filter goes to the BoardWindow, which is
 * then asked to refresh its columns. Polling begins only after start is called. clear stops the
 * polling and puts a fresh TaskFilter in its place.
 */
package com.solletro.ui.filter;

import com.solletro.common.MessageBundle;
import com.solletro.view.BoardWindow;
import com.solletro.model.filter.TaskFilter;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class QuickFilterPanel extends JPanel {

    private BoardWindow view;
    private JLabel assignedToLabel;
    private JTextField assignedToField;
    private JPanel fieldsPanel;
    private JLabel tagsLabel;
    private JTextField tagsField;
    private Timer refreshTimer;

    public QuickFilterPanel(BoardWindow view) {
        this.view = view;
        buildLayout();
        this.add(fieldsPanel);
        // The timer fires on the event dispatch thread, so applyFilter can read the fields and
        // update the view directly. The first tick comes 500 ms after start, because the initial
        // delay equals the delay.
        refreshTimer = new Timer(500, this::applyFilter);
        refreshTimer.setRepeats(true);
    }

    public void start() {
        refreshTimer.start();
    }

    public void clear() {
        refreshTimer.stop();
        // Stopping the timer first means no later tick can put the typed criteria back over this
        // fresh TaskFilter.
        view.setFilterCriteria(new TaskFilter());
        view.refreshColumns();
    }

    private void applyFilter(ActionEvent actionEvent) {
        TaskFilter filterCriteria = new TaskFilter();
        // Blank or whitespace-only text leaves the criterion unset. Other text is split on ';' or
        // ',' without trimming, so "x, y" gives "x" and " y", and "x;;y" gives an empty middle
        // element.
        if (!assignedToField.getText().trim().isEmpty()) {
            filterCriteria.setAssignedTo(Optional.of(new ArrayList<>(Arrays.asList(assignedToField.getText().split("[;,]")))));
        }
        if (!tagsField.getText().trim().isEmpty()) {
            filterCriteria.setTags(Optional.of(new ArrayList<>(Arrays.asList(tagsField.getText().split("[;,]")))));
        }
        view.setFilterCriteria(filterCriteria);
        view.refreshColumns();
    }

    private void buildLayout() {
        fieldsPanel = new JPanel();
        assignedToLabel = new JLabel(MessageBundle.getMessage("solletro.filter.assignedto.label"));
        assignedToLabel.setOpaque(false);
        assignedToField = new JTextField(20);
        assignedToField.setOpaque(false);
        tagsLabel = new JLabel(MessageBundle.getMessage("solletro.filter.tags.label"));
        tagsLabel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        tagsLabel.setOpaque(false);
        tagsField = new JTextField(20);
        tagsField.setOpaque(false);
        fieldsPanel.add(assignedToLabel);
        fieldsPanel.add(assignedToField);
        fieldsPanel.add(tagsLabel);
        fieldsPanel.add(tagsField);
    }
}
