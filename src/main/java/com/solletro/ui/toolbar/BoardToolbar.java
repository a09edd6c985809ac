/*
 * Builds the icon toolbar that sits above a task board and connects each button to an action on
 * the board. The constructor stores the filter panel and the column view first, then builds the
 * inner button panel and wraps it in this BorderLayout panel. The board button opens a new
 * BoardWindow for the TaskGroup. The add button checks the project's task files before it adds a
 * task. The refresh button reloads the TaskGroup. Two toggle buttons show or hide the filter panel
 * and switch the column view between compact and full display.
 */
package com.solletro.ui.toolbar;

import com.intellij.ui.IconManager;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.util.ui.JBUI;
import com.solletro.common.MessageBundle;
import com.solletro.exceptions.DuplicateTopicException;
import com.solletro.exceptions.TaskException;
import com.solletro.taskfile.PriorityCalculator;
import com.solletro.view.BoardWindow;
import com.solletro.model.data.TaskGroup;
import com.solletro.ui.dialog.TaskDialogs;
import com.solletro.ui.filter.FilterPanel;
import com.solletro.ui.task.BoardViews;
import com.solletro.view.column.ToolbarColumnView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicPanelUI;

public class BoardToolbar extends JPanel {

    private JPanel toolbarPanel;
    /**
     * Holds the most recent BoardWindow opened by the board button; each click replaces it, so
     * earlier windows are not referenced here.
     */
    BoardWindow boardWindow;

    private FilterPanel filterPanel;

    /**
     * Column view that the add and compact buttons act on; the add listener also reads the current
     * project and the task list model through it.
     */
    ToolbarColumnView columnView;

    private JButton boardButton;
    private JButton taskAddButton;
    private JButton refreshButton;

    private JToggleButton filterButton;
    private JToggleButton compactButton;

    /**
     * The fields must be assigned before buildToolbar runs, because the listeners it creates read
     * filterPanel and columnView; buildToolbar must also run before add, since it is
     * what creates toolbarPanel.
     */
    public BoardToolbar(ToolbarColumnView columnView, TaskGroup taskGroup, FilterPanel filterPanel) {
        this.filterPanel = filterPanel;
        this.columnView = columnView;

        buildToolbar(taskGroup);
        this.setLayout(new BorderLayout());
        add(toolbarPanel);
        this.setBorder(IdeBorderFactory.createBorder(8));
        this.setUI(new BasicPanelUI());
    }

    private void buildToolbar(TaskGroup taskGroup) {
        toolbarPanel = new JPanel();

        // A left-aligned FlowLayout places the buttons in the order they are added below, so
        // reordering the add calls reorders the toolbar.
        toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        toolbarPanel.setOpaque(false);
        toolbarPanel.setBorder(JBUI.Borders.empty(0,2));

        // Icons are loaded relative to BoardToolbar.class; the hover variant becomes the rollover
        // icon, which Swing swaps in while the pointer is over the button.
        Icon boardIcon = IconManager.getInstance().getIcon("/images/boardicon.svg",
                BoardToolbar.class);
        Icon boardHoverIcon = IconManager.getInstance().getIcon("/images/boardicon_hover.svg",
                BoardToolbar.class);

        boardButton = new JButton();
        boardButton.setIcon(boardIcon);
        boardButton.setRolloverIcon(boardHoverIcon);
        // With no painted border, no filled content area and an empty border, only the icon is
        // drawn, inside a 16 by 16 area; the other buttons repeat this styling.
        boardButton.setBorderPainted(false);
        boardButton.setContentAreaFilled(false);
        boardButton.setPreferredSize(new Dimension(16, 16));
        boardButton.setSize(new Dimension(16, 16));
        boardButton.setBorder(JBUI.Borders.empty());
        // The listener keeps the TaskGroup passed to the constructor, so the button always opens
        // that group even if the column view later shows another project.
        boardButton.addActionListener(new OpenBoardListener(taskGroup));
        boardButton.setToolTipText(MessageBundle.getMessage("solletro.toolbartooltip.boardicon"));
        toolbarPanel.add(boardButton);

        Icon taskAddIcon = IconManager.getInstance().getIcon("/images/taskaddicon.svg",
                BoardToolbar.class);
        Icon taskAddHoverIcon = IconManager.getInstance().getIcon("/images/taskaddicon_hover.svg",
                BoardToolbar.class);

        taskAddButton = new JButton();
        taskAddButton.setIcon(taskAddIcon);
        taskAddButton.setRolloverIcon(taskAddHoverIcon);
        taskAddButton.setBorderPainted(false);
        taskAddButton.setContentAreaFilled(false);
        taskAddButton.setPreferredSize(new Dimension(16, 16));
        taskAddButton.setSize(new Dimension(16, 16));
        taskAddButton.setBorder(JBUI.Borders.empty());
        // Unlike the other listeners, this one gets no group; it looks up the current project
        // through columnView each time it is clicked.
        taskAddButton.addActionListener(new TaskAddListener());
        taskAddButton.setToolTipText(MessageBundle.getMessage("solletro.toolbartooltip.taskaddicon"));
        toolbarPanel.add(taskAddButton);

        Icon refreshIcon = IconManager.getInstance().getIcon("/images/refreshaddicon.svg",
                BoardToolbar.class);
        Icon refreshHoverIcon = IconManager.getInstance().getIcon("/images/refreshaddicon_hover.svg",
                BoardToolbar.class);

        refreshButton = new JButton();
        refreshButton.setIcon(refreshIcon);
        refreshButton.setRolloverIcon(refreshHoverIcon);
        refreshButton.setBorderPainted(false);
        refreshButton.setContentAreaFilled(false);
        refreshButton.setPreferredSize(new Dimension(16, 16));
        refreshButton.setSize(new Dimension(16, 16));
        refreshButton.setBorder(JBUI.Borders.empty());
        refreshButton.addActionListener(new RefreshListener(taskGroup));
        refreshButton.setToolTipText(MessageBundle.getMessage("solletro.toolbartooltip.refresh"));
        toolbarPanel.add(refreshButton);

        Icon filterIcon = IconManager.getInstance().getIcon("/images/taskfiltering.svg",
                BoardToolbar.class);
        Icon filterSelectedIcon = IconManager.getInstance().getIcon("/images/taskfiltering_sel.svg",
                BoardToolbar.class);
        Icon filterHoverIcon = IconManager.getInstance().getIcon("/images/taskfiltering_hover.svg",
                BoardToolbar.class);

        // A toggle button keeps its pressed state, and the selected icon is shown for as long as
        // filtering is switched on.
        filterButton = new JToggleButton();
        filterButton.setIcon(filterIcon);
        filterButton.setSelectedIcon(filterSelectedIcon);
        filterButton.setRolloverIcon(filterHoverIcon);
        filterButton.setBorderPainted(false);
        filterButton.setContentAreaFilled(false);
        filterButton.setPreferredSize(new Dimension(16, 16));
        filterButton.setSize(new Dimension(16, 16));
        filterButton.setBorder(JBUI.Borders.empty());
        filterButton.setToolTipText(MessageBundle.getMessage("solletro.toolbartooltip.filtering"));
        toolbarPanel.add(filterButton);
        // JToggleButton changes its selection before it fires the action, so isSelected here is
        // the new state: a press that selects the button shows the filter panel, and the next
        // press hides it.
        filterButton.addActionListener(e -> {
            if (filterButton.isSelected()) {
                filterPanel.display();

            } else {
                filterPanel.dismiss();
            }
        });

        Icon compactIcon = IconManager.getInstance().getIcon("/images/compacttask.svg",
                BoardToolbar.class);
        Icon compactSelectedIcon = IconManager.getInstance().getIcon("/images/compacttask_sel.svg",
                BoardToolbar.class);
        Icon compactHoverIcon = IconManager.getInstance().getIcon("/images/compacttask_hover.svg",
                BoardToolbar.class);

        compactButton = new JToggleButton();
        compactButton.setIcon(compactIcon);
        compactButton.setSelectedIcon(compactSelectedIcon);
        compactButton.setRolloverIcon(compactHoverIcon);
        compactButton.setBorderPainted(false);
        compactButton.setContentAreaFilled(false);
        compactButton.setPreferredSize(new Dimension(16, 16));
        compactButton.setSize(new Dimension(16, 16));
        compactButton.setBorder(JBUI.Borders.empty());
        compactButton.setToolTipText(MessageBundle.getMessage("solletro.toolbartooltip.compactview"));
        toolbarPanel.add(compactButton);
        // This follows the same toggle rule as the filter button: selected sets COMPACT, cleared
        // sets FULL, so the mode always follows the button's current state.
        compactButton.addActionListener(e -> {
            if (compactButton.isSelected()) {
                columnView.setDisplayMode(BoardViews.ViewMode.COMPACT);
            } else {
                columnView.setDisplayMode(BoardViews.ViewMode.FULL);
            }
        });
    }

    /**
     * Each click builds a fresh BoardWindow for the stored group and keeps it in the outer
     * boardWindow field.
     */
    class OpenBoardListener implements ActionListener {

        private TaskGroup taskGroup;

        public OpenBoardListener(TaskGroup taskGroup) {
            this.taskGroup = taskGroup;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            boardWindow = new BoardWindow(taskGroup);
            boardWindow.show(false);
        }
    }

    /**
     * Adds a task only after the project's task files pass validation; otherwise it sends the user
     * down the missing-files path instead.
     */
    class TaskAddListener implements ActionListener {

        public TaskAddListener() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            // Validation runs on every click, before anything changes, so a task is never added to
            // a project whose files fail the check.
            PriorityCalculator.ValidationResult validationResult =
                    PriorityCalculator.validate(columnView.getTasksListModel().getCurrentProject());
            if (PriorityCalculator.ValidationResult.CORRECT == validationResult) {
                try {
                    // Both exception types go to the same handler: a warning is shown, then the
                    // task list model is reloaded after the failed add.
                    columnView.addTask(true);
                } catch (DuplicateTopicException | TaskException ex) {
                    TaskDialogs.showWarning("structurenonconsistent");
                    columnView.getTasksListModel().reload();
                }
            } else {
                // Any result other than CORRECT is passed on with the project, so the dialog code
                // can decide which task files to create.
                TaskDialogs.createMissingTaskFiles(validationResult,
                        columnView.getTasksListModel().getCurrentProject());
            }
        }
    }

    /**
     * Keeps the TaskGroup given at construction; a refresh always reloads that group as a whole.
     */
    class RefreshListener implements ActionListener {

        private TaskGroup taskGroup;

        public RefreshListener(TaskGroup taskGroup) {
            this.taskGroup = taskGroup;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            this.taskGroup.reload();
        }
    }
}
