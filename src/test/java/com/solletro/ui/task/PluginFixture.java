/*
 * Opens a project directory through the launcher, as the IDE would, and gives the job tests the
 * Swing components, the dialogs shown and the files on disk.
 */
package com.solletro.ui.task;

import com.intellij.openapi.ui.Messages;
import com.solletro.common.MessageBundle;
import com.solletro.model.TransferableModel;
import com.solletro.taskfile.modifiers.ChangeProcessor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import launcher.PluginLauncher;

/**
 * Drives the plugin in Swing tests: open installs a Messages hook that records each dialog text
 * and answers with answer, launches the project directory, and waits for the event queue to
 * settle. Tests then act on the event dispatch thread through edt or process, look components up
 * with find and its helpers, and check the files with read. Work reaches that thread through
 * invokeAndWait, which throws when called on it, so edt, flush, process, waitForFilter and close
 * must be called from the test thread. close disposes the frame and then removes the hook.
 */
final class PluginFixture implements AutoCloseable {
    /**
     * Open lists task-3 before task-1, out of number order, and the Done and Cancelled sections
     * are empty.
     */
    static final String MAIN_FILE = "# Task list\n\n## Open\n\n- task-3: Write docs\n- task-1: Fix login\n\n"
            + "## In-progress\n\n- task-2: Review\n\n## Done\n\n## Cancelled\n\n";

    final Path dir;
    final List<String> dialogs = new ArrayList<>();
    /**
     * Every dialog returns this value, so a test sets it before the action that shows a dialog;
     * until then dialogs get OK.
     */
    int answer = Messages.OK;
    PluginLauncher launcher;

    private PluginFixture(Path dir) {
        this.dir = dir;
    }

    /**
     * Writes tasklist.md and the files of tasks 1 to 3, as in JOBS.md.
     */
    static void writeTasks(Path dir) throws IOException {
        // The tasklist folder must exist before the task files are written into it.
        Files.createDirectories(dir.resolve("tasklist"));
        Files.writeString(dir.resolve("tasklist.md"), MAIN_FILE);
        // task-1's note goes on over an indented second line, task-2's time left has no unit, and
        // task-3 leaves every field empty.
        Files.writeString(dir.resolve("tasklist/task-1.md"),
                "# Fix login\n\n- Note: first line\n  second line\n- Assigned to: Bob\n- Time left: 2h 30m\n- Tags: ui, bug\n");
        Files.writeString(dir.resolve("tasklist/task-2.md"),
                "# Review\n\n- Note: check\n- Assigned to: Ann\n- Time left: 5\n- Tags: review\n");
        Files.writeString(dir.resolve("tasklist/task-3.md"),
                "# Write docs\n\n- Note: \n- Assigned to: \n- Time left: \n- Tags: \n");
    }

    static PluginFixture open(Path dir) throws Exception {
        PluginFixture fixture = new PluginFixture(dir);
        // The hook is installed before the launcher opens the project, so dialogs shown while it
        // opens are recorded as well.
        Messages.setTestDialog(message -> {
            fixture.dialogs.add(message);
            return fixture.answer;
        });
        fixture.launcher = PluginLauncher.open(dir);
        fixture.flush();
        return fixture;
    }

    String read(String file) throws IOException {
        return Files.readString(dir.resolve(file));
    }

    void edt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
        flush();
    }

    void flush() throws Exception {
        // The first call returns once everything queued so far has run; the second also waits for
        // events those handlers posted in turn, such as invokeLater calls.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * One tick of the change processor, then the writes it queued.
     */
    void process() throws Exception {
        edt(() -> ChangeProcessor.processPendingChanges(null));
    }

    Container toolWindow() {
        return launcher.getToolWindow().getComponent();
    }

    List<TaskView> cards(Container root) {
        return find(root, TaskView.class);
    }

    List<Integer> numbers(Container root) {
        return cards(root).stream().map(card -> card.getTaskModel().getTaskNumber()).toList();
    }

    /**
     * Depth-first, each parent before its children, in getComponents order; a match is still
     * searched, so components nested inside a match are found too.
     */
    static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /**
     * Replaces the field's text as a user typing over a selection does.
     */
    static void type(JTextComponent field, String text) {
        // On an empty field the selection is empty, so the text is simply inserted.
        field.selectAll();
        field.replaceSelection(text);
    }

    /**
     * A drop of the dragged card, as AWT hands it to a drop target.
     */
    static DropTargetDropEvent dropOf(TaskView dragged) {
        // Targets the dragged card's own drop target at (0, 0), with move as both the offered
        // action and the chosen one.
        return new DropTargetDropEvent(dragged.getDropTarget().getDropTargetContext(), new Point(),
                DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
            @Override
            public Transferable getTransferable() {
                // Hands over the dragged card's model directly instead of reading data through the
                // drop target context.
                return new TransferableModel<>(dragged.getTaskModel(), dragged);
            }

            @Override
            public void dropComplete(boolean success) {
            }
        };
    }

    /**
     * Lets the filter panels' 500 ms timers apply what was typed.
     */
    void waitForFilter() throws Exception {
        // 700 ms is the 500 ms delay plus 200 ms of slack; flush then runs whatever the timer
        // events queued.
        Thread.sleep(700);
        flush();
    }

    static AbstractButton button(Container root, String tooltipKey) {
        // The key is resolved through the message bundle; the first button in find order whose
        // tooltip equals that text is returned, and NoSuchElementException is thrown if there is
        // none.
        String tooltip = MessageBundle.getMessage(tooltipKey);
        return find(root, AbstractButton.class).stream()
                .filter(button -> tooltip.equals(button.getToolTipText())).findFirst().orElseThrow();
    }

    static Frame frame(String title) {
        // Of the showing frames with this exact title, reduce keeps the last one in getFrames
        // order; if there is none, NoSuchElementException is thrown.
        return Arrays.stream(Frame.getFrames()).filter(frame -> frame.isShowing() && title.equals(frame.getTitle()))
                .reduce((first, second) -> second).orElseThrow();
    }

    @Override
    public void close() throws Exception {
        edt(() -> launcher.getFrame().dispose());
        // Cleared after the frame is disposed, so a later test's dialogs are neither answered nor
        // recorded by this fixture.
        Messages.setTestDialog(null);
    }
}
