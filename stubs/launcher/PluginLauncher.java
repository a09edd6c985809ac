/*
 * Stand-in for the IDE's part in starting the plugin: takes a project directory, creates the
 * Project for it, reads META-INF/plugin.xml and creates the classes it registers, shows the tool
 * window's content in a window and runs the post-startup activity. Closing the window tells the
 * project listener that the project is closing and disposes the project.
 */
package launcher;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class PluginLauncher {
    private final Project project;
    private final ToolWindow toolWindow = new ToolWindow();
    private ProjectManagerListener listener;
    private JFrame frame;

    private PluginLauncher(Project project) {
        this.project = project;
    }

    public static void main(String[] args) throws Exception {
        open(Path.of(args.length > 0 ? args[0] : "."));
    }

    public static PluginLauncher open(Path projectDirectory) throws Exception {
        PluginLauncher launcher = new PluginLauncher(new Project(projectDirectory));
        launcher.start();
        return launcher;
    }

    public ToolWindow getToolWindow() {
        return toolWindow;
    }

    public JFrame getFrame() {
        return frame;
    }

    private void start() throws Exception {
        Document descriptor;
        try (InputStream in = PluginLauncher.class.getResourceAsStream("/META-INF/plugin.xml")) {
            descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        ToolWindowFactory factory = (ToolWindowFactory) create(descriptor, "toolWindow", "factoryClass");
        ProjectActivity activity = (ProjectActivity) create(descriptor, "postStartupActivity", "implementation");
        listener = (ProjectManagerListener) create(descriptor, "listener", "class");
        SwingUtilities.invokeAndWait(() -> {
            factory.createToolWindowContent(project, toolWindow);
            frame = new JFrame(project.getName());
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.add(toolWindow.getComponent());
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    // Only the one listener named in the descriptor is told; the IDE tells every
                    // listener subscribed to the project manager's topic.
                    listener.projectClosingBeforeSave(project);
                    Disposer.dispose(project);
                }
            });
            frame.setSize(480, 760);
            frame.setVisible(true);
        });
        // The activity runs here on the launching thread, which blocks until it ends, after the
        // window is shown; the IDE runs post-startup activities in a coroutine in the background
        // once the project is open.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> activity.execute(project, continuation));
    }

    private static Object create(Document descriptor, String tag, String attribute) throws Exception {
        // Only the first element with the tag is read, whereas the IDE registers every extension
        // and listener that the descriptor declares.
        String className = ((Element) descriptor.getElementsByTagName(tag).item(0)).getAttribute(attribute);
        var constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
