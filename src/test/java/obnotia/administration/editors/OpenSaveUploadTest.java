/*
 * Tests the HTML editor's open, save and upload calls against a web server that runs as its own
 * process, started once for the whole class. The server serves and stores files in a temporary
 * site directory. Its first output line names the port it chose, and that port fixes the base URL
 * every test builds on. Editor calls run on the Swing event thread through invokeAndWait, and the
 * assertions then read the files the server wrote once the editor call has returned.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Open, save and upload against the web server stand-in (stubs/StubWebServer.java), started here. */
class OpenSaveUploadTest {
    /**
     * The directory and the server are shared by every test, so each test writes under its own
     * file or folder names (page, saved, kept, default, upload, images, served, relative,
     * autosaved).
     */
    @TempDir
    static Path site;
    static Process server;
    static String base;

    @BeforeAll
    static void startServer() throws Exception {
        Files.writeString(site.resolve("page.html"), "<html><body><h1>Served heading</h1><p>served text</p></body></html>");
        // Port argument 0 and the site path are passed to the server. redirectErrorStream merges
        // its error output, so the first line read may be an error text, and the assertion then
        // prints it.
        server = new ProcessBuilder("java", "stubs/StubWebServer.java", "0", site.toString()).redirectErrorStream(true).start();
        // readLine blocks until the server prints its first line, so no test starts before that
        // line exists.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        Matcher port = Pattern.compile("127\\.0\\.0\\.1:(\\d+)").matcher(line);
        assertTrue(port.find(), line);
        base = "http://127.0.0.1:" + port.group(1) + "/";
    }

    @AfterAll
    static void stopServer() {
        server.destroy();
    }

    /**
     * The editor is built on the event thread; the one-slot array carries it out of the lambda,
     * which cannot assign a local variable.
     */
    private static HTMLEditor editor() throws Exception {
        HTMLEditor[] editor = new HTMLEditor[1];
        SwingUtilities.invokeAndWait(() -> editor[0] = new HTMLEditor());
        return editor[0];
    }

    @Test
    void openEditAndSaveStoresTheNewPage() throws Exception {
        HTMLEditor editor = editor();
        SwingUtilities.invokeAndWait(() -> editor.openLocation(base + "page.html"));
        assertTrue(editor.getPlainText().contains("Served heading"));
        SwingUtilities.invokeAndWait(() -> {
            // Offset 1 is the first position of the heading's text, so "edited " lands right
            // before "Served heading", as the stored file is checked for.
            editor.getEditorPane().setCaretPosition(1);
            editor.insertText("edited ");
            // true allows the save to replace an existing file; the next test passes false.
            editor.saveToLocation(base + "saved.html", true);
        });
        String stored = Files.readString(site.resolve("saved.html"));
        assertTrue(stored.contains("edited Served heading"), stored);
    }

    @Test
    void saveWithoutOverwriteKeepsAPageThatIsThere() throws Exception {
        Files.writeString(site.resolve("kept.html"), "old");
        HTMLEditor editor = editor();
        SwingUtilities.invokeAndWait(() -> {
            editor.setContent("<html><body><p>new</p></body></html>");
            // kept.html already holds "old", so this save with false must leave it alone, while
            // the later save to the default location goes through.
            editor.saveToLocation(base + "kept.html", false);
            editor.setSaveLocation(base + "default.html");
            editor.saveToDefaultLocation();
        });
        assertEquals("old", Files.readString(site.resolve("kept.html")));
        assertTrue(Files.readString(site.resolve("default.html")).contains("new"));
    }

    @Test
    void uploadSendsTheContentAndEachFormField() throws Exception {
        HTMLEditor editor = editor();
        boolean[] sent = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            // One input has a value and one has none. Only the first is expected to come back as a
            // stored field.
            editor.setContent("<html><body><p>uploaded text</p><form><input type=text name=city value=Paris>"
                    + "<input type=text name=empty></form></body></html>");
            sent[0] = editor.uploadMultipartContent(base + "upload/", false);
        });
        assertTrue(sent[0]);
        assertTrue(Files.readString(site.resolve("upload/content.html")).contains("uploaded text"));
        assertEquals("Paris", Files.readString(site.resolve("upload/city")));
        // An input without a value produces no stored field file.
        assertFalse(Files.exists(site.resolve("upload/empty")));
    }

    @Test
    void anUnreachableLocationFailsAndTheEditorStaysUsable() throws Exception {
        HTMLEditor editor = editor();
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p>kept</p></body></html>"));
        // The URL overload is called off the event thread and must throw for a page the server
        // lacks; the insert that follows shows the editor still works.
        assertThrows(Exception.class, () -> editor.openLocation(new URL(base + "missing.html")));
        SwingUtilities.invokeAndWait(() -> editor.insertText("still "));
        assertTrue(editor.getPlainText().contains("kept"));
    }

    @Test
    void uploadSendsLocalImagesAsFilesReferredToUnderTheTranslationPath() throws Exception {
        // The bytes are compared byte for byte after the upload, which shows the image file is
        // sent unaltered.
        Path picture = Files.write(site.resolve("local.png"), new byte[] {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff});
        HTMLEditor editor = editor();
        boolean[] sent = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            editor.setContent("<html><body><p>picture <img src=\"" + picture.toUri() + "\"></p></body></html>");
            // The page is stored pointing at "/objects/local.png", while the file itself is stored
            // under images/.
            editor.setUploadedObjectsTranslationPath("/objects/");
            sent[0] = editor.uploadMultipartContent(base + "images/", false);
        });
        assertTrue(sent[0]);
        assertArrayEquals(Files.readAllBytes(picture), Files.readAllBytes(site.resolve("images/local.png")));
        assertTrue(Files.readString(site.resolve("images/content.html")).contains("src=\"/objects/local.png\""));
    }

    @Test
    void aLocalFileNamedByAServedPageIsNotSent() throws Exception {
        Path named = Files.writeString(site.resolve("named.txt"), "not for upload");
        // The served page names a local file by its file URI; after opening it over HTTP, the
        // upload must not send that file.
        Files.writeString(site.resolve("naming.html"), "<html><body><p>served <img src=\"" + named.toUri() + "\"></p></body></html>");
        HTMLEditor editor = editor();
        boolean[] sent = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            editor.openLocation(base + "naming.html");
            sent[0] = editor.uploadMultipartContent(base + "served/", false);
        });
        assertTrue(sent[0]);
        assertTrue(Files.readString(site.resolve("served/content.html")).contains("served"));
        assertFalse(Files.exists(site.resolve("served/named.txt")));
    }

    @Test
    void anImageThatCannotBeResolvedIsLeftAndTheRestIsSent() throws Exception {
        HTMLEditor editor = editor();
        boolean[] sent = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            // A relative src cannot be resolved for content set directly, so the upload keeps it
            // as written and still sends the page.
            editor.setContent("<html><body><p>the rest <img src=\"relative.png\"></p></body></html>");
            sent[0] = editor.uploadMultipartContent(base + "relative/", false);
        });
        assertTrue(sent[0]);
        String stored = Files.readString(site.resolve("relative/content.html"));
        assertTrue(stored.contains("the rest") && stored.contains("src=\"relative.png\""), stored);
    }

    @Test
    void leavingThePageAutosavesToTheSaveLocation() throws Exception {
        // Follows the applet life cycle: start, showEditor, content set, then destroy, which must
        // write the page to the save location.
        HTMLEditorFrame applet = new HTMLEditorFrame();
        SwingUtilities.invokeAndWait(() -> {
            // the page gives no parameters; autosave is switched on as its parameter does
            applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AppletStub.class}, (p, m, a) -> null));
            applet.start();
            applet.showEditor();
            applet.editor.setAutosave(true);
            applet.setSaveLocation(base + "autosaved.html");
            applet.setContent("<html><body><p>autosaved text</p></body></html>");
            applet.destroy();
        });
        assertTrue(Files.readString(site.resolve("autosaved.html")).contains("autosaved text"));
    }
}
