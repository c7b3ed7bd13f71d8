package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Links, anchors, images and tables through the editor's dialogs, as the editor opens them (run under Xvfb). */
class LinksImagesTablesTest {
    private JFrame frame;
    private HTMLEditor editor;

    @BeforeEach
    void showEditor() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            editor = new HTMLEditor();
            frame.getContentPane().add(editor);
            frame.setSize(600, 400);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void linkOnSelectedTextIsWrittenAndEdited() throws Exception {
        edt(() -> editor.setContent("<html><body><p>hello world</p></body></html>"));
        int at = editor.getPlainText().indexOf("hello");
        edt(() -> editor.getEditorPane().select(at, at + 5));
        answer(HyperlinkDialog.class, d -> {
            text(d, "urlField", "first.html");
            ((JComboBox) field(d, "targetFrameComboBox")).setSelectedItem("_blank");
            click(d, "okButton");
        });
        edt(() -> editor.editHyperlink());
        assertEquals("first.html", linkAt(at).getAttribute(HTML.Attribute.HREF));
        assertEquals("_blank", linkAt(at + 4).getAttribute(HTML.Attribute.TARGET));
        assertNull(linkAt(at + 6));

        edt(() -> editor.getEditorPane().setCaretPosition(at + 2));
        answer(HyperlinkDialog.class, d -> {
            assertEquals("first.html", ((JTextComponent) field(d, "urlField")).getText());
            text(d, "urlField", "second.html");
            click(d, "okButton");
        });
        edt(() -> editor.editHyperlink());
        assertEquals("second.html", linkAt(at).getAttribute(HTML.Attribute.HREF));
        assertEquals("second.html", linkAt(at + 4).getAttribute(HTML.Attribute.HREF));
    }

    @Test
    void anchorIsKeptAndOfferedInTheLinkDialog() throws Exception {
        edt(() -> editor.setContent("<html><body><p>top of page</p></body></html>"));
        int at = editor.getPlainText().indexOf("top");
        edt(() -> editor.getEditorPane().select(at, at + 3));
        answer(LinkDialog.class, d -> {
            text(d, "nameField", "start");
            click(d, "OkButton");
        });
        edt(() -> editor.editAnchor());
        assertTrue(editor.anchorNames.contains("start"));
        assertEquals("start", linkAt(at).getAttribute(HTML.Attribute.NAME));

        edt(() -> editor.getEditorPane().select(at + 4, at + 6));
        Object[] offered = new Object[1];
        answer(HyperlinkDialog.class, d -> {
            JComboBox bookmarks = (JComboBox) field(d, "bookmarkComboBox");
            for (int i = 0; i < bookmarks.getItemCount(); i++) if ("start".equals(bookmarks.getItemAt(i))) offered[0] = "start";
            click(d, "cancelButton");
        });
        edt(() -> editor.editHyperlink());
        assertEquals("start", offered[0]);
    }

    @Test
    void imageGetsSourceWidthBorderAndAlt() throws Exception {
        File png = File.createTempFile("picture", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        edt(() -> editor.setContent("<html><body><p>an image</p></body></html>"));
        int at = editor.getPlainText().indexOf("image") + 5;
        edt(() -> editor.getEditorPane().setCaretPosition(at));
        answer(ImageEditorDialog.class, d -> {
            text(d, "srcField", png.toURI().toString());
            click(d, "customSizeCheckBox");
            text(d, "widthField", "40");
            text(d, "borderField", "2");
            text(d, "altField", "a picture");
            click(d, "okButton");
        });
        edt(() -> editor.editImage());
        AttributeSet img = doc().getImageAt(at).getAttributes();
        assertEquals(png.toURI().toString(), img.getAttribute(HTML.Attribute.SRC));
        assertEquals("40", img.getAttribute(HTML.Attribute.WIDTH));
        assertEquals("2", img.getAttribute(HTML.Attribute.BORDER));
        assertEquals("a picture", img.getAttribute(HTML.Attribute.ALT));
    }

    @Test
    void tablePropertiesChangePaddingSpacingAndWidth() throws Exception {
        edt(() -> editor.setContent("<html><body><table><tr><td>a</td><td>b</td></tr></table></body></html>"));
        int at = editor.getPlainText().indexOf('a');
        edt(() -> editor.getEditorPane().setCaretPosition(at));
        answer(ImagePropertiesDialog3.class, d -> {
            text(d, "cellPaddingField", "4");
            text(d, "cellSpacingField", "3");
            text(d, "widthField", "50%");
            ((JLabel) field(d, "borderColorPreview")).setText("ffff0000"); // as the colour chooser leaves it
            click(d, "okButton");
        });
        edt(() -> editor.editTableProperties());
        AttributeSet table = doc().getTableAt(at).getAttributes();
        assertEquals("4", table.getAttribute(HTML.Attribute.CELLPADDING));
        assertEquals("3", table.getAttribute(HTML.Attribute.CELLSPACING));
        assertEquals("50%", table.getAttribute(HTML.Attribute.WIDTH));
    }

    @Test
    void cellPropertiesChangeThatCellAlone() throws Exception {
        edt(() -> editor.setContent("<html><body><table><tr><td>a</td><td>b</td></tr></table></body></html>"));
        int at = editor.getPlainText().indexOf('a');
        edt(() -> editor.getEditorPane().setCaretPosition(at));
        answer(TableCellDialog.class, d -> {
            text(d, "widthField", "120");
            ((JLabel) field(d, "borderColorDisplay")).setText("ff00ff00"); // as the colour chooser leaves it
            click(d, "okButton");
        });
        edt(() -> editor.editCellProperties());
        assertEquals("120", doc().getCellAt(at).getAttributes().getAttribute(HTML.Attribute.WIDTH));
        assertNull(doc().getCellAt(editor.getPlainText().indexOf('b')).getAttributes().getAttribute(HTML.Attribute.WIDTH));
    }

    @Test
    void selectionAcrossCellsSelectsTheBlockOfCells() throws Exception {
        edt(() -> editor.setContent("<html><body><table><tr><td>a</td><td>b</td></tr><tr><td>c</td><td>d</td></tr>"
                + "<tr><td>e</td><td>f</td></tr></table></body></html>"));
        EditableHtmlDocument doc = doc();
        int a = editor.getPlainText().indexOf('a');
        int d = editor.getPlainText().indexOf('d');
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().select(a, d));
        assertEquals(4, HTMLEditor.selectedCells.size());
        assertTrue(HTMLEditor.selectedCells.contains(doc.getCellAt(d)));
        assertFalse(HTMLEditor.selectedCells.contains(doc.getCellAt(editor.getPlainText().indexOf('e'))));
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().setCaretPosition(a));
        assertTrue(HTMLEditor.selectedCells.isEmpty());
    }

    /** A chosen file below the document's folder is written relative to it; anything else stays absolute. */
    @Test
    void chosenUrlsAreMadeRelativeToTheDocument() throws Exception {
        edt(() -> doc().setBase(toUrl("file:/tmp/site/index.html")));
        assertEquals("img/a.png", editor.convertImageUrl("file:/tmp/site/img/a.png"));
        assertEquals("page.html", editor.processFileUrl("file:/tmp/site/page.html"));
        assertEquals("file:/tmp/other/a.png", editor.convertUrl("file:/tmp/other/a.png"));
        assertEquals("http://host/site/a.png", editor.convertUrl("http://host/site/a.png"));
    }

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
        assertNotNull(dialog.buildAttributes());
        click(dialog, "cancelButton");
        assertNull(dialog.buildAttributes());
        dialog.dispose();
    }

    /** ImagePropertiesDialog3's automatic border colour clears it; its select button opens the chooser instead. */
    @Test
    void tableDialogBorderColourButtons() throws Exception {
        ImagePropertiesDialog3 dialog = new ImagePropertiesDialog3(frame, true);
        dialog.setEditor(editor);
        SimpleAttributeSet table = new SimpleAttributeSet();
        table.addAttribute(CSS.Attribute.BORDER_COLOR, "#0000ff");
        dialog.setAttributes(table);
        assertTrue(((AbstractButton) field(dialog, "selectBorderColorButton")).getActionListeners()[0] instanceof MenuActionListenerB);
        click(dialog, "borderColorAutomatic");
        assertEquals("", ((JLabel) field(dialog, "borderColorPreview")).getText());
        dialog.dispose();
    }

    private EditableHtmlDocument doc() {
        return (EditableHtmlDocument) editor.getEditorPane().getDocument();
    }

    /** The link attributes of the text at pos. */
    private AttributeSet linkAt(int pos) {
        return (AttributeSet) doc().getCharacterElement(pos).getAttributes().getAttribute(HTML.Tag.A);
    }

    /** Runs the step on the event thread, as the editor's menus do; a modal dialog keeps events flowing meanwhile. */
    private static void edt(Runnable step) throws Exception {
        SwingUtilities.invokeAndWait(step);
    }

    /** Answers the next modal dialog of the given class once it shows. */
    private static <T extends Window> void answer(Class<T> type, Consumer<T> answer) {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing()) {
                        try {
                            SwingUtilities.invokeAndWait(() -> answer.accept(type.cast(w)));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void text(Object owner, String name, String text) {
        ((JTextComponent) field(owner, name)).setText(text);
    }

    private static void click(Object owner, String name) {
        ((AbstractButton) field(owner, name)).doClick();
    }
}
