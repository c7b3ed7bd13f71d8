/*
 * Checks the views the editor builds for a document by creating an HTMLEditor on the event thread,
 * sizing its pane to 600 by 400, and searching the pane's root view tree for the first view of a
 * wanted class and element name. Image tests write solid-colour PNG files into one temporary
 * directory shared by the class and point img elements at their file URIs, then measure preferred
 * spans or count painted pixels. Other tests build a row, paragraph or painter by hand on a bare
 * document, to lay out or paint one piece on its own. The custom tag test changes static
 * EditorFlags settings and clears them in a finally block, since that state outlives the test.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BoxView;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.LabelView;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The views the editor gives a document, found in the view tree of an editor that EditorLauncher's way builds. */
class DocumentViewsTest {
    /**
     * Static, so one directory serves every test of the class; each test therefore writes its
     * picture under its own file name.
     */
    @TempDir
    static Path dir;

    /**
     * Writes a picture filled wholly with red and returns its file URI for an src attribute; the
     * uniform red is what lets a test count painted pixels back to the picture's area.
     */
    private static String picture(String name, int width, int height) throws Exception {
        Path file = dir.resolve(name);
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, width, height);
        ImageIO.write(picture, "png", file.toFile());
        return file.toUri().toString();
    }

    /**
     * The one-element array carries the editor out of the lambda, which can only capture
     * effectively final locals; creating, filling and sizing all happen on the event thread, as
     * Swing text components expect.
     */
    private static HTMLEditor editor(String html) throws Exception {
        HTMLEditor[] editor = new HTMLEditor[1];
        SwingUtilities.invokeAndWait(() -> {
            editor[0] = new HTMLEditor();
            editor[0].setContent(html);
            // lays the document out, which makes the rows of the paragraphs
            JEditorPane pane = HTMLEditor.getTextPane(editor[0]);
            pane.setSize(600, 400);
            // The root view is sized as well as the pane, so the view tree lays itself out to that
            // width now rather than at some later paint.
            pane.getUI().getRootView(pane).setSize(600, 400);
        });
        // An empty task queued behind the first returns only after events that the first one
        // posted have run, so the views are settled before the test reads them.
        SwingUtilities.invokeAndWait(() -> { });
        return editor[0];
    }

    /**
     * Pre-order search: returns the first view, root included, that is an instance of the class
     * and, when a name is given, whose element has that name; a null name matches any element, and
     * when nothing matches the cast passes the null through.
     */
    private static <T extends View> T find(HTMLEditor editor, Class<T> type, String name) {
        JEditorPane pane = HTMLEditor.getTextPane(editor);
        return type.cast(EditorTestSupport.view(pane.getUI().getRootView(pane),
                v -> type.isInstance(v) && (name == null || name.equals(v.getElement().getName()))));
    }

    @Test
    void anImageShowsItsPictureInsideSpacingAndBorder() throws Exception {
        String src = picture("a.png", 40, 20);
        HTMLEditor editor = editor("<html><body><p>x<img src=\"" + src + "\" border=\"2\" hspace=\"3\">y</p></body></html>");
        ImageElementView view = find(editor, ImageElementView.class, null);
        assertNotNull(view);
        assertNotNull(view.getImage());
        assertEquals(40, view.getImage().getWidth(null));
        // The width adds spacing and border on both sides, 40 + 2 × (3 + 2) = 50, while the height
        // adds only the border, 20 + 2 × 2 = 24, since no vertical spacing is set.
        assertEquals(40 + 2 * (3 + 2), (int) view.getPreferredSpan(View.X_AXIS));
        assertEquals(20 + 2 * 2, (int) view.getPreferredSpan(View.Y_AXIS));
        // the picture itself is painted, not a placeholder
        BufferedImage shot = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        // The whole pane is painted on the event thread into an off-screen image of the laid-out
        // size.
        SwingUtilities.invokeAndWait(() -> HTMLEditor.getTextPane(editor).paint(shot.getGraphics()));
        int red = 0;
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                if (shot.getRGB(x, y) == Color.red.getRGB()) {
                    red++;
                }
            }
        }
        // Exactly 40 × 20 = 800 pure red pixels means the picture was drawn once at its natural
        // size and nothing else, the border included, came out in that exact red.
        assertEquals(40 * 20, red);
    }

    @Test
    void anImageWithOnlyAWidthKeepsItsProportions() throws Exception {
        String src = picture("b.png", 40, 20);
        HTMLEditor editor = editor("<html><body><p><img src=\"" + src + "\" width=\"80\"></p></body></html>");
        ImageElementView view = find(editor, ImageElementView.class, null);
        // Only the width is given, so the height follows the picture's ratio: 80 / 40 doubles the
        // 20-pixel height to 40.
        assertEquals(80, (int) view.getPreferredSpan(View.X_AXIS));
        assertEquals(40, (int) view.getPreferredSpan(View.Y_AXIS));
    }

    @Test
    void anImageTakesItsNewSizeWhenTheElementIsChanged() throws Exception {
        String src = picture("c.png", 40, 20);
        HTMLEditor editor = editor("<html><body><p>x<img src=\"" + src + "\">y</p></body></html>");
        ImageElementView view = find(editor, ImageElementView.class, null);
        // Width and height are merged (replace is false) into the attributes of the image's single
        // character; the view found before the change must report the new size.
        SwingUtilities.invokeAndWait(() -> {
            SimpleAttributeSet size = new SimpleAttributeSet();
            size.addAttribute(HTML.Attribute.WIDTH, "10");
            size.addAttribute(HTML.Attribute.HEIGHT, "30");
            ((StyledDocument) view.getDocument()).setCharacterAttributes(view.getStartOffset(), 1, size, false);
        });
        // With both sizes given neither is scaled from the other, so the result is 10 by 30
        // although the picture is 40 by 20.
        assertEquals(10, (int) view.getPreferredSpan(View.X_AXIS));
        assertEquals(30, (int) view.getPreferredSpan(View.Y_AXIS));
    }

    @Test
    void aMissingPictureShowsThePlaceholderAndTheAlternateText() throws Exception {
        // The URI names a file that is never written.
        String src = dir.resolve("missing.png").toUri().toString();
        HTMLEditor editor = editor("<html><body><p><img src=\"" + src + "\" alt=\"no picture here\"></p></body></html>");
        ImageElementView view = find(editor, ImageElementView.class, null);
        assertNull(view.getImage());
        // A span wider than the placeholder icon alone shows that the alternate text adds room
        // beside it.
        assertTrue(view.getPreferredSpan(View.X_AXIS) > ImageElementView.ICON_SPAN);
    }

    @Test
    void aRepeatedBackgroundFillsABoxThatDoesNotStartAtTheOrigin() throws Exception {
        // a tile whose right half is transparent
        BufferedImage tile = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics tileGraphics = tile.getGraphics();
        tileGraphics.setColor(Color.red);
        tileGraphics.fillRect(0, 0, 5, 10);
        // The tile keeps its alpha channel in the PNG, so its right half stays transparent when
        // read back.
        ImageIO.write(tile, "png", dir.resolve("tile.png").toFile());
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        attributes.addAttribute(HTML.Attribute.BACKGROUND, dir.resolve("tile.png").toUri().toString());
        HTMLEditor editor = editor("<html><body><div>a</div></body></html>");
        View div = find(editor, View.class, "div");
        // The background is handed to the painter as an HTML attribute of its own, together with
        // the document's style sheet and the div view.
        BackgroundPainter painter = new BackgroundPainter(attributes, ((HTMLDocument) div.getDocument()).getStyleSheet(), div);
        BufferedImage shot = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = shot.getGraphics();
        g.setColor(Color.white);
        // A white base, so pixels under the tile's transparent half can be told from its red ones.
        g.fillRect(0, 0, 200, 100);
        // The box starts at (100, 40) and measures 60 by 30, away from the image's origin.
        painter.paint(g, 100, 40, 60, 30, div);
        // Counted from the box's left edge, x = 130 is 30 in and 30 mod 10 = 0 falls in the red
        // columns 0 to 4; x = 137 is 37 in and 37 mod 10 = 7 falls in the transparent half, so the
        // white shows.
        assertEquals(Color.red.getRGB(), shot.getRGB(130, 55));
        assertEquals(Color.white.getRGB(), shot.getRGB(137, 55));
    }

    @Test
    void aDecoratedChildOfARowIsLinedFromItsOwnLeftEdge() throws Exception {
        DefaultStyledDocument doc = new DefaultStyledDocument();
        // Spaces paint no glyphs, so only a decoration line can colour the pixels checked below.
        doc.insertString(0, "     ", null);
        SimpleAttributeSet decorated = new SimpleAttributeSet();
        // the text-decoration value the row draws its line for
        decorated.addAttribute(CSS.Attribute.TEXT_DECORATION, "");
        // A blue foreground, so the line can be told apart from the image's starting black.
        StyleConstants.setForeground(decorated, Color.blue);
        doc.setCharacterAttributes(0, 5, decorated, false);
        FloatAwareBoxView row = new FloatAwareBoxView(doc.getParagraphElement(0));
        // The row gets a parent view, as it would have inside a paragraph, before it paints.
        row.setParent(new BoxView(doc.getDefaultRootElement(), View.Y_AXIS));
        row.append(new LabelView(doc.getCharacterElement(0)));
        BufferedImage shot = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
        // Child 0 is painted into a 50 by 15 rectangle whose left edge is x = 100 and top y = 10.
        row.paintChild(shot.getGraphics(), new Rectangle(100, 10, 50, 15), 0);
        // (120, 10) lies 20 pixels into the child on its top row and is blue; (70, 10) lies left
        // of the rectangle and keeps the image's starting black, so the line begins at the child's
        // own edge.
        assertEquals(Color.blue.getRGB(), shot.getRGB(120, 10));
        assertEquals(Color.black.getRGB(), shot.getRGB(70, 10));
    }

    @Test
    void aJustifiedRowIsSplitAtEveryWordBreak() throws Exception {
        // HtmlKit makes and fills the document directly, with no editor or pane.
        HTMLDocument doc = (HTMLDocument) new HtmlKit().createDefaultDocument();
        new HtmlKit().read(new StringReader("<p style=\"text-align: justify\">ab<b> cd ef</b></p><p>x</p>"), doc, 0);
        // the row's second run starts with a word break
        int at = doc.getText(0, doc.getLength()).indexOf(" cd");
        // The row is put together by hand in a justified paragraph: one label for the plain run
        // ending in "ab", one for the bold run " cd ef".
        MarginParagraphView paragraph = new MarginParagraphView(doc.getParagraphElement(at));
        FloatAwareBoxView row = new FloatAwareBoxView(doc.getParagraphElement(at));
        row.append(new LabelView(doc.getCharacterElement(at - 1)));
        row.append(new LabelView(doc.getCharacterElement(at)));
        paragraph.append(row);
        // A second row follows, so the tested row is not the paragraph's last one.
        paragraph.append(new FloatAwareBoxView(doc.getParagraphElement(at)));
        // "ab" has no break and stays whole, while " cd ef" splits into " cd" and " ef", three
        // views in all; the third starts at at + 3, the space before "ef".
        row.layout(500, 20);
        assertEquals(3, row.getViewCount());
        assertEquals(at + 3, row.getView(2).getStartOffset());
    }

    @Test
    void aTableGetsItsBorderView() throws Exception {
        HTMLEditor editor = editor("<html><body><table border=\"1\"><tr><td>a</td><td>b</td></tr></table></body></html>");
        TableBorderView border = find(editor, TableBorderView.class, null);
        assertNotNull(border);
        // The border view hangs directly under the view it reports as its table, and that view's
        // element is the table itself.
        assertSame(border.getTableView(), border.getParent());
        assertEquals("table", border.getTableView().getElement().getName());
    }

    @Test
    void aCommentShowsAsAMarkerOnlyWhileTheTextIsEditable() throws Exception {
        HTMLEditor editor = editor("<html><body><p>a<!--note-->b</p></body></html>");
        EditableComponentView view = find(editor, EditableComponentView.class, "comment");
        assertNotNull(view);
        // The marker's text is the comment body without its delimiters.
        assertEquals("note", view.getRepresentedText());
        SwingUtilities.invokeAndWait(() -> HTMLEditor.getTextPane(editor).setEditable(true));
        assertTrue(view.getPreferredSpan(View.X_AXIS) > 0);
        SwingUtilities.invokeAndWait(() -> HTMLEditor.getTextPane(editor).setEditable(false));
        // Read-only, the marker's preferred width drops to zero, so the comment takes no room on
        // the page.
        assertEquals(0, (int) view.getPreferredSpan(View.X_AXIS));
    }

    @Test
    void configuredCustomTagsGetTheirViews() throws Exception {
        // as a configuration would: one tag read as a block, one as a single special element
        EditorFlags.setFlag("blink", false);
        EditorFlags.setFlag("gadget", true);
        // The flags are switched on after they are set and before the editor reads the page.
        EditorFlags.setEnabled(true);
        try {
            // gadget stands alone inside the paragraph, while blink wraps text after it.
            HTMLEditor editor = editor("<html><body><p>a<gadget>b</p><blink>c</blink></body></html>");
            assertNotNull(find(editor, UnknownTagView.class, "blink"));
            CustomTagView gadget = find(editor, CustomTagView.class, "gadget");
            // The custom view shows the tag itself, in angle brackets, as its text.
            assertEquals("<gadget>", gadget.getRepresentedText());
            SwingUtilities.invokeAndWait(() -> HTMLEditor.getTextPane(editor).setEditable(false));
            // Unlike the comment marker, the custom tag keeps its width while the pane is
            // read-only.
            assertTrue(gadget.getPreferredSpan(View.X_AXIS) > 0);
        } finally {
            // Runs even when an assertion fails, leaving later tests with no configured tags.
            EditorFlags.getFlags().clear();
            EditorFlags.setEnabled(false);
        }
    }
}
