/*
 * Builds detached Markdown PSI elements by parsing a throwaway file made from the given text and
 * taking its first child or grandchild. The casts assume the parser's tree shape, so a different
 * first element throws ClassCastException.
 */
package com.solletro.taskfile.modifiers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import org.intellij.plugins.markdown.lang.psi.MarkdownPsiElementFactory;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownHeader;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownList;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownListItem;

public final class MarkdownElementFactory {
  private MarkdownElementFactory() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  public static MarkdownListItem createListItem(Project project, String text) {
    // The file's first child is the list, and the list's first child is the item.
    return (MarkdownListItem) MarkdownPsiElementFactory.createFile(project, "- " + text).getFirstChild().getFirstChild();
  }

  public static MarkdownList createList(Project project, String text) {
    return (MarkdownList) MarkdownPsiElementFactory.createFile(project, "- " + text).getFirstChild();
  }

  public static MarkdownHeader createHeader(Project project, int header, String text) {
    // header sets the number of '#' marks, so createHeader(project, 2, "Open") parses "## Open".
    return (MarkdownHeader)
        MarkdownPsiElementFactory.createFile(project, StringUtil.repeat("#", header) + " " + text)
            .getFirstChild();
  }
}
