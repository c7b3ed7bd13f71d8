/*
 * Drives the editor's link, anchor, image and table dialogs end to end. Most tests set up content
 * and a caret or selection, give the dialog's replies with answer, call the editor method that
 * opens the dialog, and then read the resulting attributes from the EditableHtmlDocument through
 * doc and linkAt. One test walks a chain of dialogs from a background thread. Two tests build
 * ImageEditorDialog and TablePropertiesDialog directly with the editor's frame as owner. Others
 * check how chosen URLs are made relative and check the static set of selected table cells.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Links, anchors, images and tables through the editor's dialogs, as the editor opens them (run under Xvfb). */
class LinksImagesTablesTest extends EditorTestSupport {
    /**
     * The window the editor sits in, found before each test. It is the owner for the dialogs the
     * tests build directly.
     */
    private JFrame frame;

    @BeforeEach
    void findFrame() {
        // The cast assumes the editor is shown in a JFrame; any other window type fails here with
        // ClassCastException.
        frame = (JFrame) SwingUtilities.getWindowAncestor(editor);
    }

    @Test
    void linkOnSelectedTextIsWrittenAndEdited() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>hello world</p></body></html>"));
        int at = editor.getPlainText().indexOf("hello");
        onEdt(() -> editor.getEditorPane().select(at, at + 5));
        answer(HyperlinkDialog.class, d -> {
            text(d, "urlField", "first.html");
            ((JComboBox) field(d, "targetFrameComboBox")).setSelectedItem("_blank");
            click(d, "okButton");
        });
        onEdt(() -> editor.editHyperlink());
        // Worked offsets, with hello starting at at: the link covers at to at + 4, and at + 6 is
        // the w of world after the space, which must carry no A attribute.
        assertEquals("first.html", linkAt(at).getAttribute(HTML.Attribute.HREF));
        assertEquals("_blank", linkAt(at + 4).getAttribute(HTML.Attribute.TARGET));
        assertNull(linkAt(at + 6));

        // This time there is a bare caret inside the link and no selection. The dialog must show
        // the current URL, and OK must change the whole link, which is checked at both ends.
        onEdt(() -> editor.getEditorPane().setCaretPosition(at + 2));
        answer(HyperlinkDialog.class, d -> {
            assertEquals("first.html", ((JTextComponent) field(d, "urlField")).getText());
            text(d, "urlField", "second.html");
            click(d, "okButton");
        });
        onEdt(() -> editor.editHyperlink());
        assertEquals("second.html", linkAt(at).getAttribute(HTML.Attribute.HREF));
        assertEquals("second.html", linkAt(at + 4).getAttribute(HTML.Attribute.HREF));
    }

    @Test
    void anchorIsKeptAndOfferedInTheLinkDialog() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>top of page</p></body></html>"));
        int at = editor.getPlainText().indexOf("top");
        onEdt(() -> editor.getEditorPane().select(at, at + 3));
        answer(LinkDialog.class, d -> {
            text(d, "nameField", "start");
            click(d, "OkButton");
        });
        onEdt(() -> editor.editAnchor());
        // The name must go both into anchorNames, which feeds the link dialog below, and onto the
        // A attribute of the selected text.
        assertTrue(editor.anchorNames.contains("start"));
        assertEquals("start", linkAt(at).getAttribute(HTML.Attribute.NAME));
        // closing the window gives no anchor
        onEdt(() -> editor.getEditorPane().select(at + 7, at + 11));
        answer(LinkDialog.class, d -> {
            text(d, "nameField", "closed");
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        });
        onEdt(() -> editor.editAnchor());
        assertFalse(editor.anchorNames.contains("closed"));

        onEdt(() -> editor.getEditorPane().select(at + 4, at + 6));
        // A one-element array lets the lambda record what the dialog offered; the check is made
        // after editHyperlink returns.
        Object[] offered = new Object[1];
        answer(HyperlinkDialog.class, d -> {
            JComboBox bookmarks = (JComboBox) field(d, "bookmarkComboBox");
            // The dialog is cancelled, so only the offered bookmark is tested and no new link is
            // made.
            for (int i = 0; i < bookmarks.getItemCount(); i++) if ("start".equals(bookmarks.getItemAt(i))) offered[0] = "start";
            click(d, "cancelButton");
        });
        onEdt(() -> editor.editHyperlink());
        assertEquals("start", offered[0]);
    }

    @Test
    void imageGetsSourceWidthBorderAndAlt() throws Exception {
        File png = File.createTempFile("picture", ".png");
        png.deleteOnExit();
        // A real 20 by 10 PNG is written to disk, so the dialog gets a readable file URL as its
        // source.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        onEdt(() -> editor.setContent("<html><body><p>an image</p></body></html>"));
        // at is the offset just after the word image, where the image goes in and where getImageAt
        // later finds it.
        int at = editor.getPlainText().indexOf("image") + 5;
        onEdt(() -> editor.getEditorPane().setCaretPosition(at));
        answer(ImageEditorDialog.class, d -> {
            text(d, "srcField", png.toURI().toString());
            click(d, "customSizeCheckBox");
            text(d, "widthField", "40");
            text(d, "borderField", "2");
            text(d, "altField", "a picture");
            click(d, "okButton");
        });
        onEdt(() -> editor.editImage());
        AttributeSet img = doc().getImageAt(at).getAttributes();
        assertEquals(png.toURI().toString(), img.getAttribute(HTML.Attribute.SRC));
        assertEquals("40", img.getAttribute(HTML.Attribute.WIDTH));
        assertEquals("2", img.getAttribute(HTML.Attribute.BORDER));
        assertEquals("a picture", img.getAttribute(HTML.Attribute.ALT));
    }

    @Test
    void anImageWithOnlyAWidthKeepsItThroughTheImageDialogs() throws Exception {
        // The image has a width and no height, and at is the offset just after a, where the image
        // sits. Each of the two dialogs is closed with OK and no change, and the width must still
        // be 40 after each one.
        onEdt(() -> editor.setContent("<html><body><p>a<img src=\"x.png\" width=\"40\">b</p></body></html>"));
        int at = editor.getPlainText().indexOf('a') + 1;
        onEdt(() -> editor.getEditorPane().setCaretPosition(at));
        answer(ImagePropertiesDialog.class, d -> click(d, "okButton"));
        onEdt(() -> editor.editImageProperties());
        assertEquals("40", doc().getImageAt(at).getAttributes().getAttribute(HTML.Attribute.WIDTH));
        answer(ImageEditorDialog.class, d -> click(d, "okButton"));
        onEdt(() -> editor.editImage());
        assertEquals("40", doc().getImageAt(at).getAttributes().getAttribute(HTML.Attribute.WIDTH));
    }

    @Test
    void tablePropertiesChangePaddingSpacingAndWidth() throws Exception {
        onEdt(() -> editor.setContent("<html><body><table><tr><td>a</td><td>b</td></tr></table></body></html>"));
        int at = editor.getPlainText().indexOf('a');
        onEdt(() -> editor.getEditorPane().setCaretPosition(at));
        answer(TablePropertiesDialog.class, d -> {
            // Padding, spacing and a percent width must all be stored as the exact strings typed.
            text(d, "cellPaddingField", "4");
            text(d, "cellSpacingField", "3");
            text(d, "widthField", "50%");
            ((JLabel) field(d, "borderColorPreview")).setText("ffff0000"); // as the colour chooser leaves it
            click(d, "okButton");
        });
        onEdt(() -> editor.editTableProperties());
        AttributeSet table = doc().getTableAt(at).getAttributes();
        assertEquals("4", table.getAttribute(HTML.Attribute.CELLPADDING));
        assertEquals("3", table.getAttribute(HTML.Attribute.CELLSPACING));
        assertEquals("50%", table.getAttribute(HTML.Attribute.WIDTH));
    }

    @Test
    void cellPropertiesChangeThatCellAlone() throws Exception {
        onEdt(() -> editor.setContent("<html><body><table><tr><td>a</td><td>b</td></tr></table></body></html>"));
        int at = editor.getPlainText().indexOf('a');
        onEdt(() -> editor.getEditorPane().setCaretPosition(at));
        answer(TableCellDialog.class, d -> {
            text(d, "widthField", "120");
            ((JLabel) field(d, "borderColorDisplay")).setText("ff00ff00"); // as the colour chooser leaves it
            click(d, "okButton");
        });
        onEdt(() -> editor.editCellProperties());
        assertEquals("120", doc().getCellAt(at).getAttributes().getAttribute(HTML.Attribute.WIDTH));
        // Cell b has no WIDTH at all afterwards, so the change touched only the cell at the caret.
        assertNull(doc().getCellAt(editor.getPlainText().indexOf('b')).getAttributes().getAttribute(HTML.Attribute.WIDTH));
    }

    @Test
    void selectionAcrossCellsSelectsTheBlockOfCells() throws Exception {
        onEdt(() -> editor.setContent("<html><body><table><tr><td>a</td><td>b</td></tr><tr><td>c</td><td>d</td></tr>"
                + "<tr><td>e</td><td>f</td></tr></table></body></html>"));
        EditableHtmlDocument doc = doc();
        int a = editor.getPlainText().indexOf('a');
        int d = editor.getPlainText().indexOf('d');
        // In a two-column table, selecting from a to d covers the block a, b, c, d: four cells,
        // with the row e, f left out.
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().select(a, d));
        // selectedCells is static on HTMLEditor and is read here off the event thread, after
        // invokeAndWait has returned.
        assertEquals(4, HTMLEditor.selectedCells.size());
        assertTrue(HTMLEditor.selectedCells.contains(doc.getCellAt(d)));
        assertFalse(HTMLEditor.selectedCells.contains(doc.getCellAt(editor.getPlainText().indexOf('e'))));
        // Collapsing the selection to a caret empties the set.
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().setCaretPosition(a));
        assertTrue(HTMLEditor.selectedCells.isEmpty());
    }

    /** The link dialog browses through the shared page picker and its file chooser; the chosen file becomes the link. */
    @Test
    void aFileChosenThroughThePickerBecomesTheLink(@TempDir File dir) throws Exception {
        File chosen = new File(dir, "chosen.html");
        chosen.createNewFile();
        onEdt(() -> editor.setContent("<html><body><p>hello world</p></body></html>"));
        int at = editor.getPlainText().indexOf("hello");
        onEdt(() -> editor.getEditorPane().select(at, at + 5));
        // The whole chain of dialog replies runs on a background thread that starts before
        // editHyperlink is called, and it picks up each dialog with showing as it appears.
        inBackground(() -> {
            HyperlinkDialog d = showing(HyperlinkDialog.class);
            // invokeLater is used rather than a blocking call, so this thread can go on to the
            // picker while the click's handler is still running.
            SwingUtilities.invokeLater(() -> click(d, "browseButton"));
            HtmlPageDialog picker = showing(HtmlPageDialog.class);
            SwingUtilities.invokeLater(() -> click(picker, "browseLocalButton"));
            // The file chooser's window is found as whichever JDialog contains a JFileChooser.
            JFileChooser chooser = find((JDialog) showing(w -> w instanceof JDialog && find(w, JFileChooser.class) != null),
                    JFileChooser.class);
            onEdt(() -> {
                chooser.setSelectedFile(chosen);
                // approveSelection ends the chooser with the chosen file as its result.
                chooser.approveSelection();
            });
            // Waits until the chosen file has come back through the picker into the link dialog's
            // URL field, and only then presses OK.
            showing(w -> w == d && !((JTextComponent) field(d, "urlField")).getText().isEmpty());
            onEdt(() -> click(d, "okButton"));
        });
        onEdt(() -> editor.editHyperlink());
        // String.valueOf turns a missing HREF into the text null, so the check fails cleanly. Only
        // the ending is checked because the path before chosen.html depends on the temp folder.
        assertTrue(String.valueOf(linkAt(at).getAttribute(HTML.Attribute.HREF)).endsWith("/chosen.html"));
    }

    @Test
    void thePickerGivesNoUrlWhenNothingIsChosenOrItIsClosed() throws Exception {
        // The picker is the editor's own instance. Pressing OK with nothing picked must give a
        // null result.
        HtmlPageDialog picker = editor.getLinkPicker();
        answer(HtmlPageDialog.class, d -> click(d, "okButton"));
        onEdt(() -> picker.setVisible(true));
        assertNull(picker.getResultUrl());

        JButton link = new JButton();
        link.setActionCommand("a.html");
        // A focus event from a button whose action command is a.html reaches the picker, and then
        // the window is closed. The result must still be null.
        answer(HtmlPageDialog.class, d -> {
            d.focusGained(new FocusEvent(link, FocusEvent.FOCUS_GAINED));
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        });
        onEdt(() -> picker.setVisible(true));
        assertNull(picker.getResultUrl());
    }

    /** A chosen file below the document's folder is written relative to it; anything else stays absolute. */
    @Test
    void chosenUrlsAreMadeRelativeToTheDocument() throws Exception {
        // With the base file:/tmp/site/index.html, the folder is /tmp/site/. So img/a.png under it
        // comes out relative, a file in /tmp/other stays absolute, and an http URL stays absolute
        // even though its path also contains /site/.
        onEdt(() -> doc().setBase(toUrl("file:/tmp/site/index.html")));
        assertEquals("img/a.png", editor.convertUrl("file:/tmp/site/img/a.png"));
        assertEquals("page.html", editor.convertUrl("file:/tmp/site/page.html"));
        assertEquals("file:/tmp/other/a.png", editor.convertUrl("file:/tmp/other/a.png"));
        assertEquals("http://host/site/a.png", editor.convertUrl("http://host/site/a.png"));
    }

    /**
     * Turns the checked MalformedURLException into an AssertionError, so a bad literal fails the
     * test at once.
     */
    private static java.net.URL toUrl(String url) {
        try {
            return new java.net.URL(url);
        } catch (java.net.MalformedURLException e) {
            throw new AssertionError(e);
        }
    }

    /** ImageEditorDialog's cancel button cancels, and the percent radio it was crossed with does not. */
    @Test
    void imageDialogCancelButtonCancels() throws Exception {
        ImageEditorDialog dialog = new ImageEditorDialog(frame, true);
        dialog.setEditor(editor);
        dialog.loadAttributes(new SimpleAttributeSet());
        click(dialog, "heightPercentRadio");
        // buildAttributes is checked after the percent radio and before cancel, so a null
        // afterwards comes from the cancel button alone.
        assertNotNull(dialog.buildAttributes());
        click(dialog, "cancelButton");
        assertNull(dialog.buildAttributes());
        dialog.dispose();
    }

    /** TablePropertiesDialog's automatic border colour clears it; its select button opens the chooser instead. */
    @Test
    void tableDialogBorderColourButtons() throws Exception {
        TablePropertiesDialog dialog = new TablePropertiesDialog(frame, true);
        dialog.setEditor(editor);
        SimpleAttributeSet table = new SimpleAttributeSet();
        table.addAttribute(CSS.Attribute.BORDER_COLOR, "#0000ff");
        // The dialog is loaded with a blue border colour so that clearing it below can be seen.
        dialog.setAttributes(table);
        // Taking index 0 assumes the select button has at least one listener, and the first one
        // must be the chooser listener.
        assertTrue(((AbstractButton) field(dialog, "selectBorderColorButton")).getActionListeners()[0] instanceof TablePropertiesDialogSelectBorderColorListener);
        click(dialog, "borderColorAutomatic");
        // Automatic leaves the preview label empty rather than showing any colour.
        assertEquals("", ((JLabel) field(dialog, "borderColorPreview")).getText());
        dialog.dispose();
    }

    /**
     * The pane's document is cast to EditableHtmlDocument for its table, cell and image lookups
     * and for setBase.
     */
    private EditableHtmlDocument doc() {
        return (EditableHtmlDocument) editor.getEditorPane().getDocument();
    }

    /** The link attributes of the text at pos. */
    private AttributeSet linkAt(int pos) {
        // Characters inside a link carry the A tag as an attribute key whose value is the link's
        // own attribute set. Outside a link the lookup gives null, which the tests use to show
        // where a link ends.
        return (AttributeSet) doc().getCharacterElement(pos).getAttributes().getAttribute(HTML.Tag.A);
    }
}
