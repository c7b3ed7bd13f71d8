package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Formatting, edit modes and the interface language on the editor EditorLauncher builds. */
@Timeout(60)
class HTMLEditorFormattingTest {

    private JFrame frame;
    private HTMLEditor editor;

    @BeforeEach
    void launch() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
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

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void selectedWordBecomesBoldAndRed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            editor.insertText("plain word plain");
            JEditorPane pane = editor.getEditorPane();
            int start = editor.getPlainText().indexOf("word");
            pane.select(start, start + "word".length());
            editor.toggleCharacterStyle(0);
            editor.setTextColor(Color.red);
            String html = editor.getContent();
            String bold = "<" + HTML.Tag.B + ">";
            assertTrue(html.indexOf(bold) != -1, html);
            String inBold = html.substring(html.indexOf(bold), html.indexOf("</" + HTML.Tag.B + ">"));
            assertTrue(inBold.contains("word") && !inBold.contains("plain"), html);
            assertTrue(html.toLowerCase().contains("ff0000"), html);
            // toggled again, the word is no longer bold
            pane.select(start, start + "word".length());
            editor.toggleCharacterStyle(0);
            assertFalse(StyleConstants.isBold(editor.getDocument().getCharacterElement(start).getAttributes()));
        });
    }

    @Test
    void editModesStepOutAndBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ToggleEditModeAction toggle = new ToggleEditModeAction(editor);
            assertEquals(0, editor.getEditMode());
            toggle.actionPerformed(null);
            assertEquals(1, editor.getEditMode());
            assertFalse(editor.getEditorPane().isEditable());
            toggle.actionPerformed(null);
            assertEquals(0, editor.getEditMode());
            assertTrue(editor.getEditorPane().isEditable());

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
        try (FileWriter out = new FileWriter(file)) {
            texts.store(out, null);
        }
        SwingUtilities.invokeAndWait(() -> editor.setLanguageFile(file.toURI().toString()));
        assertNotNull(editor.displayProperties);
        assertEquals("v", editor.displayProperties.getProperty("k"));
        assertEquals("v", editor.displayNames.get("k"));
    }
}
