/*
 * Stand-in for the IntelliJ Platform's PSI tree: a leaf holds its source text, a composite is the
 * text of its children. Changes move the given elements into this tree (a file gives its
 * children) and then tell the root, so a file can store its new text.
 */
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Edits need no write action here, unlike the platform, which requires one for every PSI change.
 */
public class PsiElementBase implements PsiElement, ASTNode {
    private final Project project;
    private final String leafText;
    private final List<PsiElementBase> children = new ArrayList<>();
    private PsiElementBase parent;

    /**
     * A leaf when leafText is non-null, else a composite.
     */
    public PsiElementBase(Project project, String leafText) {
        this.project = project;
        this.leafText = leafText;
    }

    public void appendChild(PsiElementBase child) {
        child.parent = this;
        children.add(child);
    }

    public void removeChild(PsiElementBase child) {
        children.remove(child);
        child.parent = null;
        getRoot().treeChanged();
    }

    /**
     * Called on the root after every change of its tree.
     */
    protected void treeChanged() {
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public PsiElement[] getChildren() {
        return children.stream().filter(child -> child.leafText == null).toArray(PsiElement[]::new);
    }

    @Override
    public PsiElement getParent() {
        return parent;
    }

    @Override
    public PsiElement getFirstChild() {
        return children.isEmpty() ? null : children.get(0);
    }

    @Override
    public PsiElement getLastChild() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    @Override
    public PsiElement getNextSibling() {
        if (parent == null) {
            return null;
        }
        int index = parent.children.indexOf(this) + 1;
        return index < parent.children.size() ? parent.children.get(index) : null;
    }

    @Override
    public String getText() {
        return leafText != null ? leafText : children.stream().map(PsiElementBase::getText).collect(Collectors.joining());
    }

    @Override
    public ASTNode getNode() {
        return this;
    }

    @Override
    public PsiElement getPsi() {
        return this;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
        visitor.visitElement(this);
    }

    @Override
    public PsiElement add(PsiElement element) {
        return insert(children.size(), element);
    }

    @Override
    public PsiElement addBefore(PsiElement element, PsiElement anchor) {
        return insert(children.indexOf(anchor), element);
    }

    @Override
    public PsiElement addAfter(PsiElement element, PsiElement anchor) {
        return insert(children.indexOf(anchor) + 1, element);
    }

    @Override
    public PsiElement replace(PsiElement newElement) {
        PsiElementBase oldParent = parent;
        int index = oldParent.children.indexOf(this);
        oldParent.children.remove(index);
        parent = null;
        return oldParent.insert(index, newElement);
    }

    /**
     * Copies the text and the shape of the tree, not the element types.
     */
    @Override
    public PsiElement copy() {
        PsiElementBase copy = new PsiElementBase(project, leafText);
        children.forEach(child -> copy.appendChild((PsiElementBase) child.copy()));
        return copy;
    }

    private PsiElement insert(int index, PsiElement element) {
        PsiElementBase added = (PsiElementBase) element;
        // The given element itself is moved out of its old parent, unlike the platform, whose add
        // and replace insert a copy and leave the argument where it was.
        List<PsiElementBase> moved = added instanceof PsiFile ? new ArrayList<>(added.children) : List.of(added);
        for (PsiElementBase child : moved) {
            if (child.parent != null) {
                child.parent.children.remove(child);
            }
            child.parent = this;
            children.add(index++, child);
        }
        getRoot().treeChanged();
        return moved.isEmpty() ? null : moved.get(0);
    }

    private PsiElementBase getRoot() {
        PsiElementBase root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        return root;
    }
}
