package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.View;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The views the editor gives a document, found in the view tree of an editor that EditorLauncher's way builds. */
class DocumentViewsTest {
    @TempDir
    static Path dir;

    private static String picture(String name, int width, int height) throws Exception {
        Path file = dir.resolve(name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
        return file.toUri().toString();
    }

    private static HTMLEditor editor(String html) throws Exception {
        HTMLEditor[] editor = new HTMLEditor[1];
        SwingUtilities.invokeAndWait(() -> {
            editor[0] = new HTMLEditor();
            editor[0].setContent(html);
        });
        SwingUtilities.invokeAndWait(() -> { });
        return editor[0];
    }

    private static <T extends View> T find(View view, Class<T> type, String name) {
        if (type.isInstance(view) && (name == null || name.equals(view.getElement().getName()))) {
            return type.cast(view);
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            T found = find(view.getView(i), type, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(HTMLEditor editor, Class<T> type, String name) {
        JEditorPane pane = HTMLEditor.getTextPane(editor);
        return find(pane.getUI().getRootView(pane), type, name);
    }

    @Test
    void anImageShowsItsPictureInsideSpacingAndBorder() throws Exception {
        String src = picture("a.png", 40, 20);
        HTMLEditor editor = editor("<html><body><p>x<img src=\"" + src + "\" border=\"2\" hspace=\"3\">y</p></body></html>");
        ImageElementView view = find(editor, ImageElementView.class, null);
        assertNotNull(view);
        assertNotNull(view.getImage());
        assertEquals(40, view.getImage().getWidth(null));
        assertEquals(40 + 2 * (3 + 2), (int) view.getPreferredSpan(View.X_AXIS));
        assertEquals(20 + 2 * 2, (int) view.getPreferredSpan(View.Y_AXIS));
    }

    @Test
    void anImageWithOnlyAWidthKeepsItsProportions() throws Exception {
        String src = picture("b.png", 40, 20);
        HTMLEditor editor = editor("<html><body><p><img src=\"" + src + "\" width=\"80\"></p></body></html>");
        ImageElementView view = find(editor, ImageElementView.class, null);
        assertEquals(80, (int) view.getPreferredSpan(View.X_AXIS));
        assertEquals(40, (int) view.getPreferredSpan(View.Y_AXIS));
    }

    @Test
    void aMissingPictureShowsThePlaceholderAndTheAlternateText() throws Exception {
        String src = dir.resolve("missing.png").toUri().toString();
        HTMLEditor editor = editor("<html><body><p><img src=\"" + src + "\" alt=\"no picture here\"></p></body></html>");
        ImageElementView view = find(editor, ImageElementView.class, null);
        assertNull(view.getImage());
        assertTrue(view.getPreferredSpan(View.X_AXIS) > ImageElementView.ICON_SPAN);
    }

    @Test
    void aTableGetsItsBorderView() throws Exception {
        HTMLEditor editor = editor("<html><body><table border=\"1\"><tr><td>a</td><td>b</td></tr></table></body></html>");
        TableBorderView border = find(editor, TableBorderView.class, null);
        assertNotNull(border);
        assertSame(border.getTableView(), border.getParent());
        assertEquals("table", border.getTableView().getElement().getName());
    }

    @Test
    void anUnknownTagShowsAsAMarkerOnlyWhileTheTextIsEditable() throws Exception {
        HTMLEditor editor = editor("<html><body><p>a<blink>b</blink>c</p></body></html>");
        EditableComponentView view = find(editor, EditableComponentView.class, "blink");
        assertNotNull(view);
        assertEquals("<blink>", view.getRepresentedText());
        SwingUtilities.invokeAndWait(() -> HTMLEditor.getTextPane(editor).setEditable(true));
        assertTrue(view.getPreferredSpan(View.X_AXIS) > 0);
        SwingUtilities.invokeAndWait(() -> HTMLEditor.getTextPane(editor).setEditable(false));
        assertEquals(0, (int) view.getPreferredSpan(View.X_AXIS));
    }
}
