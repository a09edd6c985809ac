/*
 * Builds the tool-window content for a TaskGroup: a ToolbarColumnView wrapped in a scroll pane,
 * with a FilterPanel and a BoardToolbar stacked above it in a GroupLayout. Construction order
 * matters, since the filter panel and the toolbar both take tasksPanel, and the toolbar also takes
 * the filter panel.
 */
package com.solletro.view;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.JBUI;
import com.solletro.model.data.TaskGroup;
import com.solletro.view.column.ToolbarColumnView;
import com.solletro.ui.filter.FilterPanel;
import com.solletro.ui.toolbar.BoardToolbar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lombok.Getter;

public class BoardContainer {

    @Getter
    private final JPanel contentPanel;
    @Getter
    private final JBScrollPane scrollPane;
    @Getter
    private final ToolbarColumnView tasksPanel;
    @Getter
    private final BoardToolbar topToolbarPanel;
    private final FilterPanel sidePanel;

    public BoardContainer(ToolWindow toolWindow, TaskGroup taskGroup) {
        contentPanel = new JPanel();
        GroupLayout contentLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentLayout);

        tasksPanel = new ToolbarColumnView(taskGroup);

        sidePanel = new FilterPanel(tasksPanel);

        topToolbarPanel = new BoardToolbar(tasksPanel, taskGroup, this.sidePanel);

        toolWindow.getComponent().setPreferredSize(new Dimension(10, 10));

        // The vertical bar always shows and the horizontal one never does, so task content must
        // fit the width.
        scrollPane = new JBScrollPane(tasksPanel, JBScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JBScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
            // Always returns a 10-pixel right inset, scaled by JBUI, whatever the border; with the
            // overlapping scroll bar set below, this keeps a margin on the right of the content.
            @Override
            public Insets getInsets() {
                return JBUI.insetsRight(10);
            }
        };
        scrollPane.setBorder(JBUI.Borders.empty());
        scrollPane.setOverlappingScrollBar(true);

        // Horizontally each component sits in its own leading-aligned group followed by a related
        // gap, so all three start at the left edge.
        contentLayout.setHorizontalGroup(contentLayout.createParallelGroup()
                .addGroup(GroupLayout.Alignment.LEADING, contentLayout.createSequentialGroup()
                        .addComponent(topToolbarPanel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                .addGroup(GroupLayout.Alignment.LEADING, contentLayout.createSequentialGroup()
                        .addComponent(sidePanel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                .addGroup(GroupLayout.Alignment.LEADING, contentLayout.createSequentialGroup()
                        .addComponent(scrollPane)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)));

        // Vertically they are stacked as toolbar, filter and tasks with no gaps, in the same order
        // as above.
        contentLayout.setVerticalGroup(contentLayout.createSequentialGroup()
                .addComponent(topToolbarPanel)
                .addComponent(sidePanel)
                .addComponent(scrollPane)
        );

        contentLayout.linkSize(SwingConstants.VERTICAL, new Component[]{topToolbarPanel});
        contentLayout.linkSize(SwingConstants.VERTICAL, new Component[]{sidePanel});
    }
}
