/*
 * Stand-in for the web page that hosts the applet, which can't be had here: it plays the page's
 * part and no more. It gives HTMLEditorFrame an AppletStub and AppletContext, starts it, presses
 * its button, then makes the page-script calls that its input lines name and prints what comes back.
 *
 *   java -cp target/classes stubs/AppletPage.java < calls.txt
 *
 * Each input line is a call: the method name, a tab, then its arguments separated by tabs, e.g.
 * "setContent\t<p>Hello</p>", "getContent", "insertImage\tpic.png", "saveToLocation\turl\ttrue".
 * Parameters given as NAME=VALUE on the command line are what getParameter answers.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import obnotia.administration.editors.HTMLEditorFrame;

public class AppletPage implements AppletStub, AppletContext {
    private final Map<String, String> parameters = new HashMap<>();
    private final URL base;
    private Applet applet;

    AppletPage(URL base) {
        this.base = base;
    }

    /**
     * This always returns true, even before start and after destroy, whereas a browser's applet
     * stub reports an applet as active only between start and stop.
     */
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return parameters.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    /**
     * Returns the one applet whatever name is asked for; a browser's context looks the name up and
     * gives null when no applet has it.
     */
    public Applet getApplet(String name) { return applet; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    public void showDocument(URL url) { System.out.println("showDocument " + url); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    public void showStatus(String status) { System.out.println("status " + status); }
    /**
     * Keeps nothing, so getStream always gives null and getStreamKeys is empty; a browser's
     * context stores the stream under its key.
     */
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }

    public static void main(String[] args) throws Exception {
        AppletPage page = new AppletPage(Paths.get("").toUri().toURL());
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) page.parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        HTMLEditorFrame frame = new HTMLEditorFrame();
        page.applet = frame;
        SwingUtilities.invokeAndWait(() -> {
            frame.setStub(page);
            JFrame window = new JFrame();
            window.getContentPane().add(frame);
            window.setSize(300, 100);
            window.setVisible(true);
            frame.init();
            frame.start();
            ((AbstractButton) frame.getContentPane().getComponent(0)).doClick();
        });
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isEmpty()) continue;
            String[] call = line.split("\t", -1);
            Object result = page.call(frame, call);
            System.out.println(call[0] + " -> " + result);
        }
        SwingUtilities.invokeAndWait(frame::destroy);
        System.exit(0);
    }

    private Object call(HTMLEditorFrame frame, String[] call) throws Exception {
        for (Method m : HTMLEditorFrame.class.getMethods()) {
            if (!m.getName().equals(call[0]) || m.getParameterCount() != call.length - 1) continue;
            Object[] values = new Object[call.length - 1];
            for (int i = 0; i < values.length; i++) {
                Class<?> type = m.getParameterTypes()[i];
                values[i] = type == boolean.class ? (Object) Boolean.valueOf(call[i + 1]) : call[i + 1];
            }
            Object[] result = new Object[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result[0] = m.invoke(frame, values);
                } catch (ReflectiveOperationException e) {
                    result[0] = e.getCause();
                }
            });
            return result[0];
        }
        return "no such call";
    }
}
