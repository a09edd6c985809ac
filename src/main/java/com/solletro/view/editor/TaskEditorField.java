/*
 * Shows a plain-text IntelliJ editor field for a task description and keeps it in sync with a task
 * model property. Text stored in the model is escaped: the separators ':', ';', '-' and '#' are
 * prefixed with a backslash, and each line break except the last is preceded by a backslash. The
 * field shows the unescaped form. The initial text comes from taskModel.getTaskDescription through
 * InitialTextCustomization. Each later edit is escaped again and written through
 * ChangeProcessor.addPendingChange by invoking propertyName reflectively. setText disables that
 * write-back so programmatic updates do not loop into the model.
 */
package com.solletro.view.editor;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.ui.AdditionalPageAtBottomEditorCustomization;
import com.intellij.ui.EditorCustomization;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.EditorTextFieldProvider;
import com.intellij.ui.SoftWrapsEditorCustomization;
import com.solletro.common.MessageBundle;
import com.solletro.common.PluginLogger;
import com.solletro.common.ProgressRunner;
import com.solletro.taskfile.modifiers.ChangeProcessor;
import com.solletro.model.data.TaskModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;

import lombok.Setter;

import org.jetbrains.annotations.NotNull;

public class TaskEditorField {

    @NotNull
    private final EditorTextField editor;
    private final JPanel panel;

    @Setter
    TaskModel taskModel;
    /**
     * Starts as false so that edits made while the editor is being built are not written to the
     * model. The constructor sets it to true only after the listener is bound.
     */
    boolean listenerEnabled;
    String propertyName;
    Class valueType;
    Long[] sourceIds;

    public TaskEditorField(TaskModel taskModel, String propertyName, Class valueType, Long... sourceIds) {
        this.sourceIds = sourceIds;
        this.taskModel = taskModel;
        this.propertyName = propertyName;
        this.valueType = valueType;
        Set<EditorCustomization> editorCustomizations = new HashSet<>();
        editorCustomizations.add(SoftWrapsEditorCustomization.ENABLED);
        editorCustomizations.add(AdditionalPageAtBottomEditorCustomization.DISABLED);
        editorCustomizations.add(new InitialTextCustomization(unescapeLineBreaks(unescapeSeparators(taskModel.getTaskDescription()))));
        this.editor = EditorTextFieldProvider.getInstance().getEditorField(FileTypes.PLAIN_TEXT.getLanguage(), taskModel.getProject() ,editorCustomizations);
        this.editor.setPlaceholder(MessageBundle.getMessage("solletro.placeholder.note"));
        this.editor.setShowPlaceholderWhenFocused(true);
        this.editor.setFontInheritedFromLAF(false);
        this.panel = new JPanel(new BorderLayout());
        this.panel.add(editor, BorderLayout.CENTER);
        bindDocumentListener();
        this.listenerEnabled = true;

    }

    public Component getComponent() {
        return this.panel;
    }

    public void setText(final String text) {
        this.listenerEnabled = false;
        // The editor update runs through ProgressRunner with the parent's current project. The
        // flag is restored right after that call returns.
        ProgressRunner.runWriteIfActive(this.taskModel.getParent().getCurrentProject(), () -> editor.setText(unescapeLineBreaks(unescapeSeparators(text))));
        this.listenerEnabled = true;
    }

    public String getText() {
        // Returns the display form the editor holds, rather than the escaped form kept in the
        // model.
        return editor.getText();
    }

    private void bindDocumentListener() {
        editor.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void documentChanged(DocumentEvent event) {
                if (listenerEnabled) {
                    // Separators are escaped first and line breaks second. That keeps the added
                    // line-break backslashes from being escaped again as separators.
                    final String text = escapeLineBreaks(escapeSeparators(event.getDocument().getText()));
                    ChangeProcessor.addPendingChange(taskModel, (task) -> {
                        try {
                            taskModel.getClass().getMethod(propertyName, valueType).invoke(taskModel, text);
                        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                            PluginLogger.logWarn("Cannot execute change on task model!", e);
                        }
                    }, sourceIds);
                }
            }
        });
    }

    public void setEnabledListener(boolean listenerEnabled) {
        this.listenerEnabled = listenerEnabled;
    }

    static String escapeSeparators(String unescapedText) {
        // Example: "a:b-c" becomes "a\:b\-c". Existing backslashes are not doubled.
        return unescapedText.replace(":", "\\:").replace(";", "\\;").replace("-", "\\-").replace("#", "\\#");
    }

    static String unescapeSeparators(String escapedText) {
        return escapedText.replace("\\:", ":").replace("\\;", ";").replace("\\-", "-").replace("\\#", "#");
    }

    static String escapeLineBreaks(String unescapedText) {
        // The pattern accepts both "\n" and "\r\n", and every break becomes a backslash followed
        // by "\n". split drops trailing empty strings, so trailing line breaks are lost:
        // "a\r\nb\n" becomes "a\" + "\n" + "b".
        String[] lines = unescapedText.split("\r{0,1}\n");
        // Happens only when the text consists of nothing but line breaks, and that text is
        // returned as it is. An empty string splits into one empty element and gives "".
        if (lines.length < 1) {
            return unescapedText;
        }
        StringBuilder sb = new StringBuilder();
        final int maxIndex = lines.length - 1;
        int index = 0;
        for (String line : lines) {
            if (index < maxIndex) {
                sb.append(line).append("\\").append("\n");
            } else {
                sb.append(line);
            }
            index ++;
        }
        return sb.toString();
    }

    static String unescapeLineBreaks(String escapedText) {
        // Splits on an optional backslash followed by "\n", so escaped and unescaped breaks both
        // become plain "\n". For example, "a\" + "\n" + "b" becomes "a\nb". Trailing breaks are
        // dropped here too.
        String[] lines = escapedText.split("\\\\{0,1}\\n");
        if (lines.length < 1) {
            return escapedText;
        }
        StringBuilder sb = new StringBuilder();
        final int maxIndex = lines.length - 1;
        int index = 0;
        for (String line : lines) {
            if (index < maxIndex) {
                sb.append(line).append("\n");
            } else {
                sb.append(line);
            }
            index ++;
        }
        return sb.toString();
    }

    /**
     * Editor customization that loads the initial text, already in display form, into the
     * editor's document, inside a write command for that editor's project.
     */
    static class InitialTextCustomization implements EditorCustomization {
        private final String text;

        public InitialTextCustomization(String text) {
            this.text = text;
        }

        public void customize(@NotNull final EditorEx editorEx) {
            final DocumentEx document = editorEx.getDocument();
            WriteCommandAction.runWriteCommandAction(editorEx.getProject(), () -> document.setText(this.text));
        }
    }
}
