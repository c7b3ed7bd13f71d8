/*
 * Drives the page properties dialog through the editor and helpers that EditorTestSupport
 * supplies. editPageProperties is started with invokeLater because it goes on only after its
 * dialog closes. The test thread waits for the window and works its fields and buttons on the
 * event thread. After confirming, it checks the HTML written, the colour the body is drawn in, and
 * the document's title property.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.Test;

/** The page properties dialog, opened from the editor EditorLauncher builds. */
class PagePropertiesTest extends EditorTestSupport {

    @Test
    void titleAndColoursAreChangedInHeadAndBody() throws Exception {
        // The tag constants print as their names, so this builds an html page whose head has the
        // title "Old" and whose body carries a link colour of #0000ff around one paragraph.
        String page = "<" + HTML.Tag.HTML + "><" + HTML.Tag.HEAD + "><" + HTML.Tag.TITLE + ">Old</" + HTML.Tag.TITLE + "></" + HTML.Tag.HEAD
                + "><" + HTML.Tag.BODY + " " + HTML.Attribute.LINK + "=\"#0000ff\"><" + HTML.Tag.P + ">text</" + HTML.Tag.P
                + "></" + HTML.Tag.BODY + "></" + HTML.Tag.HTML + ">";
        SwingUtilities.invokeAndWait(() -> editor.setContent(page));
        SwingUtilities.invokeLater(() -> editor.editPageProperties());

        Window dialog = showing(w -> w instanceof PageAttributesDialog);
        assertNotNull(dialog);
        SwingUtilities.invokeAndWait(() -> {
            // The title field is picked out by its text, since the dialog fills it with the page's
            // current title.
            JTextField title = (JTextField) find(dialog, k -> k instanceof JTextField && "Old".equals(((JTextField) k).getText()));
            assertNotNull(title, "the dialog opens with the page's title");
            title.setText("New");
        });
        // Buttons are found by their listener class; invokeLater is used because the colour
        // chooser this opens does not return until closed.
        SwingUtilities.invokeLater(() -> button(dialog, BackgroundColorListener.class).doClick());
        Window chooser = showing(w -> w instanceof JDialog && find(w, k -> k instanceof JColorChooser) != null);
        assertNotNull(chooser);
        SwingUtilities.invokeAndWait(() -> {
            ((JColorChooser) find(chooser, k -> k instanceof JColorChooser)).setColor(new Color(0x12, 0x34, 0x56));
            ((JDialog) chooser).getRootPane().getDefaultButton().doClick();
        });
        // The pause lets the chooser close and hand its colour back to the dialog before the next
        // buttons are pressed.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> {
            // The automatic hyperlink choice must drop the body's link attribute, as the LINK
            // assertion below checks.
            button(dialog, HyperlinkAutomaticListener.class).doClick();
            button(dialog, PageAttributesDialogConfirmListener.class).doClick();
        });
        Thread.sleep(300);

        String html = content(editor);
        assertTrue(html.contains(">New</" + HTML.Tag.TITLE + ">"), html);
        // The picked colour (0x12, 0x34, 0x56) is written as the hex digits "123456", with no
        // leading '#'.
        assertTrue(html.contains(HTML.Attribute.BGCOLOR + "=\"123456\""), html);
        assertFalse(html.contains(HTML.Attribute.LINK + "="), html);
        SwingUtilities.invokeAndWait(() -> {
            JEditorPane pane = editor.getEditorPane();
            // The root view tree is searched for the body element's view, and its stylesheet
            // background must be the new colour, so the change reaches rendering and not only the
            // source.
            View body = view(pane.getUI().getRootView(pane),
                    v -> v.getElement() == ((EditableHtmlDocument) pane.getDocument()).getBodyElement());
            assertEquals(new Color(0x12, 0x34, 0x56), ((HTMLDocument) pane.getDocument()).getStyleSheet().getBackground(body.getAttributes()),
                    "the body is drawn in the new colour");
        });
        assertEquals("New", editor.getEditorPane().getDocument().getProperty(javax.swing.text.Document.TitleProperty));
    }

    @Test
    void aNewEmptyPageGetsItsTitle() throws Exception {
        // With empty content there is no title to search for, so the title field is taken as the
        // text field highest in the dialog, the one with the smallest y.
        SwingUtilities.invokeAndWait(() -> editor.setInitialContent(""));
        SwingUtilities.invokeLater(() -> editor.editPageProperties());
        Window dialog = showing(w -> w instanceof PageAttributesDialog);
        assertNotNull(dialog);
        SwingUtilities.invokeAndWait(() -> {
            JTextField top = null;
            // The parent of any showing text field is used as the container whose text fields are
            // compared by y.
            for (Component k : ((Container) find(dialog, c -> c instanceof JTextField && c.isShowing()).getParent()).getComponents()) {
                if (k instanceof JTextField && (top == null || k.getY() < top.getY())) top = (JTextField) k;
            }
            top.setText("First");
            button(dialog, PageAttributesDialogConfirmListener.class).doClick();
        });
        Thread.sleep(300);
        String html = content(editor);
        assertTrue(html.contains("<" + HTML.Tag.TITLE + ">First</" + HTML.Tag.TITLE + ">"), html);
    }

    @Test
    void anEmptiedTitleLeavesThePageWithItsBodyAndNoTitleText() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setContent(element(HTML.Tag.HTML, "", element(HTML.Tag.HEAD, "", element(HTML.Tag.TITLE, "", "Old"))
                + element(HTML.Tag.BODY, "", element(HTML.Tag.P, "", "kept body")))));
        SwingUtilities.invokeLater(() -> editor.editPageProperties());
        Window dialog = showing(w -> w instanceof PageAttributesDialog);
        SwingUtilities.invokeAndWait(() -> {
            text(dialog, "titleField", "");
            button(dialog, PageAttributesDialogConfirmListener.class).doClick();
        });
        // This empty task runs only after events queued before it, so the rest of
        // editPageProperties has finished when the content is read.
        SwingUtilities.invokeAndWait(() -> { }); // editPageProperties goes on once its dialog is closed
        String html = content(editor);
        // The page keeps its body, and an empty title element remains rather than the title being
        // removed.
        assertTrue(html.contains("kept body") && html.contains("<" + HTML.Tag.TITLE + "></" + HTML.Tag.TITLE + ">"), html);
    }
}
