/*
 * Wraps the embedded IntelliJ editor so that every document edit writes the full text into a task
 * model property through reflection and ChangeProcessor.addPendingChange. setText replaces the text
 * without writing it back, while setTextDirect goes through the listener and so does update the
 * model.
 */
package com.solletro.view.editor;

import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.solletro.common.PluginLogger;
import com.solletro.taskfile.modifiers.ChangeProcessor;
import com.solletro.model.data.TaskModel;

import java.lang.reflect.InvocationTargetException;

import lombok.Setter;

public class TaskTextEditor extends EmbeddedEditor {

    @Setter
    TaskModel taskModel;
    /**
     * Read inside the document listener and cleared around programmatic updates. It is not
     * synchronized, so it relies on all changes happening on one thread.
     */
    boolean listenerEnabled = true;
    String propertyName;
    Class valueType;
    Long[] sourceIds;

    public TaskTextEditor(TaskModel taskModel, String propertyName, Class valueType, Long... sourceIds) {
        this.sourceIds = sourceIds;
        this.taskModel = taskModel;
        this.propertyName = propertyName;
        this.valueType = valueType;
        bindDocumentListener();
    }

    @Override
    public void setText(String text) {
        this.listenerEnabled = false;
        super.setText(text);
        // Re-enabled unconditionally, which overrides any earlier setEnabledListener(false).
        this.listenerEnabled = true;
    }

    void setTextDirect(String text) {
        // Leaves the flag untouched, so the listener forwards this text to the model when enabled.
        super.setText(text);
    }

    private void bindDocumentListener() {
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void documentChanged(DocumentEvent event) {
                if (listenerEnabled) {
                    // The whole current text is captured before the change is queued, and it is
                    // passed unconverted as a String.
                    final String text = event.getDocument().getText();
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

    @Override
    public String getText() {
        return super.getText();
    }

    public void setEnabledListener(boolean listenerEnabled) {
        this.listenerEnabled = listenerEnabled;
    }
}
