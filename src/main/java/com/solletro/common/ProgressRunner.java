/*
 * Helpers for running plugin work under IntelliJ's threading rules. The first runs a supplier in a
 * read action inside a cancellable modal progress task, then hands the result to a consumer on the
 * UI thread. The second runs a write action only while the project is still open.
 */
package com.solletro.common;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;

import org.jetbrains.annotations.NotNull;

public final class ProgressRunner {

    private ProgressRunner() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static <R, S> void runReadAndConsume(Project project, String description, ResultSupplier<S> task, ResultConsumer<R> consumer) {
        ProgressManager.getInstance().run(new Task.Modal(project, description, true) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                // The read action lets the supplier read project data safely from the background
                // thread the task runs on.
                S result = ApplicationManager.getApplication().runReadAction((Computable<S>) task::supply);

                if (consumer != null) {
                    // The unchecked cast means R must match what the supplier actually returns; a
                    // mismatch shows up only inside the consumer, as a ClassCastException.
                    // invokeLater queues the consumer onto the event dispatch thread.
                    ApplicationManager.getApplication().invokeLater(() -> consumer.accept((R) result));
                }
            }
        });
    }

    /**
     * Must be called on the event dispatch thread, as the platform requires for write actions. On
     * a disposed project the task is dropped without notice.
     */
    public static void runWriteIfActive(Project project, @NotNull Runnable task) {
        if (!project.isDisposed()) {
            ApplicationManager.getApplication().runWriteAction(task);
        }
    }

    @FunctionalInterface
    public interface ResultSupplier<S> {
        S supply();
    }

    @FunctionalInterface
    public interface ResultConsumer<R> {
        void accept(R result);
    }

}
