/*
 * Tests two URL prompts opened from editor menu methods. Each dialog's answer is registered before
 * the menu method runs on the event thread, and it first checks that the named controls lie inside
 * the content pane. The open prompt must load a temporary page typed as a file URI. The image
 * prompt, followed by a size dialog, must insert the image at the caret with the size given.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.RootPaneContainer;

import org.junit.jupiter.api.Test;

/** The two URL prompts of the menus (open a location, an image from a URL): shown with their parts in view, and doing their job. */
class UrlPromptsTest extends EditorTestSupport {
    /** each named part lies inside the dialog's content area, where the user sees it */
    private static void assertInView(RootPaneContainer dialog, String... parts) {
        // The area starts at the origin with the content pane's size. Part bounds are relative to
        // their parent, so this compares parts laid directly in the content pane.
        Rectangle area = new Rectangle(dialog.getContentPane().getSize());
        for (String part : parts) assertTrue(area.contains(((Component) field(dialog, part)).getBounds()), part);
    }

    @Test
    void openLocationPromptOpensThePageTyped() throws Exception {
        Path page = Files.createTempFile("page", ".html");
        // The page exists only for this test run.
        page.toFile().deleteOnExit();
        Files.writeString(page, "<html><body><p>opened page</p></body></html>");
        answer(LinkDialog2.class, d -> {
            assertInView(d, "inputField", "okButton", "cancelButton");
            text(d, "inputField", page.toUri().toString());
            click(d, "okButton");
        });
        onEdt(() -> editor.openLocationDialog());
        assertTrue(editor.getPlainText().contains("opened page"));
    }

    @Test
    void imageUrlPromptInsertsTheImageAtTheCaretAndTheSizeGiven() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>first</p><p>text</p></body></html>"));
        // The caret goes to the start of "text", in the second paragraph, where the image must
        // appear.
        int at = editor.getPlainText().indexOf("text");
        onEdt(() -> editor.getEditorPane().setCaretPosition(at));
        answer(ImageSourceDialog.class, d -> {
            assertInView(d, "urlField", "okButton", "cancelButton", "browseButton");
            text(d, "urlField", "picture.png");
            click(d, "okButton");
        });
        // After the source dialog comes the size dialog, answered with width 30 and height 20.
        answer(ImagePropertiesDialog2.class, d -> {
            text(d, "widthField", "30");
            text(d, "heightField", "20");
            click(d, "okButton");
        });
        onEdt(() -> editor.insertImageFromUrl());
        String html = content(editor);
        // The image must sit inside the second paragraph, before "text", with the first paragraph
        // unchanged.
        assertTrue(html.matches("(?s).*<p>first</p>\\s*<p><img [^>]*picture\\.png[^>]*>text</p>.*") && html.contains("width=\"30\""), html);
    }
}
