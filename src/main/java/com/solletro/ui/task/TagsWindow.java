/*
 * An undecorated frame with one labelled TaskTextField that edits a task's tags. The field is
 * given the setter name "setTags", List.class, a converter from text to a tag list, and the host's
 * source and column ids. The window is built hidden and shifted away from the tags icon button. It
 * hides itself whenever it loses focus. updateTaskModel points the same window at another task.
 */
package com.solletro.ui.task;

import com.intellij.ui.PopupBorder;
import com.intellij.util.ui.JBUI;
import com.solletro.common.MessageBundle;
import com.solletro.model.ModelUtils;
import com.solletro.model.data.TaskModel;
import com.solletro.view.editor.TaskTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lombok.Getter;

/**
 * Small window used to display the tags text field, positioned relative to the tag icon.
 */
public class TagsWindow extends JFrame {

    @Getter
    private TaskTextField tagsField;
    private JPanel contentPanel;

    /**
     * Creates a new instance of {@link TagsWindow}.
     *
     * @param host the task view whose tags are edited
     */
    public TagsWindow(TaskViewHost host) {
        setLayout(new BorderLayout());
        contentPanel = new JPanel();
        contentPanel.setBorder(JBUI.Borders.compound(
                PopupBorder.Factory.createColored(JBUI.CurrentTheme.Popup.borderColor(true))));
        // Tags are shown joined with ", ", and typed text is turned back into a list through
        // ModelUtils.convertTagsStringToList. For example, tags [a, b] appear as "a, b".
        tagsField = new TaskTextField(25, host.getTaskModel(), "setTags", List.class,
                o -> ModelUtils.convertTagsStringToList((String)o), host.getSourceId(), host.getColumnSourceId());
        tagsField.setText(String.join(", ", host.getTaskModel().getTags()));
        tagsField.setEditable(true);
        tagsField.setCaretPosition(0);
        contentPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        contentPanel.add(new JLabel(MessageBundle.getMessage("solletro.tagswindow.label")));
        contentPanel.add(tagsField);
        this.add(contentPanel);
        setLocationRelativeTo(host.getTagsIconButton());
        // The window has no size before pack, so setLocationRelativeTo puts its top-left corner at
        // the icon button's center. This shift then places that corner 250 px left of and 50 px
        // above the center.
        setLocation(getX() - 250, getY() - 50);
        setUndecorated(true);
        tagsField.setOpaque(false);
        this.pack();
        // The window stays hidden until a caller shows it.
        setVisible(false);
        this.addWindowFocusListener(new FocusLossListener(this));
    }

    /**
     * Lets one window be reused for another task by rebinding the field's model and replacing the
     * shown text with that task's tags.
     */
    public void updateTaskModel(TaskModel taskModel) {
        tagsField.setTaskModel(taskModel);
        tagsField.setText(String.join(", ", taskModel.getTags()));
    }

    class FocusLossListener implements WindowFocusListener {

        private TagsWindow owner;

        public FocusLossListener(TagsWindow owner) {
            this.owner = owner;
        }

        @Override
        public void windowGainedFocus(WindowEvent e) {
        }

        @Override
        public void windowLostFocus(WindowEvent e) {
            // The window is hidden rather than disposed, so it can be shown again after
            // updateTaskModel.
            owner.setVisible(false);
        }
    }
}
