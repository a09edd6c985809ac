/*
 * Provides a combo box that writes each newly selected item into a task model property through
 * reflection. The selection is first passed through the converter, then handed to
 * ChangeProcessor.addPendingChange together with the source ids. Programmatic selections can skip this
 * write by going through setSelectedItemDisabledListener or by turning the listener flag off.
 */
package com.solletro.view.editor;

import com.intellij.openapi.ui.ComboBox;
import com.solletro.common.PluginLogger;
import com.solletro.taskfile.modifiers.ChangeProcessor;
import com.solletro.model.data.TaskModel;

import java.awt.event.ItemEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Function;

import lombok.Getter;
import lombok.Setter;

public class TaskComboBox<T> extends ComboBox<T> {

    @Getter
    @Setter
    private TaskModel taskModel;
    /**
     * When false, selection events are ignored and the model is not written.
     */
    private boolean listenerEnabled = true;
    private String propertyName;
    private Class valueType;
    private Function converter;
    private Long[] sourceIds;

    public TaskComboBox(TaskModel taskModel, String propertyName, Class valueType, Function converter, Long... sourceIds) {
        this.sourceIds = sourceIds;
        this.taskModel = taskModel;
        this.propertyName = propertyName;
        this.valueType = valueType;
        this.converter = converter;
        installItemListener();
    }

    /**
     * Wrapper method for the superclass one that temporarily disables the item state change listener
     */
    public void setSelectedItemDisabledListener(final Object valueToSet) {
        this.listenerEnabled = false;
        super.setSelectedItem(valueToSet);
        // The flag is always left true afterwards, even if it was false before the call.
        this.listenerEnabled = true;
    }

    public void applyValue(final Object value) {
        ChangeProcessor.addPendingChange(this.taskModel, (task) -> {
            try {
                // propertyName is looked up as a public method taking exactly valueType and is
                // called with value. The task argument of the lambda is ignored, so the target is
                // always this combo box's own taskModel. A missing method, an access failure or a
                // method that throws is only logged.
                this.taskModel.getClass().getMethod(this.propertyName, valueType).invoke(this.taskModel, value);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                PluginLogger.logWarn("Cannot execute change on task model!", e);
            }
        }, this.sourceIds);
    }

    private void installItemListener () {
        this.addItemListener((event) -> {
            // A change of selection fires DESELECTED for the old item and SELECTED for the new
            // one. Checking for SELECTED means the model is written once per change.
            if (event.getStateChange() == ItemEvent.SELECTED && this.listenerEnabled) {
                applyValue(converter.apply(event.getItem()));
            }
        });
    }

    public void setEnabledListener(boolean listenerEnabled) {
        this.listenerEnabled = listenerEnabled;
    }
}
