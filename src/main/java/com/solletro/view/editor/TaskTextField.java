/*
 * Provides a Swing text field that, on every document change, converts its full text and writes
 * the result into a task model property. The write goes through a reflective call to a method
 * named propertyName that takes valueType, passed to ChangeProcessor.addPendingChange along with the
 * source ids. Constructors differ only in column count, converter and value type. Without a
 * converter the text is passed through unchanged, and without a value type it defaults to String.
 * setText suppresses the write-back, while setTextDirect does not.
 */
package com.solletro.view.editor;

import com.solletro.common.PluginLogger;
import com.solletro.taskfile.modifiers.ChangeProcessor;
import com.solletro.model.data.TaskModel;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Function;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;

import lombok.Setter;

/**
 * A text field that writes its converted content into a property of the task model
 */
public class TaskTextField extends JTextField {

    @Setter
    TaskModel taskModel;
    boolean listenerEnabled = true;
    String propertyName;
    Function converter;
    /**
     * The parameter type used when looking up the model method. The converter's output must fit
     * it, or the reflective call fails and is only logged.
     */
    Class valueType = String.class;
    Long[] sourceIds;

    public TaskTextField(int columns, TaskModel taskModel, String propertyName, Long... sourceIds) {
        super(columns);
        this.sourceIds = sourceIds;
        configure(taskModel, propertyName, o -> o);
    }

    /**
     * Constructs a new TaskTextField
     */
    public TaskTextField(TaskModel taskModel, String propertyName, Long... sourceIds) {
        // The no-argument JTextField constructor is used implicitly here, so no column count is
        // set.
        this.sourceIds = sourceIds;
        configure(taskModel, propertyName, o -> o);
    }

    public TaskTextField(TaskModel taskModel, String propertyName, Function converter, Long... sourceIds) {
        this.sourceIds = sourceIds;
        configure(taskModel, propertyName, converter);
    }

    public TaskTextField(int columns, TaskModel taskModel, String propertyName, Function converter, Long... sourceIds) {
        super(columns);
        this.sourceIds = sourceIds;
        configure(taskModel, propertyName, converter);
    }

    public TaskTextField(TaskModel taskModel, String propertyName, Class valueType, Function converter, Long... sourceIds) {
        this.sourceIds = sourceIds;
        configure(taskModel, propertyName, converter);
        // Set after configure has bound the listener. That is still in time, because the listener
        // reads valueType only when an edit arrives.
        this.valueType = valueType;
    }

    public TaskTextField(int columns, TaskModel taskModel, String propertyName, Class valueType, Function converter, Long... sourceIds) {
        super(columns);
        this.sourceIds = sourceIds;
        configure(taskModel, propertyName, converter);
        this.valueType = valueType;
    }


    @Override
    public void setText(String text) {
        this.listenerEnabled = false;
        super.setText(text);
        // Always ends with the listener enabled, whatever its state was before.
        this.listenerEnabled = true;
    }

    void setTextDirect(String text) {
        super.setText(text);
    }



    private void configure(TaskModel taskModel, String propertyName, Function converter) {
        this.taskModel = taskModel;
        this.propertyName = propertyName;
        this.converter = converter;
        bindDocumentListener();
    }

    private void bindDocumentListener() {
        this.getDocument().addDocumentListener(new DocumentChangeAdapter() {
            @Override
            public void onDocumentChanged(DocumentEvent event) {
                if (listenerEnabled) {
                    Object dataToSet;
                    try {
                        // Reads the entire text from offset 0 to the current length, so every
                        // single-character edit resends the whole value. If the read fails, the
                        // event is dropped without touching the model.
                        dataToSet = converter.apply(event.getDocument().getText(0, event.getDocument().getLength()));
                    } catch (BadLocationException e) {
                        PluginLogger.logWarn("Cannot retrieve data from document!", e);
                        return;
                    }
                    ChangeProcessor.addPendingChange(taskModel, (task) -> {
                        try {
                            // dataToSet is captured when the change is queued, and the lambda's
                            // task parameter is not used. A failed lookup or call is only logged,
                            // so the field and the model can diverge silently.
                            taskModel.getClass().getMethod(propertyName, valueType).invoke(taskModel, dataToSet);
                        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                            PluginLogger.logWarn("Cannot execute change on task model!", e);
                        }
                    }, sourceIds);
                }
            }
        });
    }

    /**
     * Lets a caller suppress model writes across several edits. Note that setText always turns the
     * flag back on.
     */
    public void setEnabledListener(boolean listenerEnabled) {
        this.listenerEnabled = listenerEnabled;
    }
}
