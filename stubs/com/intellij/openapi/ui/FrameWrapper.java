/*
 * Stand-in for the IntelliJ Platform's FrameWrapper: a Disposable that owns a JFrame. Closing the
 * frame disposes the wrapper through Disposer, and disposing the wrapper disposes the frame.
 */
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class FrameWrapper implements Disposable {
    private final JFrame frame = new JFrame();

    public FrameWrapper(Project project) {
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                Disposer.dispose(FrameWrapper.this);
            }
        });
    }

    public void setTitle(String title) {
        frame.setTitle(title);
    }

    public void setComponent(JComponent component) {
        frame.getContentPane().add(component, BorderLayout.CENTER);
    }

    public JFrame getFrame() {
        return frame;
    }

    /**
     * Shows the frame where it was placed; bounds are not remembered between sessions here.
     */
    public void show(boolean restoreBounds) {
        frame.setVisible(true);
    }

    @Override
    public void dispose() {
        frame.dispose();
    }
}
