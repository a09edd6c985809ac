/*
 * Stand-in for the Markdown plugin's MarkdownFile: the tree of a Markdown text, built from the AST
 * of the markdown-jvm parser. Every AST node becomes an element and gaps between nodes become
 * leaves, so the tree's text is the source text. A file read from disk writes its new text back
 * to disk after each change of its tree.
 */
package org.intellij.plugins.markdown.lang.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiElementBase;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.intellij.markdown.IElementType;
import org.intellij.markdown.MarkdownElementTypes;
import org.intellij.markdown.ast.ASTNode;
import org.intellij.markdown.flavours.commonmark.CommonMarkFlavourDescriptor;
import org.intellij.markdown.parser.MarkdownParser;
import org.intellij.plugins.markdown.lang.psi.MarkdownPsiElement;

public class MarkdownFile extends PsiElementBase implements PsiFile, MarkdownPsiElement {
    private final VirtualFile virtualFile;

    private MarkdownFile(Project project, VirtualFile virtualFile) {
        super(project, null);
        this.virtualFile = virtualFile;
    }

    /**
     * virtualFile is null for a file that is stored nowhere.
     */
    public static MarkdownFile parse(Project project, String text, VirtualFile virtualFile) {
        ASTNode root = new MarkdownParser(new CommonMarkFlavourDescriptor()).buildMarkdownTreeFromString(text);
        MarkdownFile file = new MarkdownFile(project, virtualFile);
        appendChildren(file, root, 0, text.length(), text);
        return file;
    }

    @Override
    protected void treeChanged() {
        if (virtualFile != null) {
            try {
                // The new text goes to disk after every change of the tree, whereas in the
                // platform a PSI change updates the file's document, which is saved to disk later.
                VfsUtil.saveText(virtualFile, getText());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static void appendChildren(PsiElementBase element, ASTNode node, int start, int end, String text) {
        int position = start;
        for (ASTNode child : node.getChildren()) {
            if (child.getStartOffset() > position) {
                element.appendChild(new PsiElementBase(element.getProject(), text.substring(position, child.getStartOffset())));
            }
            element.appendChild(createElement(element.getProject(), child, text));
            position = Math.max(position, child.getEndOffset());
        }
        if (position < end) {
            element.appendChild(new PsiElementBase(element.getProject(), text.substring(position, end)));
        }
    }

    private static PsiElementBase createElement(Project project, ASTNode node, String text) {
        if (node.getChildren().isEmpty()) {
            return new PsiElementBase(project, text.substring(node.getStartOffset(), node.getEndOffset()));
        }
        IElementType type = node.getType();
        String name = type.getName();
        PsiElementBase element;
        if (name.matches("ATX_[1-6]|SETEXT_[12]")) {
            element = new MarkdownHeader(project, Integer.parseInt(name.substring(name.length() - 1)));
        } else if (type == MarkdownElementTypes.UNORDERED_LIST || type == MarkdownElementTypes.ORDERED_LIST) {
            element = new MarkdownList(project);
        } else if (type == MarkdownElementTypes.LIST_ITEM) {
            element = new MarkdownListItem(project);
        } else if (type == MarkdownElementTypes.PARAGRAPH) {
            element = new MarkdownParagraph(project);
        } else {
            // Every other node type becomes a plain element, whereas the Markdown plugin gives
            // many other kinds, such as code fences and tables, classes of their own.
            element = new PsiElementBase(project, null);
        }
        appendChildren(element, node, node.getStartOffset(), node.getEndOffset(), text);
        return element;
    }
}
