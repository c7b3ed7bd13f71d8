/*
 * Records font tags on the reader's font character attributes. When it sees the FONT tag, it turns
 * the tag's face, size and color into style-sheet CSS rules. start pushes a font level, or only
 * pops the end-tag style for an ENDTAG start. A copy of the attributes is marked with the next
 * value of the document's shared depth counter, so elements can be told apart later. end pops the
 * level, so start and end must be paired.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

class FontTagAction
    extends HTMLDocument.HTMLReader.TagAction {

    private final EditorReader editor;

    FontTagAction(EditorReader reader) {
        reader.super();
        this.editor = reader;
    }

    @Override
    public void start(HTML.Tag t, MutableAttributeSet a) {
        if (a.getAttribute(HTML.Attribute.ENDTAG) != null) {
            EditorReader.popFontEndTagStyle(this.editor);
            return;
        }

        EditorReader.pushFontStyle(this.editor);
        if (a.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
            a.removeAttribute(HTMLEditorKit.ParserCallback.IMPLIED);
        }
        // The copy gets the marker, so the parser's own attribute set stays unchanged.
        final MutableAttributeSet attr =
                (MutableAttributeSet) a.copyAttributes();
        EditorReader.getDocument(this.editor).depth =
                EditorReader.getDocument(this.editor).depth + 1;
        attr.addAttribute(
                EditableHtmlDocument.MARKER_C,
                new Integer(EditorReader.getDocument(this.editor).depth));

        // The key is always FONT, whatever tag was routed here.
        EditorReader.getFontCharAttr(this.editor).addAttribute(HTML.Tag.FONT, attr);
        // CSS rules come only from FONT; for any other tag the attributes are stored without
        // styling.
        if (t == HTML.Tag.FONT) {
            Object face = a.getAttribute(HTML.Attribute.FACE);
            // Each of face, size and color is converted on its own, and an absent one adds no
            // rule; a tag with only a color sets just the color rule.
            if (face != null) {
                EditorReader.getDocument(this.editor).getStyleSheet().addCSSAttribute(
                        EditorReader.getFontFaceCssAttr(this.editor),
                        CSS.Attribute.FONT_FAMILY,
                        a.getAttribute(HTML.Attribute.FACE).toString());
            }

            Object size = a.getAttribute(HTML.Attribute.SIZE);
            if (size != null) {
                EditorReader.getDocument(this.editor).getStyleSheet().addCSSAttribute(
                        EditorReader.getFontSizeCssAttr(this.editor),
                        CSS.Attribute.FONT_SIZE,
                        a.getAttribute(HTML.Attribute.SIZE).toString());
            }

            Object color = a.getAttribute(HTML.Attribute.COLOR);
            if (color != null) {
                EditorReader.getDocument(this.editor).getStyleSheet().addCSSAttribute(
                        EditorReader.getFontColorCssAttr(this.editor),
                        CSS.Attribute.COLOR,
                        a.getAttribute(HTML.Attribute.COLOR).toString());
            }
        }
    }

    @Override
    public void end(HTML.Tag t) {
        EditorReader.popFontStyle(this.editor);
    }
}
