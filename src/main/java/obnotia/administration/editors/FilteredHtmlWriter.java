/*
 * Serializes a Swing HTMLDocument, or an offset range of it, to HTML text by extending HTMLWriter.
 * writeElement recurses through the element tree. It calls startTag and endTag for branch elements
 * that lie inside the range, and emptyTag for leaves; emptyTag writes script-like, math, unknown
 * and void tags in its own forms. Inline character attributes become wrapping tags through
 * writeEmbeddedTags, which records them in the parallel embeddedTags/embeddedAttributes lists.
 * closeOutUnwantedEmbeddedTags then closes or reopens those tags before each following element.
 * Line breaks and indentation are switched by the suppressWrapping flag, which TABLE, TR, TD and P
 * tags set and clear, while inPreformatted keeps PRE content free of added whitespace.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;
import javax.swing.text.html.Option;

import obnotia.administration.editors.mathbutton.MathTagBase;

public class FilteredHtmlWriter extends HTMLWriter {
    /**
     * The slice of the document to write; writeElement and writeElementInRange emit an element's
     * own tags only when it lies inside rangeStart to rangeStart + rangeLength, e.g. offset 10 and
     * length 20 accept elements starting at 10 or later and ending at 30 or earlier.
     */
    int rangeStart;
    int rangeLength;
    /**
     * Every tag opened by writeEmbeddedTags is appended here; closeOpenTags writes closers for
     * them in reverse order and empties the list.
     */
    Vector openTags = new Vector<>();
    /**
     * Converts element attributes before they are compared or written; writeEmbeddedTags and the
     * script path of emptyTag pass its spanAttributes, closeOutUnwantedEmbeddedTags passes null.
     */
    StyleAttributeConverter attributeFilter = new StyleAttributeConverter();
    /**
     * Parallel to embeddedTags: index i holds the attribute value of the tag at index i, and both
     * lists are added to and removed from together so the indices stay aligned.
     */
    private Vector embeddedAttributes = new Vector<>(10);
    private Vector embeddedTags = new Vector<>(10);
    /**
     * Scratch list rebuilt on each call of closeOutUnwantedEmbeddedTags with the open tags the
     * next element no longer carries.
     */
    private Vector tagsToClose = new Vector<>(10);
    /**
     * Read only by write(String) outside compatibility mode, where it enables the
     * replaceOccurrence rewrite of strings that start with the decoded prefix.
     */
    public boolean normalizeText = true;
    /**
     * While true, getCanWrapLines reports false and the overridden writeLineSeparator and indent
     * write nothing.
     */
    boolean suppressWrapping = false;
    boolean keepEmptyLines = true;
    boolean debugEnabled = false;
    /**
     * Set by startTag on PRE and cleared by endTag on PRE; while set, emptyTag and endTag add no
     * indentation or line separators, since extra whitespace would change preformatted text.
     */
    boolean inPreformatted = false;

    public FilteredHtmlWriter(Writer writer, HTMLDocument document) {
        // Covers the whole document, offset 0 through getLength.
        this(writer, document, 0, document.getLength());
    }

    public FilteredHtmlWriter(Writer writer, HTMLDocument document, int offset,
                              int length) {
        super(writer, document, offset, length);
        // Kept in fields because the range tests in writeElement and writeElementInRange read them
        // directly.
        rangeStart = offset;
        rangeLength = length;
    }

    /**
     * Returns whether the passed in Element should be written out.
     */
    public boolean isWritableElement(Element element) {
        boolean canWrite;

        try {
            element.getAttributes();

            String s = element.getName();
            // An element is writable only when EditorFlags has an entry for its name and that
            // entry is true.
            canWrite = EditorFlags.hasFlag(s);
            if (canWrite) {
                canWrite = EditorFlags.getFlag(s);
            } else {
                canWrite = false;
            }
        } catch (Throwable e) {
            canWrite = false;
        }
        return canWrite;
    }

    /**
     * Writes out a tag that doesn't have any child elements.
     */
    protected void emptyTag(Element element) throws BadLocationException, IOException {
        AttributeSet older = element.getAttributes();
        boolean skip;
        // The class value chooses the branch below: when it equals the decoded constant, an INPUT
        // element may be replaced by math text; every other case only checks for SCRIPT.
        String nameAttr    = (String) element.getAttributes().getAttribute(HTML.Attribute.CLASS);
        String valueAttr   = (String) element.getAttributes().getAttribute(HTML.Attribute.VALUE);

        if (nameAttr == null) {
            skip = matchNameAttribute(element.getAttributes(), HTML.Tag.SCRIPT);
        } else if (nameAttr.equals(decodeString(""))) {
            skip = matchNameAttribute(older, HTML.Tag.INPUT);

            if (skip) {
                // The MathTagBase is stored in the element's attributes under a decoded key; when
                // it is absent, the element is handled like any other through the SCRIPT check.
                MathTagBase mathTag = (MathTagBase) older.getAttribute(decodeString(""));

                if (mathTag == null) {
                    skip = matchNameAttribute(element.getAttributes(), HTML.Tag.SCRIPT);
                } else {
                    String mathValue = (String) element.getAttributes().getAttribute(decodeString(""));

                    // Records the math text in HTMLEditor.mathTagTexts under the element's VALUE
                    // attribute, so the same text can be looked up from that value later.
                    HTMLEditor.mathTagTexts.put(element.getAttributes().getAttribute(
                            HTML.Attribute.VALUE), mathTag.getText());

                    // Inline tags are reconciled and opened first so the math text lands inside
                    // the formatting active at this point.
                    closeOutUnwantedEmbeddedTags(older);
                    writeEmbeddedTags(older);

                    write(mathTag.getText());

                    // Returning here means no input tag is written; only the math text replaces
                    // it.
                    return;
                }
            } else {
                skip = matchNameAttribute(element.getAttributes(), HTML.Tag.SCRIPT);
            }

        } else {
            skip = matchNameAttribute(element.getAttributes(), HTML.Tag.SCRIPT);
        }

        // Script-like elements are written as one raw tag, with a '/' added when ENDTAG equals the
        // decoded constant, and with span-converted attributes; no indentation or line break is
        // added.
        if (skip) {
            AttributeSet scriptAttributes = element.getAttributes();
            Object endTag = (scriptAttributes != null)
                    ? scriptAttributes.getAttribute(HTML.Attribute.ENDTAG) : null;

            write('<');

            if ((endTag != null) && endTag.equals(decodeString(""))) {
                write('/');
            }

            write(element.getName());

            writeAttributes(attributeFilter.convertAttributes(scriptAttributes,
                                attributeFilter.spanAttributes));
            write('>');

            return;
        }

        AttributeSet attr = element.getAttributes();

        // only elements named by an HTML tag are written here
        Object nameTag = attr.getAttribute(StyleConstants.NameAttribute);

        if (!(nameTag instanceof HTML.Tag)) {
            return;
        }

        nameTag = attr.getAttribute(StyleConstants.NameAttribute);

        // An unknown tag with no ENDTAG attribute is an opening tag; it is written self-closed
        // only when isWritableElement approves it, otherwise it goes on to the void-tag checks
        // below.
        skip = ((((HTML.Tag) nameTag) instanceof HTML.UnknownTag) &&
                (attr.getAttribute(HTML.Attribute.ENDTAG) == null));

        if (skip && isWritableElement(element)) {
            closeOutUnwantedEmbeddedTags(attr);
            writeEmbeddedTags(attr);

            write('<');
            write(element.getName());
            writeAttributes(attr);

            write(' ');
            write('/');
            write('>');

            return;
        }

        // IMG, BR, HR, LINK, META, INPUT, PARAM and BASE are written below in self-closing form;
        // any other leaf is handed to super.emptyTag unchanged.
        skip = matchNameAttribute(element.getAttributes(), HTML.Tag.IMG);

        if (!skip) {
            skip = matchNameAttribute(element.getAttributes(), HTML.Tag.BR);

            if (!skip) {
                skip = matchNameAttribute(element.getAttributes(), HTML.Tag.HR);

                if (!skip) {
                    skip = matchNameAttribute(element.getAttributes(), HTML.Tag.LINK);

                    if (!skip) {
                        skip = matchNameAttribute(element.getAttributes(), HTML.Tag.META);

                        if (!skip) {
                            skip = matchNameAttribute(element.getAttributes(), HTML.Tag.INPUT);

                            if (!skip) {
                                skip = matchNameAttribute(element.getAttributes(), HTML.Tag.PARAM);

                                if (!skip && !matchNameAttribute(element.getAttributes(), HTML.Tag.BASE)) {
                                    super.emptyTag(element);

                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Outside PRE each void tag starts on a fresh indented line; inside PRE the tag follows
        // the text directly.
        if (!inPreformatted) {
            indent();
            writeLineSeparator();
        }

        // Inline tags are closed or opened before the void tag so it sits at the right nesting
        // level.
        closeOutUnwantedEmbeddedTags(attr);
        writeEmbeddedTags(attr);

        write('<');
        write(element.getName());

        // BR is always written as a bare "<br />" with its attributes dropped.
        if (!matchNameAttribute(element.getAttributes(), HTML.Tag.BR)) {
            writeAttributes(attr);
        }

        write(' ');
        write('/');
        write('>');
    }

    protected boolean synthesizedElement(Element elem) {
        // IMPLIED elements and elements carrying an attribute under the decoded key count as
        // synthesized, so HTMLWriter's own tag writing treats them as generated rather than
        // written markup.
        if (matchNameAttribute(elem.getAttributes(), HTML.Tag.IMPLIED)) {
            return true;
        }

        boolean test = elem.getAttributes().getAttribute(decodeString("")) != null;

        if (test) {
            // Prints a decoded message to standard output each time such a marked element is met.
            System.out.println(decodeString(""));

            return true;
        }

        return false;
    }

    /**
     * Opens one inline tag for each HTML.Tag key in the span-converted attributes that is not
     * already open, so inline formatting stays open across consecutive runs that share it.
     */
    public void writeEmbeddedTags(AttributeSet attr) throws IOException {
        try {
            AttributeSet converted = this.attributeFilter.convertAttributes(attr,
                    attributeFilter.spanAttributes);
            Vector v = new Vector();
            Enumeration names = converted.getAttributeNames();
            Object innerTag = null;
            boolean ordered = false;
            int prevOffset = -1;

            // collect the tags, placing those with a nesting offset relative to the previous one
            while (names.hasMoreElements()) {
                Object key = names.nextElement();

                if (!(key instanceof HTML.Tag) || (key == HTML.Tag.IMPLIED)) {
                    continue;
                }

                // Keys with a MARKER_C offset are ordered by nesting: the first is appended, a
                // larger offset than the previous goes in just before the previous tag, and any
                // other goes one slot earlier, clamped to 0. For example, with v = [a, b] and
                // innerTag b, a larger offset gives [a, i, b] and a smaller one gives [i, a, b].
                Integer curOffset = (Integer) converted.getAttribute(
                        EditableHtmlDocument.MARKER_C);

                // Without an offset, tags keep the enumeration order of the attribute set.
                if (curOffset == null) {
                    v.addElement(key);
                    continue;
                }

                if (!ordered) {
                    v.addElement(key);

                    ordered = true;
                } else if (curOffset > prevOffset) {
                    int pos = v.indexOf(innerTag);

                    v.insertElementAt(key, pos);
                } else {
                    int index = v.indexOf(innerTag) - 1;

                    if (index < 0) {
                        index = 0;
                    }

                    v.insertElementAt(key, index);
                }

                prevOffset = curOffset;
                innerTag = key;
            }

            for (int i = 0; i < v.size(); i++) {
                Object key = v.elementAt(i);

                if (!(key instanceof HTML.Tag) || (key == HTML.Tag.IMPLIED)) {
                    continue;
                }

                HTML.Tag t = (HTML.Tag) key;
                Object val = converted.getAttribute(t);

                // Tags whose AttributeSet value holds the decoded key are never opened here.
                if ((val != null) && (val instanceof AttributeSet) &&
                        (((AttributeSet) val).getAttribute(decodeString("")) != null)) {
                    continue;
                }

                val = converted.getAttribute(t);

                // FORM is never emitted as an inline tag.
                if (t == HTML.Tag.FORM) {
                    continue;
                }

                // A tag opened by an earlier call stays open and is not written again;
                // closeOutUnwantedEmbeddedTags decides when it ends.
                if (this.embeddedTags.contains(t)) {
                    continue;
                }

                write('<');

                write(t.toString());

                // Attributes are written only for AttributeSet values without ENDTAG; any other
                // value gives a bare tag.
                if ((val instanceof AttributeSet) &&
                        (((AttributeSet) val).getAttribute(HTML.Attribute.ENDTAG) == null)) {
                    writeAttributes((AttributeSet) val);
                }

                write('>');
                // All three lists are appended together, which keeps embeddedTags and
                // embeddedAttributes index-aligned for closeOutUnwantedEmbeddedTags.
                this.embeddedTags.addElement(t);
                this.embeddedAttributes.addElement(val);
                this.openTags.addElement(t);
            }
        } catch (Throwable rt) {
            // Failures are printed and swallowed, so tags written before the error stay open and
            // the document write continues.
            rt.printStackTrace();
        }
    }

    /**
     * Compares the open inline tags against the next element's attributes, closes those it no
     * longer carries, and reopens any inner tag that had to be closed along with them.
     */
    protected void closeOutUnwantedEmbeddedTags(AttributeSet matchAttributes)
        throws IOException {
        int firstIndex = -1;

        this.tagsToClose.removeAllElements();

        AttributeSet inputSet = this.attributeFilter.convertAttributes(matchAttributes,
                null);
        int size = this.embeddedTags.size();
        int lastIndex = size - 1;

        // Walking from innermost to outermost leaves firstIndex at the outermost tag that must
        // close; every index collected in tagsToClose is at or above it.
        for (int counter = lastIndex; counter >= 0; counter--) {
            HTML.Tag htmltag = (HTML.Tag) this.embeddedTags.elementAt(counter);
            Object attr      = this.embeddedAttributes.elementAt(counter);

            // A null conversion result marks every open tag for closing.
            if ((inputSet == null) || shouldCloseTag(inputSet, htmltag, attr)) {
                firstIndex = counter;
                this.tagsToClose.addElement(htmltag);
            }
        }

        if (firstIndex == -1) {
            return;
        }

        // True when every tag from firstIndex to the end is unwanted, e.g. size 3, firstIndex 1
        // and two tags to close; then every closed tag is also removed.
        boolean removeAll = (size - firstIndex) == this.tagsToClose.size();

        // close every tag down to the outermost one that has to go
        for (int counter = lastIndex; counter >= firstIndex; counter--) {
            HTML.Tag tag = (HTML.Tag) this.embeddedTags.elementAt(counter);

            // Closing tags are written for every tag down to firstIndex because inner tags must
            // close before an outer one, but only unwanted tags leave the lists. For example, with
            // [b, i, u] open and i unwanted, this writes </u></i> and leaves [b, u].
            if (removeAll || this.tagsToClose.contains(tag)) {
                this.embeddedTags.removeElementAt(counter);
                this.embeddedAttributes.removeElementAt(counter);
            }
            write('<');
            write('/');
            write(tag.toString());
            write('>');
        }

        size = this.embeddedTags.size();

        // reopen the tags that are still wanted
        for (int counter = firstIndex; counter < size; counter++) {
            HTML.Tag tag = (HTML.Tag) this.embeddedTags.elementAt(counter);

            write('<');
            write(tag.toString());

            Object attr = this.embeddedAttributes.elementAt(counter);

            if ((attr != null) && (attr instanceof AttributeSet)) {
                writeAttributes((AttributeSet) attr);
            }

            write('>');
        }
    }

    protected void closeOpenTags(AttributeSet attrs) throws IOException {
        // Closes in reverse order of opening, so the closers nest correctly, and then empties the
        // list.
        for (int counter = this.openTags.size() - 1; counter > -1; counter--) {
            write('<');
            write('/');
            write(this.openTags.elementAt(counter).toString());
            write('>');
        }

        this.openTags.removeAllElements();
    }

    public void writeAttributes(AttributeSet attr) throws IOException {
        // Closing tags carry no attributes, so nothing is written when ENDTAG is present.
        if ((attr.getAttribute(HTML.Attribute.ENDTAG)) != null) {
            return;
        }

        // Works on a mutable copy so MARKER_C can be removed without changing the element's own
        // attributes.
        AttributeSet copied = attr.copyAttributes();

        MutableAttributeSet attrs = new SimpleAttributeSet(copied);

        // With conversion on, attributes are rebuilt into a fresh set by compatibility mode and
        // written directly, never through the base writer.
        if (HTMLEditor.isAttributeConversionEnabled()) {
            AttributeSet convertAttr = new SimpleAttributeSet();

            if (!HTMLEditor.isCompatibilityMode()) {
                convertCssToStyle(attr, (MutableAttributeSet) convertAttr);
            } else {
                mapLegacyFontAttributes(attr, (MutableAttributeSet) convertAttr);
            }

            Enumeration names = convertAttr.getAttributeNames();

            while (names.hasMoreElements()) {
                Object key = names.nextElement();

                // tags, style constants and internal keys are not written out
                if ((key instanceof HTML.Tag) ||
                        (key instanceof StyleConstants) ||
                        (key == HTML.Attribute.ENDTAG)) {
                    continue;
                }

                // Internal marker keys are skipped; their values only feed the class and id
                // substitutions below.
                if ((key == EditableHtmlDocument.MARKER_C) ||
                        (key == EditableHtmlDocument.ORIGINAL_CLASS) ||
                        (key == EditableHtmlDocument.ORIGINAL_ID)) {
                    continue;
                }

                // A stored ORIGINAL_CLASS value is written in place of the current class value,
                // and ORIGINAL_ID does the same for the id.
                if (key == HTML.Attribute.CLASS) {
                    if ((convertAttr.getAttribute(EditableHtmlDocument.ORIGINAL_CLASS) != null) &&
                            convertAttr.isDefined(EditableHtmlDocument.ORIGINAL_CLASS)) {
                        write(" " + key + decodeString("") +
                                convertAttr.getAttribute(EditableHtmlDocument.ORIGINAL_CLASS) + "");

                        continue;
                    }
                } else if (key == HTML.Attribute.ID) {
                    if ((convertAttr.getAttribute(EditableHtmlDocument.ORIGINAL_ID) != null) &&
                            convertAttr.isDefined(EditableHtmlDocument.ORIGINAL_ID)) {
                        write(" " + key + decodeString("") +
                                convertAttr.getAttribute(EditableHtmlDocument.ORIGINAL_ID) + "");

                        continue;
                    }
                }

                // Every remaining key is written as name, a decoded separator and its value.
                write(" " + key + decodeString("") + convertAttr.getAttribute(key) + "");
            }

            return;
        }

        // Without conversion, only MARKER_C is stripped and HTMLWriter's usual attribute writing
        // handles the rest.
        attrs.removeAttribute(EditableHtmlDocument.MARKER_C);

        super.writeAttributes(attrs);
    }

    /**
     * Copies every non-style key unchanged and joins CSS.Attribute keys, CssAttributeKey keys and
     * five named keys into a single style attribute value.
     */
    private static void convertCssToStyle(AttributeSet input, MutableAttributeSet output) {
        Enumeration enumValues  = input.getAttributeNames();
        String styleAttribValue = "";

        while (enumValues.hasMoreElements()) {
            Object o = enumValues.nextElement();

            // anything that is not a style property is copied unchanged
            if (!(o instanceof CSS.Attribute) &&
                    !(o instanceof CssAttributeKey) &&
                    !o.toString().equalsIgnoreCase(decodeString("")) &&
                    !o.toString().equalsIgnoreCase(decodeString("")) &&
                    !o.toString().equalsIgnoreCase(decodeString("")) &&
                    !o.toString().equalsIgnoreCase(decodeString("")) &&
                    !o.toString().equalsIgnoreCase(decodeString(""))) {
                output.addAttribute(o, input.getAttribute(o));

                continue;
            }

            // TEXT_ALIGN is dropped when an HTML align attribute exists, so alignment is not given
            // twice.
            if ((o == CSS.Attribute.TEXT_ALIGN) &&
                    input.isDefined(HTML.Attribute.ALIGN)) {
                continue;
            }

            Object alignValue = input.getAttribute(o);

            if (alignValue == null) {
                continue;
            }

            String value = input.getAttribute(o).toString();

            if (value == null) {
                continue;
            }

            // Each property's name and value are added to one growing string in enumeration order.
            styleAttribValue = styleAttribValue + o + "" + input.getAttribute(o) + "";
        }

        // No style attribute is added when no style property was found.
        if (styleAttribValue.length() > 0) {
            output.addAttribute(HTML.Attribute.STYLE, styleAttribValue);
        }
    }

    /**
     * Compatibility mode: CSS attributes are joined into a style string, while SIZE, FACE, BORDER
     * and CELLSPACING are kept and each also gets a paired CSS-side entry.
     */
    private void mapLegacyFontAttributes(AttributeSet input, MutableAttributeSet output) {
        Enumeration enumValues  = input.getAttributeNames();
        String styleAttribValue = "";

        while (enumValues.hasMoreElements()) {
            Object o = enumValues.nextElement();

            if (o instanceof CSS.Attribute) {
                styleAttribValue = styleAttribValue + " " + o + "" +
                    input.getAttribute(o) + "";

                continue;
            }

            Object value = input.getAttribute(o);

            if (o == HTML.Attribute.SIZE) {
                output.removeAttribute(CSS.Attribute.FONT_SIZE);
                // The size value is turned into points by the document's style sheet and given a
                // decoded unit suffix.
                output.addAttribute(CSS.Attribute.FONT_SIZE,
                        ((HTMLDocument) getDocument()).getStyleSheet()
                            .getPointSize("" + value) + decodeString(""));

                output.addAttribute(o, value);
                continue;
            }

            if (o == HTML.Attribute.FACE) {
                output.removeAttribute(CSS.Attribute.FONT_FAMILY);
                output.addAttribute(CSS.Attribute.FONT_FAMILY, value);
                output.addAttribute(o, value);
                continue;
            }

            if (o == HTML.Attribute.BORDER) {
                output.removeAttribute(decodeString(""));
                output.addAttribute(decodeString(""), value);
                output.addAttribute(o, value);
                continue;
            }

            if (o == HTML.Attribute.CELLSPACING) {
                output.removeAttribute(decodeString(""));
                output.addAttribute(decodeString(""), value);
                output.addAttribute(o, value);
                continue;
            }

            // Four keys named by decoded strings are left out of the output entirely.
            if (o.equals(decodeString("")) ||
                    o.equals(decodeString("")) ||
                    o.equals(decodeString("")) ||
                    o.equals(decodeString(""))) {
                continue;
            }

            output.addAttribute(o, value);
        }

        if (styleAttribValue.length() > 0) {
            output.addAttribute(HTML.Attribute.STYLE, styleAttribValue);
        }
    }

    public void setSuppressWrapping(boolean suppressWrapping) {
        this.suppressWrapping = suppressWrapping;
    }

    public boolean getSuppressWrapping() {
        return suppressWrapping;
    }

    /**
     * Wrapping is off whenever suppression is set; write(char[]) checks this before splitting text
     * into lines.
     */
    protected boolean getCanWrapLines() {
        if (getSuppressWrapping()) {
            return false;
        }

        return super.getCanWrapLines();
    }

    protected void writeLineSeparator() throws IOException {
        // Separators vanish while wrapping is suppressed, and any Throwable from the base writer
        // is swallowed.
        try {
            if (getSuppressWrapping()) {
                return;
            }

            super.writeLineSeparator();
        } catch (Throwable e) {
        }
    }

    protected void indent() throws IOException {
        // Indentation is skipped while suppressed, and any Exception is swallowed the same way.
        try {
            if (getSuppressWrapping()) {
                return;
            }

            super.indent();
        } catch (Exception e) {
        }
    }

    protected void startTag(Element elem) throws IOException, BadLocationException {
        AttributeSet older = elem.getAttributes();
        boolean skip;

        // The PRE flag is set before the tag is written so nested content already sees it.
        skip = matchNameAttribute(older, HTML.Tag.PRE);

        if (skip) {
            this.inPreformatted = true;
        }

        // Inline tags that the new block does not carry are closed before its start tag, so they
        // never straddle the block boundary.
        closeOutUnwantedEmbeddedTags(elem.getAttributes());

        skip = matchNameAttribute(elem.getAttributes(), HTML.Tag.TABLE);

        if (skip) {
            setSuppressWrapping(false);
        }

        skip = matchNameAttribute(elem.getAttributes(), HTML.Tag.TD);

        if (skip) {
            // Indentation happens before suppression is switched on, so the TD tag still gets its
            // own indented line while its content stays on that line.
            indent();
            setSuppressWrapping(true);
        }

        skip = matchNameAttribute(elem.getAttributes(), HTML.Tag.P);

        if (skip) {
            setSuppressWrapping(true);
        }

        // HTMLWriter writes the start tag itself, using the wrapping state set above.
        super.startTag(elem);
    }

    protected void endTag(Element elem) throws IOException {
        boolean writePreBreak = matchNameAttribute(elem.getAttributes(), HTML.Tag.PRE);

        // For PRE the end tag is written and the flag cleared without adding a line separator.
        if (writePreBreak) {
            closeOutUnwantedEmbeddedTags(elem.getAttributes());

            super.endTag(elem);

            this.inPreformatted = false;

            return;
        }

        closeOutUnwantedEmbeddedTags(elem.getAttributes());

        writePreBreak = matchNameAttribute(elem.getAttributes(), HTML.Tag.TR) ||
                matchNameAttribute(elem.getAttributes(), HTML.Tag.TABLE);

        // Suppression is switched on before super.indent, which bypasses the override, so the
        // indent is written even though later separators are skipped.
        if (writePreBreak && !inPreformatted) {
            setSuppressWrapping(true);
            super.indent();
        }

        writePreBreak = matchNameAttribute(elem.getAttributes(), HTML.Tag.P);

        // A paragraph end turns wrapping back on and, outside PRE, ends the line.
        if (writePreBreak) {
            super.endTag(elem);
            setSuppressWrapping(false);

            if (inPreformatted) {
                return;
            }

            writeLineSeparator();

            return;
        }

        super.endTag(elem);

        writePreBreak = matchNameAttribute(elem.getAttributes(), HTML.Tag.TR) ||
                matchNameAttribute(elem.getAttributes(), HTML.Tag.TABLE);

        // After a TR, TABLE or TD end tag, wrapping is on again for what follows.
        if (writePreBreak && !inPreformatted) {
            setSuppressWrapping(false);
        }

        writePreBreak = matchNameAttribute(elem.getAttributes(), HTML.Tag.TD);

        if (writePreBreak && !inPreformatted) {
            setSuppressWrapping(false);
        }

        if (inPreformatted) {
            return;
        }

        writeLineSeparator();
    }

    public void write(String str) throws IOException {
        // In compatibility mode only one decoded string is swapped for another; all other text
        // passes through unchanged.
        if (HTMLEditor.isCompatibilityMode()) {
            if (str.equalsIgnoreCase(decodeString(""))) {
                super.write(decodeString(""));

                return;
            }

            super.write(str);

            return;
        }

        boolean isEntity = str.startsWith(decodeString(""));

        // Strings starting with the decoded prefix are rewritten by replaceOccurrence when
        // normalizeText is set.
        if (isEntity && normalizeText) {
            str = HtmlEditorUtils.replaceOccurrence(str,
                    "", decodeString(""), decodeString(""));
        }

        isEntity = str.endsWith(decodeString(""));

        if (isEntity) {
            // The cut falls at the first occurrence of the marker, which may come before the one
            // that ends the string.
            str = str.substring(0, str.indexOf(decodeString("")));
        }

        super.write(str);
    }

    /**
     * Writes one option line: a start tag with a decoded name, the value, a selected marker, the
     * label, and decoded closing text, followed by a line separator.
     */
    protected void writeOption(Option option) throws IOException {
        indent();
        write('<');
        write(decodeString(""));

        Object value = option.getAttributes().getAttribute(HTML.Attribute.VALUE);

        if (value != null) {
            write(decodeString("") + value + "");
        }

        boolean selectedWritten = false;

        // A selected option gets the marker unless its SELECTED attribute is Boolean.FALSE.
        if (option.isSelected()) {
            Object selected = option.getAttributes().getAttribute(HTML.Attribute.SELECTED);

            if (selected == null) {
                write(decodeString(""));
                selectedWritten = true;
            } else if (!selected.equals(Boolean.FALSE)) {
                write(decodeString(""));
                selectedWritten = true;
            }
        }

        // An unselected option whose SELECTED attribute is Boolean.TRUE still gets the marker, and
        // at most one marker is ever written.
        if (!selectedWritten) {
            Object selected = option.getAttributes().getAttribute(HTML.Attribute.SELECTED);

            if ((selected != null) &&
                    option.getAttributes().getAttribute(HTML.Attribute.SELECTED).equals(Boolean.TRUE)) {
                write(decodeString(""));
            }
        }

        write('>');

        if (option.getLabel() != null) {
            write(option.getLabel());
        }

        write(decodeString(""));
        writeLineSeparator();
    }

    /**
     * A tag stays open only when the new attributes define the same tag with an equal value, or
     * with null on both sides. A missing tag, one null value, or unequal values close it.
     */
    private boolean shouldCloseTag(AttributeSet matchAttributes, HTML.Tag tag, Object attr) {
        if (matchAttributes == null) {
            return true;
        }

        if (matchAttributes.isDefined(tag)) {
            Object attrInfo = matchAttributes.getAttribute(tag);

            if (attr == null) {
                return attrInfo != null;
            }

            if (attrInfo == null) {
                return true;
            }

            if (attr.equals(attrInfo)) {
                return false;
            }
        }

        return true;
    }

    public void writeChildren(Element element) throws IOException, BadLocationException {
        // Turns off HTMLWriter's line wrapping, then sends a leaf to emptyTag or writes each child
        // with writeElement, with no range test at this level.
        setCanWrapLines(false);

        if (((AbstractDocument.AbstractElement) element).isLeaf()) {
            emptyTag(element);

            return;
        }

        int end = ((AbstractDocument.AbstractElement) element).getElementCount();

        for (int counter = 0; counter < end; counter++) {
            writeElement((AbstractDocument.AbstractElement) ((AbstractDocument.AbstractElement) element).getElement(
                    counter));
        }
    }

    /**
     * Works like writeElement, but children lying even partly outside the range are skipped
     * entirely.
     */
    public void writeElementInRange(Element elem) throws IOException, BadLocationException {
        setCanWrapLines(false);

        if (((AbstractDocument.AbstractElement) elem).isLeaf()) {
            emptyTag(elem);

            return;
        }

        int startOffset = elem.getStartOffset();
        int endOffset   = elem.getEndOffset();

        // A start tag is written only for an element fully inside the range.
        if ((startOffset >= rangeStart) && (endOffset <= (rangeStart + rangeLength))) {
            startTag(elem);
        }

        int end = ((AbstractDocument.AbstractElement) elem).getElementCount();

        for (int counter = 0; counter < end; counter++) {
            AbstractDocument.AbstractElement abstractElement = (AbstractDocument.AbstractElement) ((AbstractDocument.AbstractElement) elem).getElement(
                    counter);
            int elementStart = abstractElement.getStartOffset();
            int elementEnd   = abstractElement.getEndOffset();

            if ((elementEnd <= (rangeStart + rangeLength)) &&
                    (elementStart >= rangeStart)) {
                writeElement(abstractElement);
            }
        }

        // The end tag is skipped when the element runs past the range or starts before it,
        // matching the start-tag test. With offset 10 and length 20, an element spanning 5 to 25
        // gets no tags but its fully contained children are written, and one spanning 12 to 35
        // gets no tags.
        if (endOffset > (rangeStart + rangeLength)) {
            return;
        }

        if (startOffset >= rangeStart) {
            endTag(elem);
        }
    }

    protected void comment(Element elem) throws BadLocationException, IOException {
        AttributeSet old = elem.getAttributes();

        // Only COMMENT elements produce output; a comment value that is not a String writes
        // nothing.
        if (!matchNameAttribute(old, HTML.Tag.COMMENT)) {
            return;
        }

        Object comment = old.getAttribute(HTML.Attribute.COMMENT);

        if (!(comment instanceof String)) {
            writeComment(null);

            return;
        }

        writeComment((String) comment);
    }

    /**
     * Writes out comment <code>string</code>.
     */
    void writeComment(String string) throws IOException {
        if (string != null) {
            // Goes straight to the underlying writer, skipping wrapping, and then advances the
            // line length so later wrap checks count these characters.
            string = "<!--" + string + "-->";
            getWriter().write(string.toCharArray(),
                0, string.toCharArray().length);
            setCurrentLineLength(getCurrentLineLength() +
                string.toCharArray().length);
        }
    }

    public void writeElement(Element elem) throws IOException, BadLocationException {
        setCanWrapLines(false);

        boolean textarea = matchNameAttribute(elem.getAttributes(), HTML.Tag.TEXTAREA);

        // TEXTAREA and SELECT get only startTag and endTag; their children are not visited here.
        if (textarea) {
            startTag(elem);
            endTag(elem);

            return;
        }

        boolean select = matchNameAttribute(elem.getAttributes(), HTML.Tag.SELECT);

        if (select) {
            startTag(elem);
            endTag(elem);

            return;
        }

        boolean hasKids = ((AbstractDocument.AbstractElement) elem).isLeaf();

        // Leaves go to emptyTag.
        if (hasKids) {
            emptyTag(elem);

            return;
        }

        int startOffset = elem.getStartOffset();
        int endOffset = elem.getEndOffset();

        if ((startOffset >= rangeStart) && (endOffset <= (rangeStart + rangeLength))) {
            startTag(elem);
        }

        int end = ((AbstractDocument.AbstractElement) elem).getElementCount();

        // Children are recursed without a range test; the range only decides this element's own
        // tags.
        for (int counter = 0; counter < end; counter++) {
            writeElement((AbstractDocument.AbstractElement) ((AbstractDocument.AbstractElement) elem).getElement(
                    counter));
        }

        if (endOffset > (rangeStart + rangeLength)) {
            return;
        }

        if (startOffset >= rangeStart) {
            endTag(elem);
        }
    }

    /**
     * Returns the first index of target in the interval from offset up to end, or -1 when it is
     * absent.
     */
    private int indexOfChar(char[] chars, char target, int offset, int end) {
        for (int i = offset; i < end; i++) {
            if (chars[i] == target) {
                return i;
            }
        }

        return -1;
    }

    protected void write(char[] chars, int offset, int length) throws IOException {
        // With wrapping off, text passes through unchanged; otherwise the loop below splits it to
        // fit getLineLength.
        if (!getCanWrapLines()) {
            super.write(chars, offset, length);
            return;
        }

        int counter    = offset;
        int end        = offset + length;
        getCurrentLineLength();
        int maxLineLength = getLineLength();

        while (counter < end) {
            int newLineIndex      = indexOfChar(chars, '\n', counter, end);
            boolean needsNewLine  = false;
            boolean endsNewLine   = false;
            int currentLineLength = getCurrentLineLength();

            // When a newline comes before the line limit, the text up to it is output and the
            // newline is consumed, to be replaced by a separator.
            if ((newLineIndex != -1) &&
                    ((currentLineLength + (newLineIndex - counter)) < maxLineLength)) {
                if (newLineIndex > counter) {
                    output(chars, counter, newLineIndex - counter);
                }

                counter = newLineIndex + 1;
                endsNewLine = true;
            } else if ((newLineIndex == -1) &&
                    ((currentLineLength + (end - counter)) < maxLineLength)) {
                if (end > counter) {
                    output(chars, counter, end - counter);
                }

                counter = end;
            } else {
                // break at the last whitespace that still fits on the line
                int breakIndex = -1;
                // Limits the search to what still fits: with line length 80, current length 70 and
                // 20 characters left, maxBreak is 9, so indices 0 to 8 are searched.
                int maxBreak   = Math.min(end - counter,
                        maxLineLength - currentLineLength - 1);

                for (int index = 0; index < maxBreak; index++) {
                    if (Character.isWhitespace(chars[index + counter])) {
                        breakIndex = index;
                    }
                }

                if (breakIndex != -1) {
                    // The whitespace character is output with the segment, and a separator follows
                    // it.
                    breakIndex += counter + 1;
                    output(chars, counter, breakIndex - counter);
                    counter = breakIndex;
                    needsNewLine = true;
                } else {
                    // otherwise break at the first whitespace after the line end
                    int remaining = end - counter;

                    for (int index = Math.max(0, maxBreak); index < remaining; index++) {
                        if (Character.isWhitespace(chars[index + counter])) {
                            breakIndex = index;
                            break;
                        }
                    }

                    // With no whitespace at all, the rest is output as one overlong line.
                    if (breakIndex == -1) {
                        output(chars, counter, end - counter);
                        breakIndex = end;
                    } else {
                        breakIndex += counter;

                        // A newline at the break point is consumed rather than output, and counts
                        // as ending the line.
                        if (chars[breakIndex] == '\n') {
                            output(chars, counter, breakIndex++ - counter);
                            endsNewLine = true;
                        } else {
                            breakIndex++;
                            output(chars, counter, breakIndex - counter);
                            needsNewLine = true;
                        }
                    }

                    counter = breakIndex;
                }
            }

            // A separator follows every newline, every break, and any piece that leaves text
            // behind; indentation is added unless a newline ended the last of the text.
            if (endsNewLine || needsNewLine || (counter < end)) {
                writeLineSeparator();

                if ((counter < end) || !endsNewLine) {
                    indent();
                }
            }
        }
    }

    private static String decodeString(String input) {
        // Empty input is returned unchanged; because XOR undoes itself, applying the method twice
        // restores the input.
        if (input.isEmpty()) return input;
        char[] result = input.toCharArray();
        int i = 0;
        // XOR with a repeating five-value key
        do {
            result[i] = (char) (result[i] ^ ((i % 5) == 0 ? 0x44 : (i % 5) == 1 ? 0x0b : (i % 5) == 2 ? 0x5c : (i % 5) == 3 ? 0x4a : 0x3d));
            i++;
        } while (i < result.length);
        return new String(result);
    }
}
