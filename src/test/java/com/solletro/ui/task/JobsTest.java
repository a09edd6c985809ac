/*
 * One test per job of JOBS.md, each started the way a user starts it, on the components the
 * launcher shows, with the files on disk read back afterwards.
 */
package com.solletro.ui.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.ui.Messages;
import com.solletro.common.MessageBundle;
import com.solletro.events.TaskEvents;
import com.solletro.model.ModelUtils;
import com.solletro.model.filter.TaskFilter;
import com.solletro.taskfile.TaskTemplates;
import com.solletro.ui.dnd.TimeSlider;
import com.solletro.ui.filter.FilterPanel;
import com.solletro.ui.filter.QuickFilterPanel;
import com.solletro.view.column.ColumnDropPanel;

import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test writes its files into the temp directory dir and opens the plugin on it through
 * PluginFixture; try-with-resources closes the fixture after the asserts.
 */
class JobsTest {

    @TempDir
    Path dir;

    @Test
    void openToolWindowShowsOneCardPerTaskInStatusThenImportanceOrder() throws Exception {
        PluginFixture.writeTasks(dir);
        // Adds task-4 to Done without a task file, and the tool window is expected to show only
        // three cards.
        Files.writeString(dir.resolve("tasklist.md"), PluginFixture.MAIN_FILE.replace("## Done\n", "## Done\n\n- task-4: No file\n"));
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            assertEquals(List.of(3, 1, 2), plugin.numbers(plugin.toolWindow()));
            // Card index 1 is task 1, the second card in the order 3, 1, 2.
            TaskCard card = (TaskCard) plugin.cards(plugin.toolWindow()).get(1);
            assertEquals("Task #1", card.getTaskNumberLabel().getText());
            assertEquals("Fix login", card.getTaskNameInput().getText());
            assertEquals("Bob", card.getAssignedToInput().getText().trim());
            assertEquals("Open", card.getStatusComboBox().getSelectedItem());
            assertEquals("2h 30m", card.getTimeLeftInput().getText());
            // The slider sits at position 4 for the 2h 30m estimate; in the other tests, position
            // 5 gives 1d and position 9 gives 16d.
            assertEquals(4, PluginFixture.find(card, JSlider.class).get(0).getValue());
            // The editor shows the note without a trailing newline.
            assertEquals("first line\nsecond line", card.getDescriptionEditor().getText());
            // A points estimate appears as the bare number.
            assertEquals("5", ((TaskCard) plugin.cards(plugin.toolWindow()).get(2)).getTimeLeftInput().getText());
        }
    }

    @Test
    void addTaskWritesItsFileAndPutsItOnTop() throws Exception {
        PluginFixture.writeTasks(dir);
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            plugin.edt(() -> PluginFixture.button(plugin.toolWindow(), "solletro.toolbartooltip.taskaddicon").doClick());
            // The new task takes number 4, one past the highest, and is shown first.
            assertEquals(List.of(4, 3, 1, 2), plugin.numbers(plugin.toolWindow()));
            // The new task file holds the empty task template.
            assertEquals("# \n\n- Note: \n- Assigned to: \n- Time left: \n- Tags: \n", plugin.read("tasklist/task-4.md"));
            // In the main file, its line, with an empty title, goes first in Open, above task-3.
            assertTrue(plugin.read("tasklist.md").matches("(?s).*## Open\\s+- task-4: \\n- task-3: Write docs\\n.*"),
                    plugin.read("tasklist.md"));
        }
    }

    @Test
    void addWithTheFilterOpenTakesItsStatusAndFirstAssignee() throws Exception {
        PluginFixture.writeTasks(dir);
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            plugin.edt(() -> PluginFixture.button(plugin.toolWindow(), "solletro.toolbartooltip.filtering").doClick());
            FilterPanel panel = PluginFixture.find(plugin.toolWindow(), FilterPanel.class).get(0);
            plugin.edt(() -> {
                // In-progress and two assignees are chosen; the card added below gets that status
                // and Ann, the first of the two names.
                PluginFixture.find(panel, JComboBox.class).get(0).setSelectedItem("In-progress");
                PluginFixture.type(PluginFixture.find(panel, JTextField.class).get(1), "Ann,Bob");
            });
            plugin.waitForFilter();
            plugin.edt(() -> PluginFixture.button(plugin.toolWindow(), "solletro.toolbartooltip.taskaddicon").doClick());
            TaskCard card = (TaskCard) plugin.cards(plugin.toolWindow()).get(0);
            assertEquals("In-progress", card.getStatusComboBox().getSelectedItem());
            assertEquals("Ann", card.getAssignedToInput().getText());
            // The expected text keeps an extra blank line before the new first line of
            // In-progress.
            assertTrue(plugin.read("tasklist.md").contains("## In-progress\n\n\n- task-4: \n- task-2: Review\n"));
        }
    }

    @Test
    void editingACardWritesTheTaskFileAndTheMainFile() throws Exception {
        PluginFixture.writeTasks(dir);
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            TaskCard card = (TaskCard) plugin.cards(plugin.toolWindow()).get(1);
            plugin.edt(() -> {
                PluginFixture.type(card.getTaskNameInput(), "Fix login now");
                PluginFixture.type(card.getAssignedToInput(), "Carol");
                PluginFixture.type(card.getTimeLeftInput(), "1d 4h");
                // The note is edited through the JTextArea inside the description editor's
                // component.
                PluginFixture.type(PluginFixture.find((Container) card.getDescriptionEditor().getComponent(), JTextArea.class)
                        .get(0), "new note\nline two");
            });
            plugin.process();
            // The two-line note is written with a backslash at the line break and an indented
            // second line, followed by a blank line; the tags stay as they were.
            assertEquals("# Fix login now\n\n- Note: new note\\\n  line two\n\n- Assigned to: Carol\n- Time left: 1d 4h\n- Tags: ui, bug\n",
                    plugin.read("tasklist/task-1.md"));
            // The new title is also written to the task's line in the main file.
            assertTrue(plugin.read("tasklist.md").contains("- task-1: Fix login now\n"));
        }
    }

    @Test
    void sliderAndTagsWindowWriteTheTaskFile() throws Exception {
        PluginFixture.writeTasks(dir);
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            TaskCard card = (TaskCard) plugin.cards(plugin.toolWindow()).get(1);
            // Slider position 5 sets the estimate to 1d, and the time field shows it straight
            // away.
            plugin.edt(() -> PluginFixture.find(card, JSlider.class).get(0).setValue(5));
            assertEquals("1d", card.getTimeLeftInput().getText());
            plugin.edt(() -> PluginFixture.button(card, "solletro.tooltip.tag").doClick());
            // Tags typed with a semicolon are written separated by commas.
            plugin.edt(() -> PluginFixture.type(card.tagsWindow.getTagsField(), "ux; api"));
            plugin.process();
            card.tagsWindow.dispose();
            assertTrue(plugin.read("tasklist/task-1.md").endsWith("- Time left: 1d\n- Tags: ux, api\n"), plugin.read("tasklist/task-1.md"));
            // a refresh after the estimate changed elsewhere only moves the knob
            card.getTaskModel().setTaskTime(ModelUtils.parseTaskTime("3h"));
            plugin.edt(((TimeSlider) PluginFixture.find(card, JSlider.class).get(0))::refresh);
            // The model still holds 3h after the refresh, so refreshing does not write a slider
            // step back into the estimate.
            assertEquals("3h", ModelUtils.formatTaskTime(card.getTaskModel().getTaskTime()));
        }
    }

    @Test
    void statusButtonMovesTheLineToTheEndOfTheNewSection() throws Exception {
        PluginFixture.writeTasks(dir);
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            TaskCard card = (TaskCard) plugin.cards(plugin.toolWindow()).get(1);
            // Task 1's In-progress button; the expected main file leaves task-3 alone in Open and
            // puts task-1 after task-2 in In-progress.
            plugin.edt(() -> PluginFixture.button(card, "solletro.tooltip.inprogress").doClick());
            plugin.process();
            String main = plugin.read("tasklist.md");
            assertTrue(main.matches("(?s).*## Open\\s+- task-3: Write docs\\s+## In-progress\\s+- task-2: Review\\n- task-1: Fix login\\s+## Done.*"), main);
        }
    }

    @Test
    void deleteButtonRemovesCardLineAndFile() throws Exception {
        PluginFixture.writeTasks(dir);
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            TaskCard card = (TaskCard) plugin.cards(plugin.toolWindow()).get(1);
            // After the delete, the remaining cards keep their order 3, 2.
            plugin.edt(() -> PluginFixture.button(card, "solletro.tooltip.delete").doClick());
            assertEquals(List.of(3, 2), plugin.numbers(plugin.toolWindow()));
            assertFalse(plugin.read("tasklist.md").contains("task-1"));
            assertFalse(Files.exists(dir.resolve("tasklist/task-1.md")));
        }
    }

    @Test
    void addOnAProjectWithoutTaskFilesOffersToSetItUp() throws Exception {
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            // With the answer set to CANCEL, exactly one dialog is recorded and neither the
            // directory nor the main file is created.
            plugin.answer = Messages.CANCEL;
            plugin.edt(() -> PluginFixture.button(plugin.toolWindow(), "solletro.toolbartooltip.taskaddicon").doClick());
            assertEquals(1, plugin.dialogs.size());
            assertFalse(Files.exists(dir.resolve("tasklist")) || Files.exists(dir.resolve("tasklist.md")));
            plugin.answer = Messages.OK;
            // With OK, the same click creates the task directory and a main file equal to the task
            // list template.
            plugin.edt(() -> PluginFixture.button(plugin.toolWindow(), "solletro.toolbartooltip.taskaddicon").doClick());
            assertTrue(Files.isDirectory(dir.resolve("tasklist")));
            assertEquals(TaskTemplates.taskListTemplate("\n").toString(), plugin.read("tasklist.md"));
        }
    }

    @Test
    void draggingACardOntoACardOfTheSameStatusSwapsThemAndAcrossStatusesWarns() throws Exception {
        PluginFixture.writeTasks(dir);
        // Task 3 gets a points estimate, so the top card's slider has to change kind once that
        // card shows task 1.
        Files.writeString(dir.resolve("tasklist/task-3.md"), "# Write docs\n\n- Note: \n- Assigned to: \n- Time left: 3\n- Tags: \n");
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            List<TaskView> cards = plugin.cards(plugin.toolWindow());
            // Drops the second card, task 1, on the first card, task 3; both are Open, so their
            // lines swap.
            plugin.edt(() -> cards.get(0).drop(PluginFixture.dropOf(cards.get(1))));
            assertTrue(plugin.read("tasklist.md").contains("## Open\n\n- task-1: Fix login\n- task-3: Write docs\n"));
            // the top card now edits task 1, with the duration options of its slider
            TaskCard top = (TaskCard) cards.get(0);
            plugin.edt(() -> {
                PluginFixture.find(top, JSlider.class).get(0).setValue(9);
                PluginFixture.type(top.getAssignedToInput(), "Carol");
            });
            // Position 9 on a duration slider gives 16d.
            assertEquals("16d", top.getTimeLeftInput().getText());
            plugin.process();
            assertTrue(plugin.read("tasklist/task-1.md").contains("- Assigned to: Carol\n- Time left: 16d\n"), plugin.read("tasklist/task-1.md"));
            String before = plugin.read("tasklist.md");
            // Drops task 2, which is In-progress, on an Open card: one warning message is recorded
            // and the main file text does not change.
            plugin.edt(() -> cards.get(0).drop(PluginFixture.dropOf(cards.get(2))));
            assertEquals(List.of(MessageBundle.getMessage("solletro.changetaskorder.warning.dialog.message")), plugin.dialogs);
            assertEquals(before, plugin.read("tasklist.md"));
        }
    }

    @Test
    void droppingOnTheStripUnderACardPutsTheTaskAfterIt() throws Exception {
        PluginFixture.writeTasks(dir);
        // Adds task-5 after task-1, so Open reads 3, 1, 5.
        Files.writeString(dir.resolve("tasklist.md"), PluginFixture.MAIN_FILE.replace("Fix login\n", "Fix login\n- task-5: Test\n"));
        Files.writeString(dir.resolve("tasklist/task-5.md"), "# Test\n");
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            List<TaskView> cards = plugin.cards(plugin.toolWindow());
            // The strip under card 1, task 1, receives card 0, task 3, so task 3 moves after task
            // 1 and 5 stays last.
            plugin.edt(() -> cards.get(1).getDropPanel().drop(PluginFixture.dropOf(cards.get(0))));
            assertTrue(plugin.read("tasklist.md").contains("## Open\n\n- task-1: Fix login\n- task-3: Write docs\n- task-5: Test\n"),
                    plugin.read("tasklist.md"));
            // The tool window order follows the file: 1, 3, 5 in Open, then 2.
            assertEquals(List.of(1, 3, 5, 2), plugin.numbers(plugin.toolWindow()));
        }
    }

    @Test
    void filterShowsOnlyMatchingCardsUntilToggledOff() throws Exception {
        PluginFixture.writeTasks(dir);
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            AbstractButton filter = PluginFixture.button(plugin.toolWindow(), "solletro.toolbartooltip.filtering");
            plugin.edt(filter::doClick);
            FilterPanel panel = PluginFixture.find(plugin.toolWindow(), FilterPanel.class).get(0);
            List<JTextField> fields = PluginFixture.find(panel, JTextField.class);
            plugin.edt(() -> PluginFixture.type(fields.get(2), "UI"));
            plugin.waitForFilter();
            assertEquals(List.of(1), plugin.numbers(plugin.toolWindow()));
            plugin.edt(() -> {
                // The third field is cleared before 2 is typed in the first, so the two criteria
                // do not combine.
                PluginFixture.type(fields.get(2), "");
                PluginFixture.type(fields.get(0), "2");
            });
            plugin.waitForFilter();
            assertEquals(List.of(2), plugin.numbers(plugin.toolWindow()));
            // A second click turns the filter off, and all three cards come back in their first
            // order.
            plugin.edt(filter::doClick);
            assertEquals(List.of(3, 1, 2), plugin.numbers(plugin.toolWindow()));
        }
    }

    @Test
    void compactToggleSwitchesBetweenFullAndSummaryCards() throws Exception {
        PluginFixture.writeTasks(dir);
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            AbstractButton compact = PluginFixture.button(plugin.toolWindow(), "solletro.toolbartooltip.compactview");
            plugin.edt(compact::doClick);
            // Compact mode swaps each of the three TaskCards for a TaskSummaryCard, since
            // BoardViews.createTaskPanel chooses the card by view mode.
            assertEquals(3, PluginFixture.find(plugin.toolWindow(), TaskSummaryCard.class).size());
            assertTrue(PluginFixture.find(plugin.toolWindow(), TaskCard.class).isEmpty());
            plugin.edt(compact::doClick);
            assertEquals(3, PluginFixture.find(plugin.toolWindow(), TaskCard.class).size());
        }
    }

    @Test
    void refreshShowsWhatWasChangedInTheFiles() throws Exception {
        PluginFixture.writeTasks(dir);
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            // The files change on disk while the window is open, and the card text is checked
            // after the refresh click.
            Files.writeString(dir.resolve("tasklist.md"), PluginFixture.MAIN_FILE.replace("Fix login", "Fix logout"));
            // The new task file has only a title and an assignee.
            Files.writeString(dir.resolve("tasklist/task-1.md"), "# Fix logout\n\n- Assigned to: Dan\n");
            plugin.edt(() -> PluginFixture.button(plugin.toolWindow(), "solletro.toolbartooltip.refresh").doClick());
            TaskCard card = (TaskCard) plugin.cards(plugin.toolWindow()).get(1);
            assertEquals("Fix logout", card.getTaskNameInput().getText());
            assertEquals("Dan", card.getAssignedToInput().getText().trim());
        }
    }

    @Test
    void boardShowsVisibleStatusesAndADropOnAColumnChangesTheStatus() throws Exception {
        PluginFixture.writeTasks(dir);
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            plugin.edt(() -> PluginFixture.button(plugin.toolWindow(), "solletro.toolbartooltip.boardicon").doClick());
            // The board opens as a frame titled Kanban Board.
            Frame board = PluginFixture.frame("Kanban Board");
            List<ColumnDropPanel> columns = PluginFixture.find(board, ColumnDropPanel.class);
            // Column headings are the all-caps labels, and Cancelled has no column here.
            assertEquals(List.of("OPEN", "IN-PROGRESS", "DONE"), PluginFixture.find(board, JLabel.class).stream()
                    .map(JLabel::getText).filter(text -> text.equals(text.toUpperCase()) && !text.isEmpty()).toList());
            assertEquals(List.of(List.of(3, 1), List.of(2), List.of()), columns.stream().map(plugin::numbers).toList());
            // Drops task 1, the second card of the Open column, on the Done column.
            plugin.edt(() -> columns.get(2).drop(PluginFixture.dropOf(plugin.cards(columns.get(0)).get(1))));
            // In the expected Done section, the line sits right under the heading with no blank
            // line.
            assertTrue(plugin.read("tasklist.md").contains("## Done\n- task-1: Fix login\n"), plugin.read("tasklist.md"));
            assertEquals(List.of(1), plugin.numbers(columns.get(2)));
        }
    }

    @Test
    void boardToolbarAddsCompactsAndFilters() throws Exception {
        PluginFixture.writeTasks(dir);
        try (PluginFixture plugin = PluginFixture.open(dir)) {
            plugin.edt(() -> PluginFixture.button(plugin.toolWindow(), "solletro.toolbartooltip.boardicon").doClick());
            Frame board = PluginFixture.frame("Kanban Board");
            List<ColumnDropPanel> columns = PluginFixture.find(board, ColumnDropPanel.class);
            plugin.edt(() -> PluginFixture.button(board, "solletro.boardwindowtooltip.taskadd").doClick());
            // The board's add button puts the new task 4 at the top of the Open column.
            assertEquals(List.of(4, 3, 1), plugin.numbers(columns.get(0)));
            assertTrue(Files.exists(dir.resolve("tasklist/task-4.md")));
            plugin.edt(() -> PluginFixture.button(board, "solletro.toolbartooltip.compactview").doClick());
            assertEquals(4, PluginFixture.find(board, TaskSummaryCard.class).size());
            QuickFilterPanel filter = PluginFixture.find(board, QuickFilterPanel.class).get(0);
            // With the quick filter text, only task 2 remains visible, in the In-progress column.
            plugin.edt(() -> PluginFixture.type(PluginFixture.find(filter, JTextField.class).get(0), "ann"));
            plugin.waitForFilter();
            assertEquals(List.of(List.of(), List.of(2), List.of()), columns.stream().map(plugin::numbers).toList());
            // Criteria set directly on each column replace those of the quick filter: task 2 drops
            // out and only task 1, named Fix login, stays.
            TaskFilter byName = new TaskFilter();
            byName.setTaskName(Optional.of(List.of("login")));
            plugin.edt(() -> {
                columns.forEach(column -> column.getColumnView().setFilterCriteria(byName));
                columns.forEach(column -> column.getColumnView().refreshTasks());
                assertEquals(List.of(List.of(1), List.of(), List.of()), columns.stream().map(plugin::numbers).toList());
            });
        }
    }

    @Test
    void startupStartsTheChangeProcessorAndClosingStopsItAndDetachesTheViews(@TempDir Path other) throws Exception {
        PluginFixture.writeTasks(dir);
        PluginFixture.writeTasks(other);
        // This fixture is opened outside try-with-resources because the test closes it partway
        // through; its board frame is opened first.
        PluginFixture closed = PluginFixture.open(dir);
        closed.edt(() -> PluginFixture.button(closed.toolWindow(), "solletro.toolbartooltip.boardicon").doClick());
        Frame board = PluginFixture.frame("Kanban Board");
        try (PluginFixture open = PluginFixture.open(other)) {
            TaskCard card = (TaskCard) open.cards(open.toolWindow()).get(1);
            open.edt(() -> PluginFixture.type(card.getTaskNameInput(), "Fix it"));
            // A name typed into the second project's card is expected in its main file after this
            // wait and the flush.
            Thread.sleep(1200);
            open.flush();
            assertTrue(open.read("tasklist.md").contains("- task-1: Fix it\n"));
            // Closing the first project makes its board frame no longer displayable.
            closed.close();
            assertFalse(board.isDisplayable());
            open.edt(() -> PluginFixture.type(card.getTaskNameInput(), "Fix that"));
            Thread.sleep(1200);
            open.flush();
            // After the close, the second rename does not reach the file, which still holds Fix
            // it.
            assertTrue(open.read("tasklist.md").contains("- task-1: Fix it\n"));
            List<TaskView> closedCards = closed.cards(closed.toolWindow());
            List<TaskView> openCards = open.cards(open.toolWindow());
            // Reloading observers rebuilds the open project's cards, while the closed project's
            // card list stays equal to what it was.
            open.edt(TaskEvents::reloadObservers);
            assertEquals(closedCards, closed.cards(closed.toolWindow()));
            assertNotEquals(openCards, open.cards(open.toolWindow()));
        }
    }
}
