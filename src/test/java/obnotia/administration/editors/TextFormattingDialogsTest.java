/*
 * Exercises the text style, font, character picker, tag attribute and block style dialogs as the
 * editor opens them, then checks document attributes and HTML. Where an editor method does not
 * return until its dialog closes, inBackground starts a task that waits for the dialog and works
 * its private controls, found by field name, on the event thread. The main thread then calls the
 * editor method through invokeAndWait. parseColor is also checked on its own with a dialog that is
 * never shown.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.jupiter.api.Test;

/** Text style and special characters through the dialogs as the editor opens them (run under Xvfb). */
class TextFormattingDialogsTest extends EditorTestSupport {

    @Test
    void textStyleDialogMakesTheSelectedWordBoldAndRed() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p>hello world</p></body></html>"));
        // at is where "world" starts, and the selection covers its five letters.
        int at = editor.getPlainText().indexOf("world");
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().select(at, at + 5));
        inBackground(() -> {
            TextStyleDialog d = showing(TextStyleDialog.class);
            // the style list's entries are hidden texts; picking one sets bold
            // (the preview pane throws on each change: its content type is a hidden text, so it lost its HTMLDocument)
            quietly(() -> ((JList) field(d, "styleList")).setSelectedIndex(1));
            // invokeLater, because the colour button opens a chooser that blocks until closed.
            SwingUtilities.invokeLater(() -> {
                try {
                    ((AbstractButton) field(d, "selectColorButton")).doClick();
                } catch (ClassCastException e) {
                    // the preview's failure, see above
                }
            });
            // The chooser is recognised as any dialog holding a JColorChooser.
            JDialog chooser = (JDialog) showing(w -> w instanceof JDialog && find(w, JColorChooser.class) != null);
            SwingUtilities.invokeAndWait(() -> {
                find(chooser, JColorChooser.class).setColor(Color.red);
                chooser.getRootPane().getDefaultButton().doClick();
            });
            // The pause lets the chosen colour reach the style dialog before its OK is pressed.
            Thread.sleep(300);
            SwingUtilities.invokeAndWait(() -> ((AbstractButton) field(d, "OkButton")).doClick());
        });
        // This call blocks until the background task above presses OK.
        SwingUtilities.invokeAndWait(() -> editor.editTextStyle());
        // at + 1 lies inside "world", so its character element carries both the bold and the
        // colour.
        AttributeSet attrs = editor.getDocument().getCharacterElement(at + 1).getAttributes();
        assertTrue(StyleConstants.isBold(attrs));
        assertEquals(Color.red, StyleConstants.getForeground(attrs));
        String html = editor.getContent();
        // The selected word must end up in a font tag with color="#ff0000", wrapped in b, while
        // "hello " stays outside it.
        assertTrue(html.matches("(?s).*<p>hello <b>.*color=\"#ff0000\">world</font>.*</b></p>.*"), html);
    }

    @Test
    void theFontDialogOpensFromAComponentInsideADialog() throws Exception {
        JLabel label = new JLabel();
        // The label's window ancestor is a dialog, not a frame, which is the case this test
        // covers.
        SwingUtilities.invokeAndWait(() -> new JDialog().add(label));
        // The first call is cancelled with the Cancel button, and its result is not checked.
        answer(FontChooserDialog.class, d -> click(d, "CancelButton"));
        SwingUtilities.invokeAndWait(() -> FontChooserDialog.showAttributesDialog(label, SimpleAttributeSet.EMPTY));

        // closed with the window's own control, the dialog gives nothing back, as Cancel does
        answer(FontChooserDialog.class, d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        // The slot starts as EMPTY rather than null, so assertNull shows the call really returned
        // null.
        AttributeSet[] result = {SimpleAttributeSet.EMPTY};
        SwingUtilities.invokeAndWait(() -> result[0] = FontChooserDialog.showAttributesDialog(label, SimpleAttributeSet.EMPTY));
        assertNull(result[0]);
    }

    @Test
    void pickedCharacterIsInserted() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p>ab</p></body></html>"));
        // With the caret at "b", a picked character goes between "a" and "b".
        int at = editor.getPlainText().indexOf("b");
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().setCaretPosition(at));
        SwingUtilities.invokeAndWait(() -> editor.pickCharacter());
        CharacterPickerDialog d = showing(CharacterPickerDialog.class);
        JTable table = (JTable) field(d, "charTable");
        SwingUtilities.invokeAndWait(() -> {
            // The cell is selected, then each mouse listener gets a press, as a click on the table
            // would deliver it.
            table.changeSelection(2, 1, false, false);
            for (java.awt.event.MouseListener l : table.getMouseListeners()) {
                l.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            }
        });
        // The character in the chosen cell is read back to build the expected text.
        char picked = ((Character) table.getValueAt(2, 1)).charValue();
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) field(d, "insertButton")).doClick());
        assertTrue(editor.getPlainText().contains("a" + picked + "b"), editor.getPlainText());
    }

    @Test
    void tagAttributesAreShownAndAddedAsRows() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p align=left>one</p></body></html>"));
        // Offset 2 lies inside "one", so getParagraphElement(2) below reads the same p element.
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().setCaretPosition(2));
        inBackground(() -> {
            AttributeTableDialog d = showing(AttributeTableDialog.class);
            SwingUtilities.invokeAndWait(() -> {
                JTable table = (JTable) field(d, "attributeTable");
                // Row 0 shows the paragraph's existing attribute.
                assertEquals("align=left", table.getValueAt(0, 0) + "=" + table.getValueAt(0, 1));
                ((AbstractButton) field(d, "addRowButton")).doClick();
                // After addRow, row 1 is the new empty row that receives name and value.
                table.setValueAt("title", 1, 0);
                table.setValueAt("greeting", 1, 1);
                ((AbstractButton) field(d, "okButton")).doClick();
            });
        });
        SwingUtilities.invokeAndWait(() -> editor.editTagAttributes());
        AttributeSet attrs = editor.getDocument().getParagraphElement(2).getAttributes();
        assertEquals("greeting", attrs.getAttribute("title"));
        // The existing align attribute must survive the added title.
        assertEquals("left", attrs.getAttribute(javax.swing.text.html.HTML.Attribute.ALIGN));
    }

    @Test
    void blockStyleDialogKeepsAMarginWithUnitsAndSetsTheIndent() throws Exception {
        // The 12pt left margin given here must come back unchanged as the left indent.
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p style=\"margin-left: 12pt\">one</p></body></html>"));
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().setCaretPosition(2));
        inBackground(() -> {
            CssStyleDialog d = showing(CssStyleDialog.class);
            // with no border colour the dialog's OK throws on a blank hidden text, so one is picked
            SwingUtilities.invokeLater(() -> click(d, "selectBorderColorButton"));
            JDialog chooser = (JDialog) showing(w -> w instanceof JDialog && find(w, JColorChooser.class) != null);
            // The chooser's default button accepts the colour it opened with.
            SwingUtilities.invokeAndWait(() -> chooser.getRootPane().getDefaultButton().doClick());
            SwingUtilities.invokeAndWait(() -> {
                text(d, "textIndentField", "6pt");
                click(d, "okButton");
            });
        });
        SwingUtilities.invokeAndWait(() -> editor.editBlockStyle());
        AttributeSet attrs = editor.getDocument().getParagraphElement(2).getAttributes();
        // The left indent stays 12, from the 12pt margin, and the first-line indent becomes 6 from
        // the "6pt" typed in the field.
        assertEquals(12f, StyleConstants.getLeftIndent(attrs));
        assertEquals(6f, StyleConstants.getFirstLineIndent(attrs));
    }

    @Test
    void parseColorReadsHexAndNamedColors() {
        TextStyleDialog d = new TextStyleDialog(new JFrame(), true);
        JEditorPane pane = new JEditorPane();
        pane.setEditorKit(new HTMLEditorKit());
        d.setEditorPane(pane);
        assertEquals(new Color(0x12, 0x34, 0x56), d.parseColor("#123456"));
        assertEquals(Color.red, d.parseColor("red"));
        d.dispose();
    }

    /**
     * Runs a step on the event thread and drops only a ClassCastException. Any other failure of
     * invokeAndWait is rethrown unchecked, so the helper fits inside a Runnable.
     */
    private static void quietly(Runnable step) {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    step.run();
                } catch (ClassCastException e) {
                    // the preview's failure, see above
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
