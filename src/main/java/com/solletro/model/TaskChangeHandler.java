/*
 * Single-method callback that receives the updated TaskModel each time a change is reported.
 */
package com.solletro.model;

import com.solletro.model.data.TaskModel;

public interface TaskChangeHandler {
    /**
     * Callback method to be executed on model change event.
     *
     * @param newModelData - updated model data
     */
    void executeChange(TaskModel newModelData);

}
