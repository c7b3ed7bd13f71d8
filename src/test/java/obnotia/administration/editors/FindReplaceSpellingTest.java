/*
 * Drives the find, find-and-replace and spelling dialogs against the editor's pane, filling and
 * pressing their parts through reflection by field name and then reading the selection or the
 * text. A daemon thread started before each test disposes every showing dialog whose first content
 * component is a JOptionPane, so end-of-document messages cannot stall a test; it is interrupted
 * after each test. Dialog steps run on the event thread; where opening a dialog waits until it
 * closes, the answer is queued on a background thread first. Some tests use a SpellCheckDialog
 * over plain text areas, or call HtmlEditorUtils on a bare pane, without the editor.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obnotia.administration.dialogs.FindReplaceDialog;
import obnotia.administration.find.FindDialog;
import obnotia.administration.listeners.SpellCheckDialog;
import obnotia.administration.listeners.UnderlinePainter;

/** Find, find and replace, and spelling on the editing pane, through the dialogs as the editor opens them (run under Xvfb). */
class FindReplaceSpellingTest extends EditorTestSupport {
    /**
     * Resource path of the word list, given both to the editor's live checking and to dialogs that
     * load it themselves.
     */
    private static final String DICTIONARY = "obnotia/administration/listeners/dictionary.properties";
    private Thread messageCloser;

    @BeforeEach
    void closeMessages() {
        // the dialogs tell of the end of the document in a message box
        messageCloser = closing(w -> w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane);
    }

    @AfterEach
    void stopClosing() {
        // Without the interrupt the closer would keep polling every 50 ms into later tests and
        // dispose their message boxes.
        messageCloser.interrupt();
    }

    @Test
    void findSelectsEachOccurrenceForwardAndBackwardWithAndWithoutCase() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>The cat sat. the CAT ran.</p><p>cat end</p></body></html>"));
        JEditorPane pane = editor.getEditorPane();
        onEdt(() -> editor.openFindDialog());
        FindDialog find = showing(FindDialog.class);
        text(find, "findField", "cat");
        // Offsets come from the document's plain text: first is the lower-case cat of the first
        // paragraph, second the upper-case CAT, third the cat of "cat end".
        String plain = pane.getDocument().getText(0, pane.getDocument().getLength());
        int first = plain.indexOf("cat"), second = plain.indexOf("CAT"), third = plain.lastIndexOf("cat");

        // With the caret at the start, the first forward search begins before every match.
        onEdt(() -> pane.setCaretPosition(0));
        // Without match case three presses select first, second and third in turn.
        assertEquals(first, clickFind(find, pane));
        assertEquals(second, clickFind(find, pane));
        assertEquals(third, clickFind(find, pane));

        onEdt(() -> {
            ((AbstractButton) field(find, "matchCaseCheckBox")).setSelected(true);
            pane.setCaretPosition(0);
        });
        // With match case the upper-case CAT is passed over: first, then third.
        assertEquals(first, clickFind(find, pane));
        assertEquals(third, clickFind(find, pane));

        // the upper direction button searches backward (as FindReplaceDialog's upper one does)
        onEdt(() -> {
            ((AbstractButton) field(find, "matchCaseCheckBox")).setSelected(false);
            ((AbstractButton) field(find, "forwardButton")).setSelected(true);
            // From the end, three presses walk backward: third, second, first.
            pane.setCaretPosition(pane.getDocument().getLength());
        });
        assertEquals(third, clickFind(find, pane));
        assertEquals(second, clickFind(find, pane));
        assertEquals(first, clickFind(find, pane));

        // an empty search text selects nothing
        text(find, "findField", "");
        onEdt(() -> pane.setCaretPosition(first + 1));
        clickFind(find, pane);
        // An empty search text must leave the selection collapsed, its start equal to its end.
        assertEquals(pane.getSelectionStart(), pane.getSelectionEnd());
    }

    @Test
    void replaceAllChangesEveryOccurrenceAndKeepsTheStyle() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>The <b>cat</b> sat. the CAT ran.</p><p>cat end cat</p></body></html>"));
        JEditorPane pane = editor.getEditorPane();
        onEdt(() -> editor.openFindReplaceDialog());
        FindReplaceDialog dialog = showing(FindReplaceDialog.class);
        text(dialog, "findField", "cat");
        text(dialog, "replaceField", "cats");
        onEdt(() -> click(dialog, "replaceButtonAll"));
        // Matching ignores case here, so CAT changes too; each new "cats" still holds "cat" yet is
        // not replaced a second time.
        assertEquals("The cats sat. the cats ran.\ncats end cats", editor.getPlainText().trim());
        int at = editor.getPlainText().indexOf("cats");
        // at + 1 lies inside the first "cats", the word that was bold; bold is accepted either as
        // a style or as a b tag attribute.
        assertTrue(javax.swing.text.StyleConstants.isBold(editor.getDocument().getCharacterElement(at + 1).getAttributes())
                || editor.getDocument().getCharacterElement(at + 1).getAttributes().isDefined(javax.swing.text.html.HTML.Tag.B));
    }

    @Test
    void wholeWordFindFromInsideAWordFindsTheNextShortWordEitherWay() throws Exception {
        // In "hello a b a hello" the first hello starts at 0, the single a's sit at 6 and 10, and
        // the last hello at 12.
        onEdt(() -> editor.setContent("<html><body><p>hello a b a hello</p></body></html>"));
        JEditorPane pane = editor.getEditorPane();
        onEdt(() -> editor.openFindReplaceDialog());
        FindReplaceDialog dialog = showing(FindReplaceDialog.class);
        text(dialog, "findField", "a");
        int hello = pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf("hello");
        onEdt(() -> {
            ((AbstractButton) field(dialog, "wholeWordBox")).setSelected(true);
            // Two letters into hello, so the search starts in the middle of a word.
            pane.setCaretPosition(hello + 2);
            click(dialog, "findButton");
        });
        // Forward from inside the first hello, the next whole-word a is at hello + 6 = 6.
        assertEquals(hello + 6, pane.getSelectionStart());

        int last = pane.getDocument().getText(0, pane.getDocument().getLength()).lastIndexOf("hello");
        onEdt(() -> {
            ((AbstractButton) field(dialog, "backwardButton")).setSelected(true);
            pane.setCaretPosition(last + 2);
            click(dialog, "findButton");
        });
        // Backward from last + 2 = 14, the nearest whole-word a is at last - 2 = 10.
        assertEquals(last - 2, pane.getSelectionStart());

        onEdt(() -> editor.openFindDialog());
        FindDialog find = showing(FindDialog.class);
        text(find, "findField", "a");
        onEdt(() -> {
            ((AbstractButton) field(find, "wrapCheckBox")).setSelected(true);
            pane.setCaretPosition(hello + 2);
        });
        // The plain find dialog with wrap on must give the same answer as the replace dialog did.
        assertEquals(hello + 6, clickFind(find, pane));
        onEdt(() -> {
            ((AbstractButton) field(find, "forwardButton")).setSelected(true);
            pane.setCaretPosition(last + 2);
        });
        assertEquals(last - 2, clickFind(find, pane));
    }

    @Test
    void misspeltWordIsUnderlinedAndTheDialogChangesOrIgnoresIt() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>hello helo the wrld</p></body></html>"));
        // Live checking is switched on only after the content is in place.
        onEdt(() -> editor.setSpellcheck(DICTIONARY));
        JEditorPane pane = editor.getEditorPane();
        String underlined = null;
        // Marking happens apart from the test, so the highlighter is polled every 100 ms for up to
        // about ten seconds and the first underline met is kept.
        for (int i = 0; i < 100 && underlined == null; i++) {
            Thread.sleep(100);
            for (Highlighter.Highlight h : pane.getHighlighter().getHighlights()) {
                if (h.getPainter() instanceof UnderlinePainter && underlined == null) {
                    underlined = pane.getDocument().getText(h.getStartOffset(), h.getEndOffset() - h.getStartOffset());
                }
            }
        }
        assertEquals("helo", underlined);

        // the dialog stops at "helo" (ignored) and then at "wrld" (changed)
        answer(SpellCheckDialog.class, d -> {
            assertEquals("helo", ((JTextComponent) field(d, "wordField")).getText());
            click(d, "ignoreButton");
            assertEquals("wrld", ((JTextComponent) field(d, "wordField")).getText());
            text(d, "replacementField", "world");
            click(d, "changeButton");
            click(d, "closeButton");
        });
        // The spelling dialog is opened only after the answer is queued; the plain text is checked
        // once it has closed.
        onEdt(() -> editor.openSpellCheckDialog());
        assertEquals("hello helo the world", editor.getPlainText().trim());
    }

    @Test
    void dialogGoesOnToTheNextComponentWhenTheFirstHasNoMisspelling() throws Exception {
        // The first area holds only known words, so the dialog's first stop lies in the second
        // area.
        JTextComponent[] parts = {new JTextArea("hello the"), new JTextArea("the wrld")};
        // A one-element array carries the shown word out of the answering lambda.
        String[] shown = new String[1];
        answer(SpellCheckDialog.class, d -> {
            shown[0] = ((JTextComponent) field(d, "wordField")).getText();
            click(d, "closeButton");
        });
        onEdt(() -> {
            SpellCheckDialog dialog = new SpellCheckDialog(new JFrame(), true);
            dialog.setTextComponents(parts);
            dialog.loadDictionary(DICTIONARY);
            dialog.check();
        });
        assertEquals("wrld", shown[0]);
    }

    @Test
    void ignoreAllGoesOnToTheNextMisspelling() throws Exception {
        JTextArea area = new JTextArea("helo wrld helo");
        String[] shown = new String[1];
        answer(SpellCheckDialog.class, d -> {
            // Ignore all at the first helo, so the next word shown is wrld, not the second helo.
            click(d, "ignoreAllButton");
            shown[0] = ((JTextComponent) field(d, "wordField")).getText();
            click(d, "closeButton");
        });
        onEdt(() -> {
            SpellCheckDialog dialog = new SpellCheckDialog(new JFrame(), true);
            dialog.setTextComponent(area);
            dialog.loadDictionary(DICTIONARY);
            dialog.check();
        });
        assertEquals("wrld", shown[0]);
    }

    @Test
    void replaceMatchesReplacesEveryMatchEvenWhenTheReplacementHoldsIt() throws Exception {
        // A pane made directly with text/html, with no editor around it.
        JEditorPane pane = new JEditorPane("text/html", "<html><body><p>a A a</p><p>xa</p></body></html>");
        // true keeps case: each lower-case a becomes aa while A stays, and inserted text is not
        // searched again, so "a A a" and "xa" become "aa A aa" and "xaa".
        HtmlEditorUtils.replaceMatches("a", "aa", pane, true);
        assertEquals("aa A aa\nxaa", pane.getDocument().getText(0, pane.getDocument().getLength()).trim());
        // false ignores case: every a and A in "aa A aa" and "xaa" becomes b, giving "bb b bb" and
        // "xbb".
        HtmlEditorUtils.replaceMatches("A", "b", pane, false);
        assertEquals("bb b bb\nxbb", pane.getDocument().getText(0, pane.getDocument().getLength()).trim());
    }

    /** presses Find and returns where the selection starts */
    private static int clickFind(FindDialog find, JEditorPane pane) throws Exception {
        // The click runs on the event thread; the selection is read once that task has finished.
        onEdt(() -> click(find, "findButton"));
        return pane.getSelectionStart();
    }
}
