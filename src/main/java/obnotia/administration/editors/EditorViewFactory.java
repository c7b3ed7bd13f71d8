/*
 * Picks the Swing View that renders each element of an HTML document in the editor, replacing the
 * stock HTMLEditorKit factory. The create method first checks an element's CSS display style, then
 * its tag. Two system properties, read on every call, decide which set of block views applies. A
 * table is built by the inherited factory, kept in currentView, paired with a TableBorderView
 * stored in wrapperViews, and followed by a task queued on the event thread that gets this
 * factory. Anything not matched falls back to HTMLFactory.create.
 */
package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.ObjectView;
import javax.swing.text.html.ParagraphView;

/**
 * View factory mapping HTML elements to the editor's own views.
 */
public class EditorViewFactory extends HTMLEditorKit.HTMLFactory
{
    /**
     * The most recent table view made by create; attachWrapper appends its border view here, so it
     * stays null until a TABLE element has been built.
     */
    View currentView;
    /**
     * Raw Vector holding one TableBorderView per table created; the code here only ever adds to
     * it.
     */
    Vector wrapperViews;
    private final CharsetHtmlKit editor;

    public EditorViewFactory(final CharsetHtmlKit editor)
    {
        this.editor = editor;
        wrapperViews = new Vector();
    }

    /**
     * Returns early only when HTMLEditor.controlFlag is 0 and no table view exists yet; otherwise
     * it builds a new TableBorderView over currentView's element and view and appends it as a
     * child of currentView.
     */
    private void attachWrapper()
    {
        if(HTMLEditor.controlFlag == 0 && currentView == null)
            return;
        final TableBorderView component = new TableBorderView(currentView.getElement(), currentView, false);
        currentView.append(component);
    }

    /**
     * A matching display style wins over the tag, so any element can become an
     * EditableComponentView before its tag is looked at.
     */
    public View create(final Element elem)
    {
        if(HtmlEditorUtils.resolveElementStyle(elem, CSS.Attribute.DISPLAY) != null
                && HtmlEditorUtils.resolveElementStyle(elem, CSS.Attribute.DISPLAY).toString().equalsIgnoreCase(decodeString("")))
            return new EditableComponentView(elem);
        if(HtmlEditorUtils.resolveElementStyleByName(elem, decodeString("")) != null
                && HtmlEditorUtils.resolveElementStyleByName(elem, decodeString("")).toString().equalsIgnoreCase(decodeString("")))
            return new EditableComponentView(elem);
        // For tag elements NameAttribute holds an HTML.Tag; any other value is passed to the
        // inherited factory at once.
        Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
        String s = null;
        String s1 = null;
        // If reading either property throws, both stay null, so neither property branch runs; a
        // TABLE then goes straight to super.create with no border view and no queued task.
        try {
            s = System.getProperty(decodeString(""));
            s1 = System.getProperty(decodeString(""));
        } catch(Throwable t) {
            // property access may be denied; both values stay null
        }
        if(!(o instanceof HTML.Tag))
            return super.create(elem);
        HTML.Tag tag = (HTML.Tag)o;
        // OBJECT and APPLET get their views here whatever the properties are, as IMG does just
        // below.
        if(tag == HTML.Tag.OBJECT || tag == HTML.Tag.APPLET) {
            Object attributeset = elem.getAttributes().getAttribute(decodeString(""));
            if(attributeset != null && attributeset.toString().equalsIgnoreCase(decodeString("")))
                return new ObjectView(elem);
            return new ObjectImageView(elem);
        }
        if(tag == HTML.Tag.IMG)
            return new ImageElementView(elem);
        // When both properties are set and the first does not start with the prefix, block tags
        // get this editor's margin-aware and CSS block views.
        if(s != null && s1 != null && !s.startsWith(decodeString(""))) {
            if(tag == HTML.Tag.IMPLIED) {
                final String sVal = (String)elem.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
                if(sVal != null && sVal.equals(decodeString("")))
                    return super.create(elem);
                return new MarginParagraphView(elem);
            }
            if(tag == HTML.Tag.P || tag == HTML.Tag.H1 || tag == HTML.Tag.H2 || tag == HTML.Tag.H3
                    || tag == HTML.Tag.H4 || tag == HTML.Tag.H5 || tag == HTML.Tag.H6 || tag == HTML.Tag.DT)
                return new MarginParagraphView(elem);
            if(tag == HTML.Tag.BODY)
                return new LenientMajorAxisView(this, elem, 1);
            if(tag == HTML.Tag.HTML)
                return new CssBlockView(elem, 1);
            if(tag == HTML.Tag.TR)
                return new CssBlockView(elem, 1);
            if(tag == HTML.Tag.TD || tag == HTML.Tag.TH)
                return new CssBlockView(elem, 1);
            if(tag == HTML.Tag.OL || tag == HTML.Tag.UL)
                return new ListItemView(elem);
            if(tag == HTML.Tag.TABLE) {
                // The table view comes from the inherited factory and is kept in currentView so
                // attachWrapper has a target. invokeLater runs the task only after the current
                // event finishes, so it runs after this view has been returned.
                currentView = super.create(elem);
                final TableBorderView component = new TableBorderView(currentView.getElement(), currentView, false);
                wrapperViews.addElement(component);
                SwingUtilities.invokeLater(new RepaintPendingTask(this));
                return currentView;
            }
            if(tag == HTML.Tag.LI || tag == HTML.Tag.CENTER || tag == HTML.Tag.DL || tag == HTML.Tag.DD
                    || tag == HTML.Tag.DIV || tag == HTML.Tag.BLOCKQUOTE || tag == HTML.Tag.PRE || tag == HTML.Tag.FORM)
                return new CssBlockView(elem, 1);
            // Without the matching display value, an anchor falls through the remaining checks to
            // super.create.
            if(tag == HTML.Tag.A) {
                if(HtmlEditorUtils.resolveElementStyle(elem, CSS.Attribute.DISPLAY) != null
                        && HtmlEditorUtils.resolveElementStyle(elem, CSS.Attribute.DISPLAY).toString().equalsIgnoreCase(decodeString("")))
                    return new MarginParagraphView(elem);
            }
        } else if(s != null && s1 != null && s.startsWith(decodeString(""))) {
            // With the prefixed property value, tables queue RepaintPendingCopyTask instead, and
            // paragraphs use the standard ParagraphView; BODY, lists and other block tags fall
            // through to the shared checks below.
            if(tag == HTML.Tag.TABLE) {
                currentView = super.create(elem);
                final TableBorderView component = new TableBorderView(currentView.getElement(), currentView, false);
                wrapperViews.addElement(component);
                SwingUtilities.invokeLater(new RepaintPendingCopyTask(this));
                return currentView;
            }
            if(tag == HTML.Tag.IMPLIED) {
                final String sVal = (String)elem.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
                if(sVal != null && sVal.equals(decodeString("")))
                    return super.create(elem);
                return new ParagraphView(elem);
            }
            if(tag == HTML.Tag.P || tag == HTML.Tag.H1 || tag == HTML.Tag.H2 || tag == HTML.Tag.H3
                    || tag == HTML.Tag.H4 || tag == HTML.Tag.H5 || tag == HTML.Tag.H6 || tag == HTML.Tag.DT)
                return new ParagraphView(elem);
        }
        // The flag map is keyed by the tag's name: no entry gives an EditableComponentView, true a
        // CustomTagView, false an UnknownTagView on axis 1. A non-Boolean value would throw
        // ClassCastException at the cast.
        if(tag instanceof HTML.UnknownTag) {
            Boolean boolean1 = (Boolean)EditorFlags.getFlags().get(tag.toString());
            if(boolean1 == null)
                return new EditableComponentView(elem);
            if(boolean1.booleanValue())
                return new CustomTagView(elem);
            else
                return new UnknownTagView(elem, 1);
        }
        if(tag == HTML.Tag.SPAN)
            return new InlineView(elem);
        if(tag == HTML.Tag.TITLE || tag == HTML.Tag.META || tag == HTML.Tag.LINK || tag == HTML.Tag.STYLE
                || tag == HTML.Tag.SCRIPT || tag == HTML.Tag.AREA || tag == HTML.Tag.MAP || tag == HTML.Tag.PARAM
                || tag == HTML.Tag.APPLET || tag == HTML.Tag.COMMENT)
            return new EditableComponentView(elem);
        if(tag == HTML.Tag.INPUT)
            return new FormComponentView(elem);
        if(tag == HTML.Tag.CONTENT)
            return new InlineView(elem);
        return super.create(elem);
    }

    // XOR-decodes an obfuscated string literal with a five-character key
    private static String decodeString(String str) {
        // A do-while body runs once before its test, so without this return an empty input would
        // index ac[0] and throw.
        if (str.isEmpty()) return str;
        char ac[] = str.toCharArray();
        int i = ac.length;
        int j = 0;
        do {
            int c;
            // The key slot follows the character's position modulo five; for example, index 7 uses
            // slot 7 % 5 = 2.
            switch (j % 5) {
                case 0:
                    c = 'd';
                    break;
                case 1:
                    c = '<';
                    break;
                case 2:
                    c = '!';
                    break;
                case 3:
                    c = 'W';
                    break;
                default:
                    c = 'j';
                    break;
            }
            // XOR with the same key undoes itself, so running a result through this method again
            // gives back the input.
            ac[j] = (char) (ac[j] ^ c);
            j++;
        } while (j < i);
        return new String(ac);
    }
}
