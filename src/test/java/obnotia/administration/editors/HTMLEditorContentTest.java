/*
 * Drives the editor on the Swing event thread: each test loads a page with setContent, then types,
 * undoes, copies or inserts markup and checks the result through getPlainText, getContent,
 * getBodyContent and getSelectedContent. Caret and selection offsets are found by searching
 * getPlainText and are then given to the JEditorPane, so the tests rely on those offsets matching
 * the document's. Because each test starts with setContent, nothing from an earlier test carries
 * over into the document.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

/** Loading a page into the editor, typing into it and reading it back, on the editor EditorLauncher builds. */
class HTMLEditorContentTest extends EditorTestSupport {

    /**
     * Builds one page holding a heading, a two-item list and a one-cell table. Heading, first,
     * second and cell each occur once, so indexOf finds each of them unambiguously.
     */
    static String page() {
        return element(HTML.Tag.HTML, "", element(HTML.Tag.BODY, "",
                element(HTML.Tag.H1, "", "Heading")
                + element(HTML.Tag.UL, "", element(HTML.Tag.LI, "", "first") + element(HTML.Tag.LI, "", "second"))
                + element(HTML.Tag.TABLE, "", element(HTML.Tag.TR, "", element(HTML.Tag.TD, "", "cell")))));
    }

    static void type(JEditorPane pane, String text) {
        for (char c : text.toCharArray()) {
            // Each character goes in as a KEY_TYPED event with VK_UNDEFINED and the character as
            // key char, the form AWT uses for typed keys. dispatchEvent delivers it synchronously,
            // so the text is in place when the loop ends.
            pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
        }
    }

    @Test
    void pageLoadsAndReadsBack() throws Exception {
        // An assertion error thrown inside invokeAndWait comes back wrapped in
        // InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            editor.setContent(page());
            JEditorPane pane = editor.getEditorPane();
            String text = editor.getPlainText();
            assertTrue(text.contains("Heading") && text.contains("first") && text.contains("second") && text.contains("cell"), text);

            // The caret goes just after Heading, at its offset plus 7, so the typed XY must join
            // the heading text rather than start a new block.
            pane.setCaretPosition(text.indexOf("Heading") + "Heading".length());
            type(pane, "XY");
            String html = editor.getContent();
            // HTML.Tag prints as its bare name, so each check looks for an opening such as <h1 and
            // allows attributes after it.
            for (HTML.Tag tag : new HTML.Tag[] {HTML.Tag.H1, HTML.Tag.UL, HTML.Tag.LI, HTML.Tag.TABLE, HTML.Tag.TD}) {
                assertTrue(html.contains("<" + tag), tag + " missing in " + html);
            }
            assertTrue(html.contains("HeadingXY"), html);
            assertTrue(editor.getBodyContent().contains("HeadingXY"));

            int start = editor.getPlainText().indexOf("second");
            pane.select(start, start + "second".length());
            String selected = editor.getSelectedContent();
            assertTrue(selected.contains("second"), selected);
            assertFalse(selected.contains("cell"), selected);
        });
    }

    @Test
    void undoAndRedoStepThroughAnEdit() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            editor.setContent(page());
            JEditorPane pane = editor.getEditorPane();
            pane.setCaretPosition(editor.getPlainText().indexOf("cell"));
            editor.insertText("new ");
            assertTrue(editor.getPlainText().contains("new cell"));

            // Undo and redo are reached through the input map with the platform menu modifier plus
            // Z and Y, so the key bindings are tested as well as the actions.
            int menu = pane.getToolkit().getMenuShortcutKeyMaskEx();
            Object undo = pane.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_Z, menu));
            Object redo = pane.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_Y, menu));
            pane.getActionMap().get(undo).actionPerformed(null);
            assertFalse(editor.getPlainText().contains("new"));
            assertTrue(editor.getPlainText().contains("cell"));
            pane.getActionMap().get(redo).actionPerformed(null);
            assertTrue(editor.getPlainText().contains("new cell"));
            // Equal first and last indexes mean new cell occurs exactly once, so redo applied the
            // insert a single time.
            assertEquals(editor.getPlainText().indexOf("new cell"), editor.getPlainText().lastIndexOf("new cell"));
        });
    }

    @Test
    void copyAndPasteCarryTheText() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            editor.setContent(page());
            JEditorPane pane = editor.getEditorPane();
            int start = editor.getPlainText().indexOf("first");
            pane.select(start, start + "first".length());
            pane.getActionMap().get(DefaultEditorKit.copyAction).actionPerformed(null);
            pane.setCaretPosition(editor.getPlainText().indexOf("cell"));
            pane.getActionMap().get(DefaultEditorKit.pasteAction).actionPerformed(null);
            String text = editor.getPlainText();
            assertTrue(text.indexOf("first") != text.lastIndexOf("first"), text);
            // Searching from start + 1 skips the original first and finds the pasted copy, which
            // must come before cell.
            assertTrue(text.indexOf("first", start + 1) < text.indexOf("cell"), text);
        });
    }

    @Test
    void insertedInlineMarkupStaysInsideTheParagraphAtTheCaret() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            editor.setContent(element(HTML.Tag.P, "", "Gamma rays"));
            editor.getEditorPane().setCaretPosition(editor.getPlainText().indexOf("rays"));
            editor.insertContent(element(HTML.Tag.B, "", "hot "));
            // The comparison is exact after trim: the B element must sit inside the single P,
            // between Gamma and rays, with no extra paragraph.
            assertEquals(element(HTML.Tag.P, "", "Gamma " + element(HTML.Tag.B, "", "hot ") + "rays"), editor.getBodyContent().trim());
        });
    }
}
