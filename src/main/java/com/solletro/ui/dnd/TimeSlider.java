/*
 * A slider that picks a task's estimate from a fixed list of options. It uses the point options
 * when the task's estimate is in points and the duration options otherwise. Moving the knob writes
 * a new estimate into the task, copies it into the owning card's time field and pushes the update
 * under the card's source id. Loading a task moves the knob to the option range that matches its
 * current estimate.
 */
package com.solletro.ui.dnd;

import com.solletro.model.ModelUtils;
import com.solletro.model.data.DurationRange;
import com.solletro.model.data.Estimate;
import com.solletro.model.data.IntegerRange;
import com.solletro.model.data.TaskModel;
import com.solletro.ui.task.TaskCard;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TimeSlider extends JSlider {

	TaskModel taskModel;
	TaskCard owner;
	private ChangeHandler listener;

	public TimeSlider(TaskCard owner, TaskModel taskModel) {

		this.owner = owner;
		this.taskModel = taskModel;
		listener = new ChangeHandler();
		if (this.taskModel.getTaskTime().isPoint()) {
			setMaximum(Estimate.POINT_OPTIONS.size() - 1);
		} else {
			setMaximum(Estimate.DURATION_OPTIONS.size() - 1);
		}
		// The value is set before the listener is added, so the starting position is not written
		// back to the task.
		setValue(indexOfTime(this.taskModel.getTaskTime()));
		addChangeListener(listener);
	}

	/**
	 * Returns the index of the first range that holds the remaining amount. A value in the second
	 * range gives 1, an undefined estimate gives 0, and a value with no matching range gives the
	 * range count.
	 */
	private int indexOfTime(Estimate time) {

		if (!time.isDefined()) {
			return 0;
		}
		int result = 0;
		if (time.isPoint()) {
			Integer pointValue = time.getPointsLeft();
			for (IntegerRange range : Estimate.POINT_RANGES) {
				if (range.matches(pointValue)) {
					return result;
				}
				result++;
			}
		} else {
			Duration timeValue = time.getTimeLeft();
			for (DurationRange range : Estimate.DURATION_RANGES) {
				if (range.matches(timeValue)) {
					return result;
				}
				result++;
			}
		}
		return result;
	}

	public synchronized void setTaskModel(TaskModel taskModel) {

		// The listener is muted while the knob follows the new task, so that move is not saved
		// back as an edit.
		listener.setDisabledChangeListener(true);
		this.taskModel = taskModel;
		// The options, and so the maximum, follow the new task's estimate kind.
		setMaximum((taskModel.getTaskTime().isPoint() ? Estimate.POINT_OPTIONS : Estimate.DURATION_OPTIONS).size() - 1);
		if (!taskModel.getTaskTime().isDefined()) {
			setValue(0);
			listener.setDisabledChangeListener(false);
			return;
		}
		setValue(indexOfTime(taskModel.getTaskTime()));
		listener.setDisabledChangeListener(false);
	}

	public void refresh() {

		// The listener is muted here too, so the knob follows the estimate without rewriting it.
		listener.setDisabledChangeListener(true);
		if (!taskModel.getTaskTime().isDefined()) {
			setValue(0);
			listener.setDisabledChangeListener(false);
			return;
		}
		setValue(indexOfTime(this.taskModel.getTaskTime()));
		listener.setDisabledChangeListener(false);
	}

	final class ChangeHandler implements ChangeListener {

		private boolean disabled = false;

		@Override
		public void stateChanged(ChangeEvent e) {

			if (disabled) {
				return;
			}
			if (taskModel.getTaskTime().isPoint()) {
				taskModel.setTaskTime(new Estimate(Duration.of(0, ChronoUnit.MINUTES), Estimate.POINT_OPTIONS.get(getValue()), true, true));
				owner.getTimeLeftInput().setText(Estimate.POINT_OPTIONS.get(getValue()).toString());
			} else {
				taskModel.setTaskTime(new Estimate(Estimate.DURATION_OPTIONS.get(getValue()), 0, false, true));
				owner.getTimeLeftInput().setText(
						ModelUtils.formatTaskTime(new Estimate(Estimate.DURATION_OPTIONS.get(getValue()), 0, false, true)));
			}
			taskModel.update(owner.getSourceId());
		}

		public void setDisabledChangeListener(boolean disabled) {

			this.disabled = disabled;
		}

		public boolean isDisabledChangeListener() {

			return disabled;
		}
	}
}
