package com.solletro.taskfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;

import org.junit.jupiter.api.Test;

class TaskFileConstantsTest {

    // a task number is the single digit run of an id, and a title line splits at its first colon
    @Test
    void parsesTaskNumbersAndTitleLines() {
        assertEquals(12, TaskFileConstants.parseTaskNumber("task-12.md"));
        assertEquals(-1, TaskFileConstants.parseTaskNumber("task"));
        assertEquals(-1, TaskFileConstants.parseTaskNumber("1-2"));

        Matcher m = TaskFileConstants.getTitlePattern().matcher("task-3: Write docs");
        assertTrue(m.matches());
        assertEquals("task-3", m.group(1));
        assertEquals(" Write docs", m.group(2));
        assertFalse(TaskFileConstants.getTitlePattern().matcher("task-3 Write docs").matches());
    }
}
