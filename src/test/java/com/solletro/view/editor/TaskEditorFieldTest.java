/*
 * Checks the TaskEditorField escaping of field separators and line breaks, and that each unescape
 * undoes its escape.
 */
package com.solletro.view.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TaskEditorFieldTest {

    // separators and all but the last line break get a backslash, and unescaping restores the text
    @Test
    void escapesAndUnescapesSeparatorsAndLineBreaks() {
        // Colon and hyphen each get a backslash in front, and so do the semicolon and hash on the
        // next line.
        assertEquals("a\\:b\\-c", TaskEditorField.escapeSeparators("a:b-c"));
        assertEquals("x\\;y\\#z", TaskEditorField.escapeSeparators("x;y#z"));
        String text = "a\\:b; c-d #e: f";
        assertEquals(text, TaskEditorField.unescapeSeparators(TaskEditorField.escapeSeparators(text)));

        // CRLF becomes backslash plus LF, and the trailing line break is dropped.
        assertEquals("a\\\nb", TaskEditorField.escapeLineBreaks("a\r\nb\n"));
        assertEquals("a\nb", TaskEditorField.unescapeLineBreaks("a\\\nb"));
        assertEquals("a\nb", TaskEditorField.unescapeLineBreaks("a\nb"));
        assertEquals("", TaskEditorField.escapeLineBreaks(""));
        // Text made only of line breaks comes back unchanged.
        assertEquals("\n\n", TaskEditorField.escapeLineBreaks("\n\n"));

        String note = "first: a-b\nsecond; #3\nthird\\";
        // Separators are escaped first and line breaks second, then undone in reverse order; the
        // trailing backslash of "third\\" survives the round trip.
        String stored = TaskEditorField.escapeLineBreaks(TaskEditorField.escapeSeparators(note));
        assertEquals(note, TaskEditorField.unescapeLineBreaks(TaskEditorField.unescapeSeparators(stored)));
    }
}
