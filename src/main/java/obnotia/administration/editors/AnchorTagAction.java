/*
 * Handles anchor tags while the reader builds the document. Each start call raises the document's
 * depth counter and records the new value on the tag's attributes. In flow mode 0 it then either
 * opens a block element, when the style sheet treats the anchor as inline-block, or pushes a
 * character style and records the anchor's attributes on the text that follows. The opened flag
 * links the two callbacks: start sets it when it opened a block so that end closes that block. All
 * reader internals are reached through static helpers on EditorReader.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

class AnchorTagAction extends HTMLDocument.HTMLReader.TagAction {

    /**
     * Set by start when it opened a block and cleared by end after closing it. One instance serves
     * every anchor this reader meets, so the flag tracks only the most recent block.
     */
    boolean opened = false;
    
    private final EditorReader reader;
    
    AnchorTagAction(EditorReader reader) {
        // The action is an inner class of the Swing reader, so it is bound to this reader instance
        // through a qualified super call.
        reader.super();
        this.reader = reader;
    }
    
    public void start(HTML.Tag t, MutableAttributeSet attr) {
        int mode = HTMLEditor.flowMode;
        // The counter only goes up here. For example, a document at depth 2 marks this anchor with
        // 3 under the marker attribute.
        EditorReader.getDocument(reader).depth++;
        attr.addAttribute(EditableHtmlDocument.MARKER_C
            , new Integer(EditorReader.getDocument(reader).depth));
        // Marks that nothing has been added since this start. Adding content or a special element
        // clears it, and end reads it to decide whether to add a space.
        reader.inParagraph = true;
        MutableAttributeSet a = attr;
        if(mode == 0) {
            // A start call whose attributes carry ENDTAG only pops a character style and adds
            // nothing.
            if(a.getAttribute(HTML.Attribute.ENDTAG) != null) {
                EditorReader.popAnchorStyleOnEndTag(reader);
                return;
            }
            EditorReader.pushAnchorStyle(reader);
            // The copy takes the NameAttribute needed for the style-sheet check, so attr stays
            // free of it when it is copied under HTML.Tag.A later.
            a = (MutableAttributeSet)attr.copyAttributes();
        }
        a.addAttribute(StyleConstants.NameAttribute, t);
        if(mode == 0) {
            // Anchors styled as blocks open a block element of their own
            if(HtmlEditorUtils.isInlineBlock(a
                    , EditorReader.getDocument(reader).getStyleSheet())) {
                EditorReader.openAnchorBlock(reader, t, attr);
                opened = true;
                // The block path stores the anchor's attributes plus one extra pair of decoded
                // constants in the current character attributes, keyed by the tag. It returns
                // without the HTML.Tag.A entry used on the inline path.
                MutableAttributeSet blockAttr = (MutableAttributeSet)attr.copyAttributes();
                blockAttr.addAttribute(decodeString(""), decodeString(""));
                EditorReader.anchorBlockCharAttr(reader).addAttribute(t, blockAttr);
                return;
            }
            a = EditorReader.anchorCharAttr(reader);
        }
        // In mode 0, a is the reader's live charAttr here, so the copied anchor attributes apply
        // to the text that follows. In other modes the entry goes into attr itself.
        a.addAttribute(HTML.Tag.A, attr.copyAttributes());
    }
    
    // Reverses the XOR applied to string constants (five-value rolling key)
    private static String decodeString(String string) {
        // Empty input is returned at once because the do-while below always touches index 0.
        if (string.isEmpty()) return string;
        char[] value = string.toCharArray();
        int i = 0;
        do {
            // The key cycles with the position: index 7 takes the case-2 value and index 10 starts
            // over at case 0.
            switch(i%5) {
                case 0:
                    value[i] ^= 76;
                    break;
                case 1:
                    value[i] ^= 59;
                    break;
                case 2:
                    value[i] ^= 82;
                    break;
                case 3:
                    value[i] ^= 59;
                    break;
                default:
                    value[i] ^= 93;
                    break;
            }
            i++;
        } while(i < value.length);
        return new String(value);
    }


    public void end(HTML.Tag t) {
        int mode = HTMLEditor.flowMode;
        // In mode 0, an anchor that received no content since its start gets a single space. The
        // flag then switches to whether start opened a block. In other modes inParagraph alone
        // decides whether a block is closed.
        boolean equals = reader.inParagraph;
        if(mode == 0) {
            if(equals) reader.addSpace();
            EditorReader.popAnchorStyle(reader);
            equals = opened;
        }
        if(!equals) return;
        // Clearing opened after the close keeps a later inline anchor's end from closing a block.
        EditorReader.closeAnchorBlock(reader, t);
        opened = false;
    }

}
