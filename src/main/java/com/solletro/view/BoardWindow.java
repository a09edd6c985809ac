/*
 * Opens a separate frame showing a Kanban board for a TaskGroup. The constructor builds a
 * GridBagLayout grid inside a vertical-only scroll pane. Row 0 holds the toolbar and the quick
 * filter, row 1 equal-width spacer struts, row 2 an uppercase label per board-visible status, and
 * row 3 one ColumnDropPanel per status. Toolbar actions add a task to the Open column, reload the
 * model, or switch every column between compact and full view; setFilterCriteria and
 * refreshColumns forward to each column. The window is registered with the project's Disposer,
 * which calls dispose to clear the filter panel and release the frame.
 */
package com.solletro.view;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.FrameWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.IconManager;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SideBorder;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.IconUtil;
import com.intellij.util.ui.JBUI;
import com.solletro.exceptions.DuplicateTopicException;
import com.solletro.exceptions.TaskException;
import com.solletro.model.data.TaskGroup;
import com.solletro.model.data.TaskStatus;
import com.solletro.model.filter.TaskFilter;
import com.solletro.common.MessageBundle;
import com.solletro.view.column.ColumnDropPanel;
import com.solletro.ui.filter.QuickFilterPanel;
import com.solletro.ui.task.BoardViews;
import com.solletro.ui.dialog.TaskDialogs;
import com.solletro.ui.toolbar.BoardToolbar;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;

public class BoardWindow extends FrameWrapper implements Disposable {
    /**
     * Shared with every ColumnDropPanel, and reloaded when adding a task fails or refresh is
     * pressed.
     */
    private final TaskGroup taskGroup;
    /**
     * Keyed by status name; addTask needs a visible status named exactly "Open". The broadcast
     * methods iterate it in hash order, while screen order comes from taskStatusNames.
     */
    private final Map<String, ColumnDropPanel> columnPanels;
    private JPanel boardPanel;
    @Getter
    private QuickFilterPanel quickFilterPanel;
    private JPanel toolbarPanel;
    /**
     * Read by its own action listener to choose the view mode for all columns.
     */
    private JToggleButton compactToggle;


    public BoardWindow(final TaskGroup model) {
        super(null);

        setTitle("Kanban Board");
        this.taskGroup = model;
        // Ties this window to the project's lifetime: disposing the project runs dispose() here.
        Disposer.register(model.getCurrentProject(), this);

        boardPanel = new JPanel();
        boardPanel.setLayout(new GridBagLayout());

        // createToolbar has to run before createFilterPanel, which sets a border on toolbarPanel
        // and adds it to the grid; taskGroup is already set, so RefreshListener gets a non-null
        // model.
        createToolbar();
        quickFilterPanel = createFilterPanel();

        //Get names of the task statuses visible on the board.
        List<String> taskStatusNames =
                TaskStatus.VALUES.stream()
                        .filter(taskStatus -> taskStatus.isVisibleOnBoard())
                        .map(TaskStatus::getStatusName)
                        .collect(Collectors.toCollection(LinkedList::new));

        // Kanban columns map by status.
        columnPanels = new HashMap<>(3);

        //Add space filler rows
        addSpacerRow(1);
        //Add status boxes just labels with the name of a column
        {
            // x is the column index: the first status goes to gridx 0, the next to 1, and so on,
            // matching the spacer row and the filter's span, which are laid out for three columns.
            int x = 0;
            for (final String taskStatusName : taskStatusNames) {
                final GridBagConstraints gridBagConstraints = new PlainConstraints();
                gridBagConstraints.gridx = x;
                gridBagConstraints.gridy = 2;
                gridBagConstraints.weighty = 0;
                // Equal weightx of 0.333 per column splits extra width evenly across the three
                // columns.
                gridBagConstraints.weightx = 0.333;
                gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
                gridBagConstraints.gridwidth = 1;
                gridBagConstraints.fill = GridBagConstraints.BOTH;

                JLabel label = new JLabel(taskStatusName.toUpperCase());
                label.setHorizontalAlignment(SwingConstants.CENTER);

                label.setBorder(BorderFactory.createCompoundBorder(
                        IdeBorderFactory.createBorder(SideBorder.TOP | SideBorder.BOTTOM),
                        BorderFactory.createEmptyBorder(5, 0, 5, 0)
                ));

                boardPanel.add(label, gridBagConstraints);

                // Columns are created here but placed in row 3 by the next loop, which looks them
                // up in columnPanels by the same name.
                ColumnDropPanel columnPanel = new ColumnDropPanel(taskStatusName, model, this);
                columnPanels.put(taskStatusName, columnPanel);

                x = x + 1;
            }
        }

        //Add columns in the same order as labels rows
        {
            int x = 0;
            for (final String taskStatusName : taskStatusNames) {

                final GridBagConstraints gridBagConstraints = new SpacedConstraints();
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.gridx = x;
                gridBagConstraints.gridy = 3;
                // weighty 0.99 gives almost all extra height to the column row, while rows 0 to 2
                // with weighty 0 keep their preferred height.
                gridBagConstraints.weighty = 0.99;
                gridBagConstraints.weightx = 0.333;
                gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
                gridBagConstraints.gridwidth = 1;

                boardPanel.add(columnPanels.get(taskStatusName), gridBagConstraints);

                x++;
            }
        }

        // Horizontal scrolling is off, so the columns must shrink to the frame width.
        JBScrollPane scrollPane = new JBScrollPane(boardPanel, JBScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JBScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(JBUI.Borders.empty());
        Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Width is capped at 1150 pixels and height is screen height minus 50: a 1920x1080 screen
        // gives 1150x1030, and a 1024x768 screen gives 1024x718.
        getFrame().setPreferredSize(new Dimension(Math.min(screenDimension.width, 1150), screenDimension.height - 50));
        getFrame().setSize(new Dimension(Math.min(screenDimension.width, 1150), screenDimension.height - 50));
        setComponent(scrollPane);

        // Because the preferred size was just set, pack keeps the frame at that size while it lays
        // out the children.
        getFrame().pack();
        // Center it on the screen
        getFrame().setLocationRelativeTo(null);
        // Started only after the whole board is built and laid out.
        quickFilterPanel.start();
    }

    /**
     * Puts an identical 10000-pixel-wide, zero-height strut in columns 0, 1 and 2 of the given
     * row. Every column then reports the same width demand, far more than the window.
     * GridBagLayout shrinks the columns by their equal weights, so they stay equal width whatever
     * their content.
     */
    private void addSpacerRow(int row) {
        final GridBagConstraints c = new PlainConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.weighty = 0;
        c.weightx = 0.333;
        c.anchor = GridBagConstraints.PAGE_START;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        boardPanel.add(Box.createHorizontalStrut(10000), c);

        final GridBagConstraints c1 = new PlainConstraints();
        c1.gridx = 1;
        c1.gridy = row;
        c1.weighty = 0;
        c1.weightx = 0.333;
        c1.anchor = GridBagConstraints.PAGE_START;
        c1.gridwidth = 1;
        c1.fill = GridBagConstraints.BOTH;
        boardPanel.add(Box.createHorizontalStrut(10000), c1);

        final GridBagConstraints c2 = new PlainConstraints();
        c2.gridx = 2;
        c2.gridy = row;
        c2.weighty = 0;
        c2.weightx = 0.333;
        c2.anchor = GridBagConstraints.PAGE_START;
        c2.gridwidth = 1;
        c2.fill = GridBagConstraints.BOTH;
        boardPanel.add(Box.createHorizontalStrut(10000), c2);
    }


    /**
     * Creates the filter panel
     *
     * @return the filter panel component
     */
    @NotNull
    private QuickFilterPanel createFilterPanel() {
        // Add the toolbar panel to the top left cell of the board
        final GridBagConstraints c = new PlainConstraints();
        // The toolbar takes the top-left cell, one column wide, above the first status column.
        c.gridx = 0;
        c.gridy = 0;
        c.weighty = 0;
        c.weightx = 0.333;
        c.anchor = GridBagConstraints.PAGE_START;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        toolbarPanel.setBorder(BorderFactory.createCompoundBorder(
                IdeBorderFactory.createBorder(SideBorder.TOP),
                BorderFactory.createEmptyBorder(15, 10, 5, 0)
        ));
        boardPanel.add(toolbarPanel, c);


        // The filter starts at column 1 and spans two columns with weightx 0.666, covering the
        // same width as the two status columns below it.
        final GridBagConstraints c2 = new PlainConstraints();
        c2.gridx = 1;
        c2.gridy = 0;
        c2.weighty = 0;
        c2.weightx = 0.666;
        c2.anchor = GridBagConstraints.PAGE_START;
        c2.gridwidth = 2;
        c2.fill = GridBagConstraints.BOTH;


        // Assigns the field here as well as returning it; the constructor stores the same object
        // again.
        this.quickFilterPanel =
                new QuickFilterPanel(this);
        this.quickFilterPanel.setBorder(BorderFactory.createCompoundBorder(
                IdeBorderFactory.createBorder(SideBorder.TOP),
                BorderFactory.createEmptyBorder(5, 0, 5, 0)
        ));
        boardPanel.add(this.quickFilterPanel, c2);

        return this.quickFilterPanel;
    }

    @Override
    public void dispose() {
        // Run by Disposer when the project is disposed, through the registration made in the
        // constructor, or when the window is closed; the frame is released with it.
        quickFilterPanel.clear();
        super.dispose();
    }

    public void addTask() {
        // Only the Open column gets new tasks. Both exception types are handled alike: the user
        // sees the warning for the "structurenonconsistent" key and the model is reloaded.
        final ColumnDropPanel columnPanel = columnPanels.get("Open");
        try {
            columnPanel.getColumnView().addTask(true);
        } catch (DuplicateTopicException | TaskException e) {
            TaskDialogs.showWarning("structurenonconsistent");
            taskGroup.reload();
        }
    }

    private void createToolbar() {
        toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        toolbarPanel.setOpaque(false);
        toolbarPanel.setBorder(JBUI.Borders.empty(0, 2));

        // All toolbar icons are loaded as resources relative to QuickFilterPanel or BoardToolbar
        // and scaled by 1.5; the hover variants are swapped in through setRolloverIcon.
        Icon addTaskIcon = IconUtil.scale(IconManager.getInstance().getIcon("/images/taskaddicon.svg",
                QuickFilterPanel.class), null, 1.5f);
        Icon addTaskHoverIcon = IconUtil.scale(IconManager.getInstance().getIcon("/images/taskaddicon_hover.svg",
                QuickFilterPanel.class), null, 1.5f);

        JButton addButton = new JButton();
        addButton.setIcon(addTaskIcon);
        addButton.setRolloverIcon(addTaskHoverIcon);
        addButton.setBorderPainted(false);
        addButton.setContentAreaFilled(false);
        // FlowLayout uses the preferred size, so the button gets 24x24; setSize alone would be
        // overridden at layout.
        addButton.setPreferredSize(new Dimension(24, 24));
        addButton.setSize(new Dimension(24, 24));
        addButton.setBorder(JBUI.Borders.empty());
        addButton.addActionListener(new AddTaskListener());
        addButton.setToolTipText(MessageBundle.getMessage("solletro.boardwindowtooltip.taskadd"));
        toolbarPanel.add(addButton);

        Icon refreshIcon = IconUtil.scale(IconManager.getInstance().getIcon("/images/refreshaddicon.svg",
                BoardToolbar.class), null, 1.5f);
        Icon refreshHoverIcon = IconUtil.scale(IconManager.getInstance().getIcon("/images/refreshaddicon_hover.svg",
                BoardToolbar.class), null, 1.5f);

        JButton refreshButton = new JButton();
        refreshButton.setIcon(refreshIcon);
        refreshButton.setRolloverIcon(refreshHoverIcon);
        refreshButton.setBorderPainted(false);
        refreshButton.setContentAreaFilled(false);
        refreshButton.setPreferredSize(new Dimension(24, 24));
        refreshButton.setSize(new Dimension(24, 24));
        refreshButton.setBorder(JBUI.Borders.empty());
        refreshButton.addActionListener(new RefreshListener(taskGroup));
        refreshButton.setToolTipText(MessageBundle.getMessage("solletro.boardwindowtooltip.refresh"));
        toolbarPanel.add(refreshButton);

        Icon compactIcon = IconUtil.scale(IconManager.getInstance().getIcon("/images/compacttask.svg",
                BoardToolbar.class), null, 1.5f);
        Icon compactSelIcon = IconUtil.scale(IconManager.getInstance().getIcon("/images/compacttask_sel.svg", BoardToolbar.class), null, 1.5f);
        Icon compactHoverIcon = IconUtil.scale(IconManager.getInstance().getIcon("/images/compacttask_hover.svg",
                BoardToolbar.class), null, 1.5f);

        compactToggle = new JToggleButton();
        compactToggle.setIcon(compactIcon);
        compactToggle.setSelectedIcon(compactSelIcon);
        compactToggle.setRolloverIcon(compactHoverIcon);
        compactToggle.setBorderPainted(false);
        compactToggle.setContentAreaFilled(false);
        compactToggle.setPreferredSize(new Dimension(24, 24));
        compactToggle.setSize(new Dimension(24, 24));
        compactToggle.setBorder(JBUI.Borders.empty());
        compactToggle.setToolTipText(MessageBundle.getMessage("solletro.toolbartooltip.compactview"));
        toolbarPanel.add(compactToggle);

        // The toggle's selection is read at click time: selected switches every column to COMPACT,
        // deselected switches back to FULL, and no mode is stored on the window.
        compactToggle.addActionListener((e) -> {
            if (compactToggle.isSelected()) {
                columnPanels.values().stream().forEach((c) ->
                        c.getColumnView().setDisplayMode(BoardViews.ViewMode.COMPACT));
            } else {
                columnPanels.values().stream().forEach((c) ->
                        c.getColumnView().setDisplayMode(BoardViews.ViewMode.FULL));
            }
        });
    }

    /**
     * Every column receives the same TaskFilter instance, so all columns filter by identical
     * criteria.
     */
    public void setFilterCriteria(TaskFilter taskFilter) {
        columnPanels.values().stream().forEach((c) ->
                c.getColumnView().setFilterCriteria(taskFilter));
    }

    public void refreshColumns() {
        columnPanels.values().stream().forEach((c) ->
                c.getColumnView().refreshTasks());
    }

    /**
     * Used only for the status columns in row 3: JBUI.insets(2, 5) gives 2 pixels top and bottom
     * and 5 left and right, scaled for HiDPI.
     */
    static final class SpacedConstraints extends GridBagConstraints {
        public SpacedConstraints() {
            super();
            this.insets = JBUI.insets(2, 5);
        }
    }

    /**
     * Zero insets for rows 0 to 2, so the toolbar, filter, labels and spacers sit flush.
     */
    static final class PlainConstraints extends GridBagConstraints {
        public PlainConstraints() {
            super();
            this.insets = JBUI.emptyInsets();
        }
    }

    /**
     * An inner, non-static class, so it can call the enclosing window's addTask.
     */
    class AddTaskListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            addTask();
        }
    }

    class RefreshListener implements ActionListener {

        private TaskGroup taskGroup;

        public RefreshListener(TaskGroup taskGroup) {
            this.taskGroup = taskGroup;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            taskGroup.reload();
        }
    }
}
