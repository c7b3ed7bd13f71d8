/*
 * Exercises character styling with undo and redo, switching between edit modes, loading interface
 * texts from a properties file, list editing through ListPropertiesDialog, making lists next to
 * existing lists, and a custom snippet button. Editor calls run inside invokeAndWait. Where a
 * dialog is involved, its replies are set up with answer before the editor call that opens it.
 * Some checks run on the test thread after invokeAndWait has returned.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Properties;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Formatting, edit modes and the interface language on the editor EditorLauncher builds. */
class HTMLEditorFormattingTest extends EditorTestSupport {

    @Test
    void selectedWordBecomesBoldAndRed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            editor.insertText("plain word plain");
            JEditorPane pane = editor.getEditorPane();
            int start = editor.getPlainText().indexOf("word");
            pane.select(start, start + "word".length());
            // Style index 0 is the one the assertions below expect to appear as B. setTextColor
            // then applies to the same selection.
            editor.toggleCharacterStyle(0);
            editor.setTextColor(Color.red);
            String html = editor.getContent();
            String bold = "<" + HTML.Tag.B + ">";
            assertTrue(html.indexOf(bold) != -1, html);
            // The text from the first <b> to the first </b> must hold word and no plain, so bold
            // covers only the selected word.
            String inBold = html.substring(html.indexOf(bold), html.indexOf("</" + HTML.Tag.B + ">"));
            assertTrue(inBold.contains("word") && !inBold.contains("plain"), html);
            // Color.red is 255, 0, 0, which is ff0000 in hex. Lower-casing accepts either case in
            // the written colour.
            assertTrue(html.toLowerCase().contains("ff0000"), html);
            // toggled again, the word is no longer bold
            pane.select(start, start + "word".length());
            editor.toggleCharacterStyle(0);
            assertFalse(StyleConstants.isBold(editor.getDocument().getCharacterElement(start).getAttributes()));
            // the word is a run of its own now: undo puts bold back on it, redo takes it off again
            editor.undoAction.actionPerformed(null);
            assertTrue(StyleConstants.isBold(editor.getDocument().getCharacterElement(start).getAttributes()));
            editor.redoAction.actionPerformed(null);
            assertFalse(StyleConstants.isBold(editor.getDocument().getCharacterElement(start).getAttributes()));
        });
    }

    @Test
    void editModesStepOutAndBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ToggleEditModeAction toggle = new ToggleEditModeAction(editor);
            // The numbers are checked as the test sees them: mode 1 leaves the pane read-only,
            // mode 2 shows paragraph marks, and the toggle from either one returns to 0.
            assertEquals(0, editor.getEditMode());
            toggle.actionPerformed(null);
            assertEquals(1, editor.getEditMode());
            assertFalse(editor.getEditorPane().isEditable());
            toggle.actionPerformed(null);
            assertEquals(0, editor.getEditMode());
            assertTrue(editor.getEditorPane().isEditable());

            // EditorCommandAction enters mode 2 directly. The next toggle must therefore go from 2
            // to 0, not step to 1, and it must turn paragraph marks off.
            new EditorCommandAction(editor).actionPerformed(null);
            assertEquals(2, editor.getEditMode());
            assertTrue(editor.isShowingParagraphMarks());
            toggle.actionPerformed(null);
            assertEquals(0, editor.getEditMode());
            assertFalse(editor.isShowingParagraphMarks());
        });
    }

    @Test
    void languageFileLoadsIntoTheDisplayTexts(@TempDir File dir) throws Exception {
        File file = new File(dir, "texts.properties");
        Properties texts = new Properties();
        texts.setProperty("k", "v");
        // The file is written with Properties.store, and try-with-resources closes it before
        // setLanguageFile reads it through its file URL.
        try (FileWriter out = new FileWriter(file)) {
            texts.store(out, null);
        }
        SwingUtilities.invokeAndWait(() -> editor.setLanguageFile(file.toURI().toString()));
        // Both the raw properties and the displayNames map must hold the loaded pair k=v.
        assertNotNull(editor.displayProperties);
        assertEquals("v", editor.displayProperties.getProperty("k"));
        assertEquals("v", editor.displayNames.get("k"));
    }

    @Test
    void listPropertiesChangeTheListAtTheCaret() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><ol><li>one</li><li>two</li></ol></body></html>"));
        // The caret is put on the second item, but the attributes are read at the first. That
        // shows the START change applies to the whole list and not to one item.
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().setCaretPosition(editor.getPlainText().indexOf("two")));
        answer(ListPropertiesDialog.class, d -> {
            text(d, "startField", "5");
            click(d, "OkButton");
        });
        SwingUtilities.invokeAndWait(() -> editor.editListProperties());
        // START holds the string 5 exactly as it was typed into startField.
        assertEquals("5", editor.getDocument().getListAt(editor.getPlainText().indexOf("one")).getAttributes()
                .getAttribute(HTML.Attribute.START));

        // a list type that no button stands for is kept
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><ol type=\"a\"><li>one</li></ol></body></html>"));
        // Pressing OK with nothing changed must leave the list type a in place.
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().setCaretPosition(editor.getPlainText().indexOf("one")));
        answer(ListPropertiesDialog.class, d -> click(d, "OkButton"));
        SwingUtilities.invokeAndWait(() -> editor.editListProperties());
        assertEquals("a", editor.getDocument().getListAt(editor.getPlainText().indexOf("one")).getAttributes()
                .getAttribute(HTML.Attribute.TYPE));
    }

    @Test
    void makingAListBesideAListLeavesTheDocumentUnlocked() throws Exception {
        String page = "<html><body>a<ul><li>b<ul><li>c</li></ul></li></ul></body></html>";
        // Two cases share the page. In one, a list is made from the plain run a beside the
        // existing list. In the other, b inside the outer item is wrapped. Each case selects one
        // character.
        for (String selected : new String[] {"a", "b"}) {
            SwingUtilities.invokeAndWait(() -> {
                editor.setContent(page);
                int at = editor.getPlainText().indexOf(selected);
                editor.getEditorPane().select(at, at + 1);
                try {
                    if (selected.equals("a")) editor.makeList(HTML.Tag.OL);
                    else editor.wrapListContents(HTML.Tag.UL);
                } catch (RuntimeException e) {
                    // the blank tag names in the list clean-up throw; the lock must not outlive them
                }
            });
            // render takes the document's read lock and blocks while a write lock is still held.
            // Run preemptively on another thread, it fails after five seconds instead of hanging
            // the test.
            assertTimeoutPreemptively(Duration.ofSeconds(5), () -> editor.getDocument().render(() -> {}));
        }
    }

    @Test
    void aCustomButtonInsertsItsSnippet() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p>ab</p></body></html>"));
        SwingUtilities.invokeAndWait(() -> {
            // The snippet is passed percent-encoded, and the check below expects it to end up as a
            // B element around bold.
            editor.addJavascriptButton("f", "%3Cb%3Ebold%3C%2Fb%3E", "B", null);
            // In the text ab, the caret is put on the first b, so it sits between a and b.
            editor.getEditorPane().setCaretPosition(editor.getPlainText().indexOf('b'));
            button(editor, ButtonInsertListener.class).doClick();
        });
        String text = editor.getPlainText();
        // lastIndexOf is used because bold itself contains a b, so this finds the original b. The
        // order a, bold, b shows the snippet went in at the caret.
        assertTrue(text.indexOf('a') < text.indexOf("bold") && text.indexOf("bold") < text.lastIndexOf('b'), text);
        assertTrue(content(editor).contains("<" + HTML.Tag.B + ">bold</" + HTML.Tag.B + ">"));
    }
}
