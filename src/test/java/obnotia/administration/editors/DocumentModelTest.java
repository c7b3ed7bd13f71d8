/*
 * Round-trip tests for the editor supplied by EditorTestSupport: HTML is set through setContent
 * and then read back with content, getContent, getHTML or getInnerHTML, and the style sheet is
 * checked for classes and computed colours. Calls that touch the Swing document run on the event
 * dispatch thread through invokeAndWait. Some reads are wrapped in assertTimeoutPreemptively, so a
 * hang fails after 20 seconds. Pages are built from HTML.Tag and CSS.Attribute constants, not from
 * literal tag names.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The document model and the HTML in and out of it, on the editor EditorLauncher builds. */
class DocumentModelTest extends EditorTestSupport {

    /**
     * A tag name that is not an HTML.Tag constant; the first test checks that it survives the
     * round trip with its id attribute.
     */
    private static final String UNKNOWN = "note-box";

    /**
     * CSS.Attribute.toString gives the property name, so style(CSS.Attribute.FLOAT, "left") yields
     * "float: left; ", and several calls concatenate into one inline style value.
     */
    static String style(CSS.Attribute key, String value) {
        return key + ": " + value + "; ";
    }

    @Test
    void aPageWithFloatsMarginsAndUnknownTagsComesBackWhole() throws Exception {
        String floated = style(CSS.Attribute.FLOAT, "left") + style(CSS.Attribute.WIDTH, "120px");
        String margins = style(CSS.Attribute.MARGIN_LEFT, "60px") + style(CSS.Attribute.MARGIN_TOP, "20px");
        String page = element(HTML.Tag.HTML, "", element(HTML.Tag.BODY, "",
                element(HTML.Tag.DIV, " style=\"" + floated + "\"", "floated")
                + element(HTML.Tag.P, " style=\"" + margins + "\"", "indented")
                + element(UNKNOWN, " " + HTML.Attribute.ID + "=\"n1\"", "inside")));
        // setContent runs on the event dispatch thread and invokeAndWait blocks, so the document
        // is loaded before the assertions read it.
        SwingUtilities.invokeAndWait(() -> editor.setContent(page));
        assertTrue(editor.getPlainText().contains("floated") && editor.getPlainText().contains("inside"));

        String html = content(editor);
        // The float and margin-left declarations from the inline styles must still be present in
        // the written HTML, together with the unknown tag's opening tag (including its attribute)
        // and its closing tag.
        assertTrue(html.contains(CSS.Attribute.FLOAT + ": left"), html);
        assertTrue(html.contains(CSS.Attribute.MARGIN_LEFT + ": 60px"), html);
        assertTrue(html.contains("<" + UNKNOWN + " " + HTML.Attribute.ID + "=\"n1\">"), html);
        assertTrue(html.contains("</" + UNKNOWN + ">"), html);
    }

    @Test
    void aCommentIsWrittenBackAsAComment() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p>a<!--note-->b</p></body></html>"));
        String html = editor.getContent();
        assertTrue(html.contains("<!--note-->"), html);
    }

    @Test
    void theCharsetKitReadsTheWholePageWhenItsCharsetCannotBeUsed() {
        // "word " is five characters, so the 40 repetitions give a 200-character paragraph. The
        // page carries no charset declaration, and the equality check proves that readAll returns
        // every character of it.
        String page = "<html><head><title>t</title></head><body><p>" + "word ".repeat(40) + "</p></body></html>";
        assertEquals(page, new CharsetHtmlKit().readAll(new java.io.StringReader(page)).toString());
    }

    @Test
    void oneElementOrItsChildrenAreWrittenAlone() throws Exception {
        String page = element(HTML.Tag.HTML, "", element(HTML.Tag.BODY, "",
                element(HTML.Tag.P, "", "one " + element(HTML.Tag.B, "", element(HTML.Tag.I, "", "both")))
                + element(HTML.Tag.P, "", "two")));
        SwingUtilities.invokeAndWait(() -> editor.setContent(page));
        Element body = ((EditableHtmlDocument) editor.getEditorPane().getDocument()).getBodyElement();

        // The first child of body is the first paragraph. Its HTML must start with the p tag, keep
        // the nested b and i tags, and leave out the second paragraph's text.
        String first = assertTimeoutPreemptively(Duration.ofSeconds(20), () -> editor.getHTML(body.getElement(0)));
        assertTrue(first.startsWith("<" + HTML.Tag.P + ">"), first);
        assertTrue(first.contains(element(HTML.Tag.B, "", element(HTML.Tag.I, "", "both"))), first);
        assertTrue(!first.contains("two"), first);

        String inner = assertTimeoutPreemptively(Duration.ofSeconds(20), () -> editor.getInnerHTML(body));
        assertTrue(inner.contains("one") && inner.contains("two"), inner);
        // Inner HTML of body holds both paragraphs but not the body tag itself.
        assertTrue(!inner.contains("<" + HTML.Tag.BODY), inner);
    }

    @Test
    void anImportedStyleSheetsClassesAreOfferedAndShowWhenApplied(@TempDir Path dir) throws Exception {
        Path css = dir.resolve("own.css");
        // Two rules are written: one limited to p elements with class fancy that sets the colour
        // #cc0000, and one for any element with class plain that sets bold; both class names must
        // then be offered.
        Files.write(css, (HTML.Tag.P + ".fancy { " + style(CSS.Attribute.COLOR, "#cc0000") + "}\n"
                + ".plain { " + style(CSS.Attribute.FONT_WEIGHT, "bold") + "}\n").getBytes());
        String page = element(HTML.Tag.HTML, "", element(HTML.Tag.BODY, "", element(HTML.Tag.P, "", "styled")));
        SwingUtilities.invokeAndWait(() -> {
            editor.setContent(page);
            editor.setExternalCss(css.toUri().toString());
            // The style sheet location is given before finishInitialization, and the class list is
            // read only after it.
            editor.finishInitialization();
            assertTrue(editor.getStyleClasses().contains("fancy") && editor.getStyleClasses().contains("plain"),
                    editor.getStyleClasses().toString());

            EditableHtmlDocument doc = (EditableHtmlDocument) editor.getEditorPane().getDocument();
            Element p = doc.getBodyElement().getElement(0);
            SimpleAttributeSet applied = new SimpleAttributeSet();
            applied.addAttribute(HTML.Attribute.CLASS, "fancy");
            // Passing false for replace adds the class attribute to the paragraph's existing
            // attributes.
            doc.setElementAttributes(p, applied, false);
            // The paragraph's view is found in the root view tree, and its resolved attributes
            // must give the red foreground from the fancy rule.
            View view = view(editor.getEditorPane().getUI().getRootView(editor.getEditorPane()), v -> v.getElement() == p);
            assertEquals(new Color(0xcc, 0, 0), doc.getStyleSheet().getForeground(view.getAttributes()));
        });
        // After the block, the written HTML must carry the class on the paragraph right before its
        // text.
        assertTrue(content(editor).contains("<" + HTML.Tag.P + " " + HTML.Attribute.CLASS + "=\"fancy\">styled"));
    }

    @Test
    void inlineStyleRulesAreParsedIntoCssAttributes() throws Exception {
        // Empty content still leaves a document whose style sheet parses declaration strings. In
        // the example, "float: right; margin-left: 12px; " must yield the two CSS attributes,
        // which are compared through String.valueOf because the stored values are objects.
        SwingUtilities.invokeAndWait(() -> editor.setContent(""));
        AttributeSet declaration = assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
                ((EditableHtmlDocument) editor.getEditorPane().getDocument()).getStyleSheet()
                        .getDeclaration(style(CSS.Attribute.FLOAT, "right") + style(CSS.Attribute.MARGIN_LEFT, "12px")));
        assertEquals("right", String.valueOf(declaration.getAttribute(CSS.Attribute.FLOAT)));
        assertEquals("12px", String.valueOf(declaration.getAttribute(CSS.Attribute.MARGIN_LEFT)));
    }

    @Test
    void aStyleSheetGivenOnceThePageIsUpStylesItAndOffersItsClasses(@TempDir Path dir) throws Exception {
        Path css = dir.resolve("late.css");
        Files.write(css, (HTML.Tag.P + ".late { " + style(CSS.Attribute.COLOR, "#00cc00") + "}\n").getBytes());
        SwingUtilities.invokeAndWait(() -> {
            // Here the style sheet arrives after setContent with no finishInitialization call. The
            // class must still be offered, and the paragraph, built without html or body tags,
            // must show the green colour.
            editor.setContent(element(HTML.Tag.P, " " + HTML.Attribute.CLASS + "=\"late\"", "styled"));
            editor.setExternalStyleSheetLocation(css.toUri().toString());
            assertTrue(editor.getStyleClasses().contains("late"), editor.getStyleClasses().toString());
            EditableHtmlDocument doc = (EditableHtmlDocument) editor.getEditorPane().getDocument();
            Element p = doc.getBodyElement().getElement(0);
            View view = view(editor.getEditorPane().getUI().getRootView(editor.getEditorPane()), v -> v.getElement() == p);
            assertEquals(new Color(0, 0xcc, 0), doc.getStyleSheet().getForeground(view.getAttributes()));
        });
    }
}
