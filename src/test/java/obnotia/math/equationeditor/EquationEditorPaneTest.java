/*
 * Tests the equation editor pane built by EquationEditorFrame, all on the event thread. Characters
 * are typed by redispatching KEY_TYPED events to the text pane. Results are read back as text, as
 * serialized MathML and from the source tab. Saving runs through the pane's file chooser, with
 * Swing timers that approve, cancel or close report dialogs while the chooser waits. Undo, redo
 * and the OK and Cancel buttons of EquationInsertDialog are checked the same way.
 */
package obnotia.math.equationeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import obnotia.administration.editors.EquationInsertDialog;
import obnotia.math.equationeditor.editing.EquationTextPane;

/** Typing, undo/redo, MathML out and saved, and the equation dialog, through the editor pane the frame builds. */
class EquationEditorPaneTest {
    /**
     * The frame is never shown; only its editor pane is used.
     */
    static EquationEditorPane pane() {
        EquationEditorFrame frame = new EquationEditorFrame();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        return frame.editor;
    }

    private static JTextPane type(JTextPane text, String keys) {
        for (char c : keys.toCharArray()) {
            // Each character goes straight to the pane as a typed key, so the pane needn't hold
            // focus or be on screen.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(text,
                    new KeyEvent(text, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
        }
        return text;
    }

    /**
     * Depth-first over the children in order. It does not descend into an EquationEditorPane, so a
     * dialog's own buttons are not mixed with the pane's, while the pane itself can still be
     * found.
     */
    private static <T> List<T> find(Container c, Class<T> kind, List<T> found) {
        for (Component child : c.getComponents()) {
            if (kind.isInstance(child)) found.add(kind.cast(child));
            if (child instanceof Container && !(child instanceof EquationEditorPane)) find((Container) child, kind, found);
        }
        return found;
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    void typedEquationIsSerializedAndShownInTheSourceTab() throws Exception {
        onEdt(() -> {
            EquationEditorPane pane = pane();
            JTextPane text = type(pane.editorPane, "x+1");
            assertEquals("x+1", text.getText());
            String mathml = pane.getSerializedContent();
            assertTrue(mathml.matches("(?s).*x.*1.*"), mathml);

            // The first tabbed pane found; tab 1 holds the source text pane inside a scroll pane.
            JTabbedPane tabs = find(pane.getContentPane(), JTabbedPane.class, new ArrayList<>()).get(0);
            tabs.setSelectedIndex(1);
            JTextPane source = (JTextPane) ((JScrollPane) tabs.getComponentAt(1)).getViewport().getView();
            assertEquals(mathml, source.getText());
        });
    }

    @Test
    void typedTextKeepsACharacterThatHasNoSymbolEntry() throws Exception {
        onEdt(() -> {
            EquationEditorPane pane = pane();
            // é is kept as typed, as the test name puts it, with no symbol entry.
            pane.typeText("x\u00e9");
            assertEquals("x\u00e9", pane.editorPane.getText());
        });
    }

    @Test
    void frameOpensFromItsMainAndTakesTyping() throws Exception {
        onEdt(() -> {
            EquationEditorFrame.main(new String[0]);
            // Of all EquationEditorFrame windows, the last one listed is taken as the one main
            // just opened.
            EquationEditorFrame frame = (EquationEditorFrame) Arrays.stream(Window.getWindows())
                    .filter(EquationEditorFrame.class::isInstance).reduce((a, b) -> b).get();
            assertTrue(frame.isShowing());
            type(frame.editor.editorPane, "x2y");
            assertTrue(frame.editor.getSerializedContent().matches("(?s).*x.*2.*y.*"), frame.editor.getSerializedContent());
            frame.dispose();
        });
    }

    @Test
    void cancelledSaveLeavesTheEarlierFile() throws Exception {
        File file = File.createTempFile("equation", ".xml");
        file.deleteOnExit();
        onEdt(() -> {
            EquationEditorPane pane = pane();
            // A fresh chooser is set on the pane. The timer fires on the event thread while the
            // chooser waits, selects the temporary file and approves it.
            pane.fileChooser = new JFileChooser();
            Timer approve = new Timer(100, e -> { pane.fileChooser.setSelectedFile(file); pane.fileChooser.approveSelection(); });
            approve.start();
            EquationEditorPane.relaySaveFileMenuItem(pane, null);
            // The timer is stopped so it cannot fire during the next save.
            approve.stop();
            type(pane.editorPane, "z");
            Timer cancel = new Timer(100, e -> pane.fileChooser.cancelSelection());
            cancel.start();
            // The second save is cancelled, so the file must still lack the "z" typed after the
            // first save.
            EquationEditorPane.relaySaveFileMenuItem(pane, null);
            cancel.stop();
        });
        assertFalse(Files.readString(file.toPath()).contains("z"));
    }

    @Test
    void saveThatCannotWriteTheFileIsReported() throws Exception {
        // The file lies in a folder that does not exist, so writing it fails.
        File file = new File(Files.createTempDirectory("equation").toFile(), "missing/equation.xml");
        List<Window> reported = new ArrayList<>();
        onEdt(() -> {
            EquationEditorPane pane = pane();
            pane.fileChooser = new JFileChooser();
            // One timer serves both steps: while the chooser shows, it approves the file;
            // afterwards it records and closes each visible dialog, the failure report.
            Timer answer = new Timer(100, e -> {
                if (pane.fileChooser.isShowing()) {
                    pane.fileChooser.setSelectedFile(file);
                    pane.fileChooser.approveSelection();
                } else for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isVisible()) { reported.add(w); w.dispose(); }
            });
            answer.start();
            EquationEditorPane.relaySaveFileMenuItem(pane, null);
            answer.stop();
        });
        assertFalse(reported.isEmpty());
    }

    @Test
    void undoAndRedoTyping() throws Exception {
        onEdt(() -> {
            EquationTextPane text = (EquationTextPane) type(pane().editorPane, "ab");
            // Going by the assertions, caretHandler takes back the last typed character and
            // mouseHandler restores it.
            text.caretHandler.actionPerformed(null);
            assertEquals("a", text.getText());
            text.mouseHandler.actionPerformed(null);
            assertEquals("ab", text.getText());
        });
    }

    @Test
    void equationButtonDialogGivesBackTheEditedEquationUnlessCancelled() throws Exception {
        onEdt(() -> {
            JFrame owner = new JFrame();
            // the form MathTagButton opens for an equation of the page
            EquationInsertDialog dialog = new EquationInsertDialog(owner, true);
            // The dialog starts from empty content before "y" is typed.
            dialog.setMathMLContent("");
            EquationEditorPane editor = find(dialog.getContentPane(), EquationEditorPane.class, new ArrayList<>()).get(0);
            type(editor.editorPane, "y");
            dialog.pack();
            String mathml = editor.getSerializedContent();
            assertTrue(mathml.contains("y"), mathml);
            List<JButton> buttons = find(dialog.getContentPane(), JButton.class, new ArrayList<>());
            // Button 0 confirms, and the dialog must then hand back the same MathML the pane
            // serialized.
            buttons.get(0).doClick();
            assertEquals(mathml, dialog.getMathMLContent());

            EquationInsertDialog cancelled = new EquationInsertDialog(owner, true);
            // Button 1 cancels, and the dialog gives back null.
            find(cancelled.getContentPane(), JButton.class, new ArrayList<>()).get(1).doClick();
            assertNull(cancelled.getMathMLContent());
            owner.dispose();
        });
    }
}
