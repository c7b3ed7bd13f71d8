package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Timeout;

/**
 * What the editor tests share: the editor as EditorLauncher builds it (opened before each test of a subclass, its
 * windows closed after it, a test that hangs on a dialog failing after a minute), the event thread, dialogs and their parts.
 */
@Timeout(60)
abstract class EditorTestSupport {
    HTMLEditor editor;

    /** the editor in its frame, as EditorLauncher.main builds it */
    @BeforeEach
    void launchEditor() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            editor = new HTMLEditor();
            frame.getContentPane().setLayout(new BorderLayout());
            frame.getContentPane().add(BorderLayout.CENTER, editor);
            frame.setSize(800, 600);
            frame.setVisible(true);
            editor.setInitialContent("");
            editor.standaloneMode = true;
            editor.setAppletMode(false);
            editor.setRemoteMode(false);
        });
    }

    /** closes every window the test left */
    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    interface Job {
        void run() throws Exception;
    }

    interface Fill<T> {
        void in(T t) throws Exception;
    }

    /** runs the step on the event thread, as the editor's menus do; a modal dialog keeps events flowing meanwhile */
    static void onEdt(Job step) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** runs the steps on a thread of their own, e.g. to answer a modal dialog */
    static void inBackground(Job steps) {
        Thread t = new Thread(() -> {
            try {
                steps.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** answers the next modal dialog of the given class, on the event thread, once it shows */
    static <T extends Window> void answer(Class<T> type, Fill<T> answer) {
        inBackground(() -> {
            T w = showing(type);
            onEdt(() -> answer.in(w));
        });
    }

    /** disposes each window the test matches while it shows, until the returned thread is interrupted */
    static Thread closing(Predicate<Window> which) {
        Thread closer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && which.test(w)) SwingUtilities.invokeLater(w::dispose);
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
        return closer;
    }

    /** the showing window the test matches, waited for */
    static Window showing(Predicate<Window> p) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] found = new Window[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) if (w.isShowing() && p.test(w)) found[0] = w;
            });
            if (found[0] != null) return found[0];
            Thread.sleep(50);
        }
        throw new AssertionError("no such window");
    }

    static <T extends Window> T showing(Class<T> type) throws Exception {
        return type.cast(showing(type::isInstance));
    }

    /** the editor's HTML, written off the event thread, so that a writer that never ends fails the test instead of the build */
    static String content(HTMLEditor editor) {
        return assertTimeoutPreemptively(Duration.ofSeconds(20), () -> editor.getContent());
    }

    static String element(Object tag, String attributes, String inner) {
        return "<" + tag + attributes + ">" + inner + "</" + tag + ">";
    }

    static Component find(Container c, Predicate<Component> p) {
        for (Component k : c.getComponents()) {
            if (p.test(k)) return k;
            if (k instanceof Container) {
                Component found = find((Container) k, p);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends Component> T find(Container c, Class<T> type) {
        return type.cast(find(c, type::isInstance));
    }

    /** the button that reaches the given handler (the labels are hidden texts) */
    static AbstractButton button(Container c, Class<?> listener) {
        return (AbstractButton) find(c, k -> k instanceof AbstractButton
                && Arrays.stream(((AbstractButton) k).getActionListeners()).anyMatch(listener::isInstance));
    }

    /** the first view in the tree the test matches */
    static View view(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; i < v.getViewCount(); i++) {
            View found = view(v.getView(i), p);
            if (found != null) return found;
        }
        return null;
    }

    /** a dialog's part, by its field name (the labels are hidden texts) */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void text(Object owner, String name, String text) {
        ((JTextComponent) field(owner, name)).setText(text);
    }

    static void click(Object owner, String name) {
        ((AbstractButton) field(owner, name)).doClick();
    }
}
