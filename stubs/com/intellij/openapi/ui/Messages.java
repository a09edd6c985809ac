/*
 * Stand-in for the IntelliJ Platform's Messages: shows modal message and OK/Cancel dialogs with
 * JOptionPane.
 */
package com.intellij.openapi.ui;

import java.util.function.ToIntFunction;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public final class Messages {
    public static final int OK = 0;
    public static final int CANCEL = 2;

    // Tests answer dialogs through this hook, as the IDE lets its own tests do: while it is set, no
    // dialog is shown and it receives each message instead.
    private static volatile ToIntFunction<String> testDialog;

    private Messages() {
    }

    public static void setTestDialog(ToIntFunction<String> testDialog) {
        Messages.testDialog = testDialog;
    }

    public static void showWarningDialog(String message, String title) {
        ToIntFunction<String> test = testDialog;
        if (test != null) {
            test.applyAsInt(message);
            return;
        }
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
    }

    public static void showMessageDialog(String message, String title, Icon icon) {
        ToIntFunction<String> test = testDialog;
        if (test != null) {
            test.applyAsInt(message);
            return;
        }
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE, icon);
    }

    public static int showOkCancelDialog(String message, String title, String okText, String cancelText,
            Icon icon) {
        ToIntFunction<String> test = testDialog;
        if (test != null) {
            return test.applyAsInt(message);
        }
        int choice = JOptionPane.showOptionDialog(null, message, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, icon, new Object[] {okText, cancelText}, okText);
        // Index 0 is the OK button; Cancel and closing the dialog both count as Cancel.
        return choice == 0 ? OK : CANCEL;
    }
}
