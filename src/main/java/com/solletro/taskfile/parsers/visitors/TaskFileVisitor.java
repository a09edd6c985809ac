/*
 * Reads one task Markdown file into a task name and an attribute map. visitElement passes the
 * file's top-level children to a fresh TaskAttributesCollector and copies its results. A level-1
 * header supplies the name. Each list item whose first child's text fully matches the
 * TaskFileConstants attribute pattern becomes an entry keyed by the lowercased first group, with the
 * second group trimmed and cleaned by stripLinePrefixes.
 */
package com.solletro.taskfile.parsers.visitors;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.solletro.taskfile.TaskFileConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;

import lombok.Getter;

import org.intellij.plugins.markdown.lang.psi.impl.MarkdownFile;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownHeader;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownList;
import org.jetbrains.annotations.NotNull;

public class TaskFileVisitor extends PsiElementVisitor {

    /**
     * Stays "" when the file has no level-1 header.
     */
    @Getter
    private String taskName = "";

    @Getter
    private Map<String, String> taskAttributes = new HashMap<>();

    @Override
    public void visitElement(@NotNull PsiElement element) {
        if (element instanceof MarkdownFile) {
            PsiElement[] fileChildren = element.getChildren();
            TaskAttributesCollector collector = new TaskAttributesCollector();
            Arrays.stream(fileChildren).forEach(collector);
            // Both fields are overwritten on every file visit, so a file without children resets
            // them to "" and an empty map.
            this.taskName = collector.getTaskName();
            this.taskAttributes = collector.getTaskAttributes();
        }
    }

    static final class TaskAttributesCollector implements Consumer<PsiElement> {

        @Getter
        private String taskName = "";

        @Getter
        private Map<String, String> taskAttributes = new HashMap<>();

        @Override
        public void accept(PsiElement o) {
            collectAttribute(o);
        }

        public void collectAttribute(PsiElement element) {
            if (element instanceof MarkdownHeader) {
                if (((MarkdownHeader) element).getLevel() == 1) {
                    // With several level-1 headers the last one wins.
                    this.taskName = ((MarkdownHeader) element).getName();
                }
            } else if (element instanceof MarkdownList) {
                // List handling does not depend on any header before it; every top-level list is
                // scanned.
                PsiElement[] listChildren = element.getChildren();
                if (listChildren.length > 0) {
                    Arrays.stream(listChildren).forEach(listItem -> {
                        PsiElement[] listItemChildren = listItem.getChildren();
                        if (listItemChildren.length > 0) {
                            // It's the list item
                            // The text of its first child is matched against the attribute pattern.
                            Matcher matcher = TaskFileConstants.getAttributePattern().matcher(listItemChildren[0].getText());
                            // matches() needs the whole text to fit the pattern; items that don't
                            // fit are skipped silently.
                            if (matcher.matches()) {

                                //Group(1) will be attribute-name
                                //Group(2) will be the attribute value.

                                String attributeName = matcher.group(1).trim();
                                // Keys are lowercased, so "Status" and "status" collide and the
                                // later item replaces the earlier value.
                                String attributeValue = stripLinePrefixes(matcher.group(2).trim());

                                //Store attributes using the lowercase names.
                                taskAttributes.put(attributeName.toLowerCase(), attributeValue);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Attribute value can consist of one or many lines. This method removes the line prefix
     * from every line after the first one.
     *
     * @param attributeValue Attribute value to process.
     * @return Post-processed attribute value, each line ending with a line break.
     */
    public static String stripLinePrefixes(String attributeValue) {

        //Supports Windows \r\n and Unix \n line endings.
        String[] attributeValueLines = attributeValue.split("\r?\n");

        //The first line is kept as it is.
        StringBuilder cleanedAttributeValue = new StringBuilder(attributeValueLines[0] + "\n");

        //The remaining lines get their prefix removed.
        for (int i = 1; i < attributeValueLines.length; i++) {

            // replaceFirst removes only the first match of the configured pattern in each line; a
            // line with no match is kept whole.
            String cleanLine = attributeValueLines[i].replaceFirst(TaskFileConstants.getLeadingSpacesPattern(), "");

            cleanedAttributeValue.append(cleanLine).append("\n");
        }

        // The result always ends in a line break: "Done" becomes "Done\n", and an empty value
        // becomes "\n" because split returns one empty line.
        return cleanedAttributeValue.toString();
    }
}
