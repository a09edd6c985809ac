/*
 * Brings an open Markdown task file in line with a TaskModel by walking the top-level children of
 * a MarkdownFile in document order. The first level-1 header is treated as the task title. Each
 * list is scanned for "key: value" attribute items, and items whose values differ from the model
 * are rewritten. Attributes flagged as changed but found in no list are then created in the first
 * list. The TaskDiff flags decide which attributes are looked at at all.
 */
package com.solletro.taskfile.modifiers.visitors;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.solletro.common.PluginLogger;
import com.solletro.taskfile.TaskFileConstants;
import com.solletro.taskfile.parsers.TaskDiff;
import com.solletro.model.ModelUtils;
import com.solletro.model.data.TaskModel;
import com.solletro.taskfile.modifiers.TaskPsiUtil;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;

import lombok.AllArgsConstructor;

import org.intellij.plugins.markdown.lang.psi.impl.MarkdownFile;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownHeader;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownList;
import org.jetbrains.annotations.NotNull;

@AllArgsConstructor
public class UpdateTaskVisitor extends PsiElementVisitor {
	/**
	 * Change flags that gate every update; an attribute whose flag is false is neither rewritten
	 * nor removed from the pending list.
	 */
	private TaskDiff changes;
	private TaskModel task;
	
	@Override
	public void visitElement(@NotNull PsiElement psiElement) {
		// Only a MarkdownFile is handled; any other element passed in is ignored, so the visitor
		// must be applied to the file itself.
		if (psiElement instanceof MarkdownFile) {
			PsiElement[] children = psiElement.getChildren();
			if (children.length == 0) {
				PluginLogger.logDebug("The MarkdownFile does not have any children!");
				return;
			}
			// One consumer is shared by all children so its headerSeen flag carries over from one
			// sibling to the next.
			ChildElementConsumer childProcessor = new ChildElementConsumer(task, changes);
			Arrays.stream(children).forEach(childProcessor);
			// Runs after every list is checked, so only attributes found in none get new items.
			childProcessor.applyRemainingAttributes(childProcessor.firstList, childProcessor.remainingAttributes);
		}
	}

	
	/**
	 * Stateful per-file handler and not reusable: after the first level-1 header, later headers
	 * are skipped.
	 */
	static final class ChildElementConsumer implements Consumer<PsiElement> {
		private boolean headerSeen = false;
		private TaskModel task;
		private TaskDiff changes;
		// attributes found in no list so far; those left once every list is checked are created
		// in the first list
		private List<String> remainingAttributes;
		private MarkdownList firstList;
		
		public ChildElementConsumer(TaskModel task, TaskDiff changes) {
			this.task = task;
			this.changes = changes;
			this.remainingAttributes = changes.describeChanges();
		}

		public void handleElement(PsiElement psiElement) {
			// Headers other than level 1, and every header after the title, fall through to the
			// list check below, which ignores them.
			if (!headerSeen && psiElement instanceof MarkdownHeader) {
				if (((MarkdownHeader) psiElement).getLevel() == 1) {
					if (changes.isDifferentTaskName()) {
						String headerText;
						// A header with no name counts as empty text, so a non-empty task name
						// still triggers a title update.
						if ((headerText = ((MarkdownHeader) psiElement).getName()) == null) {
							headerText = "";
						}
						if (!headerText.equals(task.getTaskName())) {
							TaskPsiUtil.updateTaskTitleInTaskFile(task, psiElement);
						}
					}
					headerSeen = true;
					return;
				}
			} 
			
			if (psiElement instanceof MarkdownList) {
				PsiElement[] children = psiElement.getChildren();
				if (firstList == null) {
					firstList = (MarkdownList) psiElement;
				}
				// An empty list skips the update pass, but pending attributes are still created in
				// it when it is the first list.
				if (children.length > 0) {				
					Arrays.stream(children).forEach((li) -> {
						PsiElement[] listItem = li.getChildren();
						if (listItem.length > 0) {
							PsiElement listItemContent = listItem[0];
							Matcher matcher = TaskFileConstants.getAttributePattern().matcher(listItemContent.getText());
							if (matcher.matches()) {
								// Keys are trimmed and lower-cased so that "Time Left" matches the
								// "time left" case in applyAttribute.
								String key = matcher.group(1).trim().toLowerCase();
								String value = matcher.group(2).trim();
								applyAttribute(key, value, listItem, remainingAttributes);
							}
						}
					});
				} 
			}
		}
		
		/**
		 * Names outside the four known attributes are silently ignored.
		 */
		private void applyRemainingAttributes(MarkdownList psiElement, List<String> remainingAttributes) {
			if (psiElement != null) remainingAttributes.stream().forEach((attribute) -> {
				switch(attribute) {
				case "note":
					TaskPsiUtil.createNote(task, psiElement);
					break;
				case "assigned to":
					TaskPsiUtil.createAssignedTo(task, psiElement);
					break;
				case "time left":
					TaskPsiUtil.createTimeLeft(task, psiElement);
					break;
				case "tags":
					TaskPsiUtil.createTags(task, psiElement);
					break;
				default:
					break;
				}
			});
		}

		/**
		 * Flow for one item. Write it only if the model value differs, then mark the key as
		 * handled whenever its flag is set. Example: flag set, the file says "2h", and the model
		 * formats to "2h". Nothing is written, but "time left" is removed from the pending list,
		 * so no duplicate item is created.
		 */
		private void applyAttribute(String key, String value, final PsiElement[] listItem, final List<String> remainingAttributes) {
			switch (key) {
			case "note": 
				if (changes.isDifferentTaskDescription()) {
					if (!task.getTaskDescription().equals(value)) {
						TaskPsiUtil.updateNote(task, listItem[0]);
					}
					remainingAttributes.remove("note");
				}
				break;
			case "time left":
				if (changes.isDifferentTaskTime()) {
					if (!ModelUtils.formatTaskTime(task.getTaskTime()).equals(value)) {
						// Point estimates are written as the bare remaining point count; time
						// estimates use the formatted duration.
						String timeLeftString = (task.getTaskTime().isPoint()) 
								? task.getTaskTime().getPointsLeft().toString() 
										: ModelUtils.formatTaskTime(task.getTaskTime());
						TaskPsiUtil.updateTime(task, listItem[0], timeLeftString);
					}
					remainingAttributes.remove("time left");
				}
				break;
			case "assigned to":
				if (changes.isDifferentAssignedTo()) {
					if (!task.getAssignedTo().equals(value)) {
						TaskPsiUtil.updateAssignedTo(task, listItem[0]);
					}
					remainingAttributes.remove("assigned to");
				}
				break;
			case "tags":
				if (changes.isDifferentTags()) {
					// Tags are compared as the model's list joined with ", ", the same form the
					// file value is matched against.
					if (!String.join(", ", task.getTags()).equals(value)) {
						TaskPsiUtil.updateTags(task, listItem[0]);
					}
					remainingAttributes.remove("tags");
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void accept(PsiElement t) {
			handleElement(t);
		}
		
	}
}
