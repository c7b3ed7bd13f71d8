/*
 * Extends the Swing HTML reader that fills an editable document as the parser reports tags. Both
 * constructors register the same actions: this editor's anchor, bold, italic, strike, span and
 * object actions, Swing's special action for PARAM, character actions for the two shared custom
 * tags, and finally actions for the configured extra tags. The inParagraph flag is shared with the
 * anchor action and is cleared whenever content or a special element is added. The static helpers
 * let separate action classes reach the reader's character-style stack, block methods, charAttr
 * and parse buffer.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class EditorReader extends HTMLDocument.HTMLReader {
    
    /**
     * The document passed to the constructor, which tag actions reach through getDocument.
     */
    private final EditableHtmlDocument document;
    
    /**
     * Set true by an anchor start and cleared by both content overrides below. The anchor end
     * reads it to learn whether anything arrived in between.
     */
    boolean inParagraph;
    
    AttributeSet pendingAttributes;
    
    public EditorReader(EditableHtmlDocument theDoc, int offset) {
        // The qualified super call makes the reader an inner instance of theDoc. Zero pop and push
        // depths with a null insert tag mean insertion starts at offset without closing or opening
        // any elements first, and all parsed content is inserted.
        theDoc.super(offset, 0, 0, null);
        document = theDoc;
        registerTag(HTML.Tag.A
            , new AnchorTagAction(this));
        registerTag(HTML.Tag.B, new BoldTagAction(this));
        registerTag(HTML.Tag.I, new ItalicTagAction(this));
        registerTag(HTML.Tag.S, new StrikeTagAction(this));
        registerTag(HTML.Tag.SPAN
            , new SpanTagAction(this));
        registerTag(HTML.Tag.PARAM, new HTMLDocument.HTMLReader.SpecialAction());
        registerTag(HTML.Tag.OBJECT
            , new SpecialTagAction(this));
        registerTag(CustomTags.primaryTag
            , new HTMLDocument.HTMLReader.CharacterAction());
        registerTag(CustomTags.secondaryTag
            , new HTMLDocument.HTMLReader.CharacterAction());
        // Both constructors call this after the fixed registrations.
        registerUnknownTags();
    }

    public EditorReader(EditableHtmlDocument theDoc
            , int offset, int popDepth, int pushDepth, HTML.Tag frameTag) {
        // The registrations match the other constructor; only the insertion parameters differ, and
        // they go straight to the Swing reader.
        theDoc.super(offset, popDepth, pushDepth, frameTag);
        document = theDoc;
        registerTag(HTML.Tag.A
            , new AnchorTagAction(this));
        registerTag(HTML.Tag.B, new BoldTagAction(this));
        registerTag(HTML.Tag.I, new ItalicTagAction(this));
        registerTag(HTML.Tag.S, new StrikeTagAction(this));
        registerTag(HTML.Tag.SPAN
            , new SpanTagAction(this));
        registerTag(HTML.Tag.PARAM, new HTMLDocument.HTMLReader.SpecialAction());
        registerTag(HTML.Tag.OBJECT
            , new SpecialTagAction(this));
        registerTag(CustomTags.primaryTag
            , new HTMLDocument.HTMLReader.CharacterAction());
        registerTag(CustomTags.secondaryTag
            , new HTMLDocument.HTMLReader.CharacterAction());
        registerUnknownTags();
    }

    // Registers actions for the configured custom tags
    void registerUnknownTags() {
        int mode = HTMLEditor.flowMode;
        // Each key is a tag name and each value must be a Boolean, or the cast below fails.
        Hashtable flags = EditorFlags.getFlags();
        Enumeration en = flags.keys();
        while(en.hasMoreElements()) {
            String tag = (String)en.nextElement();
            boolean value = ((Boolean)flags.get(tag));
            // In mode 0, a name matching the decoded constant is skipped entirely, and for other
            // names the Boolean flag decides whether the tag gets Swing's special action. Outside
            // mode 0 the name match alone decides.
            boolean special = tag.equalsIgnoreCase(decodeString(""));
            if(mode == 0) {
                if(special) continue;
                special = value;
            }
            // The labelled block lets each branch stop after one registration without leaving the
            // loop. The continue statements also move to the next tag.
            registration: {
                if(special) {
                    registerTag(new OwnedUnknownTag(
                        this, tag, false, false), new HTMLDocument.HTMLReader.SpecialAction());
                    // In mode 0 a special tag gets no other action. Outside mode 0 it falls
                    // through to the string-value checks.
                    if(mode == 0) break registration;
                }
                // The string value configured for this tag, or null when none is set.
                String astr1 = (String)EditorFlags.getStringValues().get(tag);
                if(mode == 0) {
                    // In mode 0, when EditorFlags reports enabled, every remaining tag becomes a
                    // block tag whatever its string value.
                    if(EditorFlags.isEnabled()) {
                        registerTag(new OwnedUnknownTag(
                            this, tag, false, false), new BlockTagAction(this));
                        continue;
                    }
                    // In mode 0 a tag with no string value gets the counter-space action.
                    if(astr1 == null) {
                        registerTag(new OwnedUnknownTag(
                            this, tag, false, false), new CounterSpaceTagAction(this));
                        break registration;
                    }
                }
                boolean equals = astr1.equals(decodeString(""));
                if(mode == 0) {
                    // A value equal to the first decoded constant makes a block tag. Otherwise the
                    // value is compared with a second decoded constant, and a match gives the
                    // counter-space action. Any other value registers nothing for the tag.
                    if(equals) {
                        registerTag(new OwnedUnknownTag(
                            this, tag, false, false), new BlockTagAction(this));
                        break registration;
                    }
                    equals = astr1.equals(decodeString(""));
                }
                if(equals) {
                    registerTag(new OwnedUnknownTag(
                        this, tag, false, false), new CounterSpaceTagAction(this));
                }
            }
            if(mode != 0) break;
        }
    }

    void addSpace() {
        // The three-argument addContent call passes through the override below, so the space also
        // clears inParagraph.
        char[] content = new char[1];
        content[0] = ' ';
        addContent(content, 0, 1);
    }

    public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
        // Swing's reader looks up the action registered for the tag and calls its start.
        super.handleStartTag(t, a, pos);
    }

    protected void addContent(char[] data, int offs, int length, 
            boolean generateImpliedPIfNecessary) {
        // Clearing the flag before delegating makes any text, including the space from addSpace,
        // count as content for the anchor action.
        inParagraph = false;
        super.addContent(data, offs, length, 
                generateImpliedPIfNecessary);
    }

    protected void addSpecialElement(HTML.Tag t, MutableAttributeSet a) {
        // Special elements, such as those added by SpecialAction for PARAM, also count as content.
        inParagraph = false;
        super.addSpecialElement(t, a);
    }

    // Static accessors for the tag actions, which are separate classes
    // and cannot reach the reader's protected members themselves

    static void popObjectStyle(EditorReader reader) {
        // Every push and pop helper works on the one character-style stack. Pushes and pops from
        // all actions must pair up, because a pop restores whatever set was pushed last.
        reader.popCharacterStyle();
    }

    static MutableAttributeSet getUnknownCharAttr(EditorReader reader) {
        // All the charAttr getters return the reader's live field, so an attribute added through
        // any of them applies to the following text until the next pop.
        return reader.charAttr;
    }

    static EditableHtmlDocument getDocument(EditorReader reader) {
        return reader.document;
    }

    static void openObjectBlock(EditorReader reader, HTML.Tag tag, MutableAttributeSet set) {
        // Each open helper adds a start spec to the parse buffer through blockOpen. A matching
        // close helper with the same tag is needed to keep the element structure balanced.
        reader.blockOpen(tag, set);
    }

    static Vector getParseBuffer(EditorReader reader) {
        // Both buffer getters return the same live Vector of pending element specs.
        return reader.parseBuffer;
    }

    static void closeObjectBlock(EditorReader reader, HTML.Tag tag) {
        reader.blockClose(tag);
    }

    static Vector getUnknownEndParseBuffer(EditorReader reader) {
        return reader.parseBuffer;
    }

    static void closeCustomBlock(EditorReader reader, HTML.Tag tag) {
        reader.blockClose(tag);
    }

    static void openCustomBlock(EditorReader reader, HTML.Tag tag, MutableAttributeSet set) {
        reader.blockOpen(tag, set);
    }

    static MutableAttributeSet getCounterSpaceCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static void popCounterSpaceEndTagStyle(EditorReader reader) {
        reader.popCharacterStyle();
    }

    static void pushCounterSpaceStyle(EditorReader reader) {
        reader.pushCharacterStyle();
    }

    static MutableAttributeSet getCounterSpaceEndTagCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static void addCounterSpaceContent(EditorReader reader, char[] data, int offs, int length) {
        // This is the three-argument form, which may generate an implied paragraph and which
        // clears inParagraph through the override.
        reader.addContent(data, offs, length);
    }

    static void popAnchorStyleOnEndTag(EditorReader reader) {
        reader.popCharacterStyle();
    }

    static void pushAnchorStyle(EditorReader reader) {
        reader.pushCharacterStyle();
    }

    static void openAnchorBlock(EditorReader reader, HTML.Tag tag, MutableAttributeSet set) {
        reader.blockOpen(tag, set);
    }

    static MutableAttributeSet anchorBlockCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static MutableAttributeSet anchorCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static void popAnchorStyle(EditorReader reader) {
        reader.popCharacterStyle();
    }

    static void closeAnchorBlock(EditorReader reader, HTML.Tag tag) {
        // Called only from an anchor end when its start opened a block, which pairs this close
        // with openAnchorBlock.
        reader.blockClose(tag);
    }

    static void popBoldEndTagStyle(EditorReader reader) {
        reader.popCharacterStyle();
    }

    static void pushBoldStyle(EditorReader reader) {
        reader.pushCharacterStyle();
    }

    static MutableAttributeSet getBoldCssAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static MutableAttributeSet getBoldCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static void popBoldStyle(EditorReader reader) {
        reader.popCharacterStyle();
    }

    static void popItalicEndTagStyle(EditorReader reader) {
        reader.popCharacterStyle();
    }

    static void pushItalicStyle(EditorReader reader) {
        reader.pushCharacterStyle();
    }

    static MutableAttributeSet getItalicCssAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static MutableAttributeSet getItalicCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static void popItalicStyle(EditorReader reader) {
        reader.popCharacterStyle();
    }

    static void popStrikeEndTagStyle(EditorReader reader) {
        reader.popCharacterStyle();
    }

    static void pushStrikeStyle(EditorReader reader) {
        reader.pushCharacterStyle();
    }

    static MutableAttributeSet getStrikeCssAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static MutableAttributeSet getStrikeCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static void popStrikeStyle(EditorReader reader) {
        // The bold, italic and strike helpers each come in the same push, pop and charAttr form as
        // the anchor helpers and share the same stack.
        reader.popCharacterStyle();
    }

    static MutableAttributeSet getSpanEndTagCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static void popSpanEndTagStyle(EditorReader reader) {
        reader.popCharacterStyle();
    }

    static void pushSpanStyle(EditorReader reader) {
        reader.pushCharacterStyle();
    }

    static MutableAttributeSet getSpanCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static MutableAttributeSet getSpanAttributesCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static MutableAttributeSet getSpanPendingCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static MutableAttributeSet getSpanEndCharAttr(EditorReader reader) {
        // The span getters all return the same set, so attributes added at the start and those
        // read at the end refer to one object.
        return reader.charAttr;
    }

    static void popSpanStyle(EditorReader reader) {
        reader.popCharacterStyle();
    }

    static void popFontEndTagStyle(EditorReader reader) {
        reader.popCharacterStyle();
    }

    static void pushFontStyle(EditorReader reader) {
        reader.pushCharacterStyle();
    }

    static MutableAttributeSet getFontCharAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static MutableAttributeSet getFontFaceCssAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static MutableAttributeSet getFontSizeCssAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static MutableAttributeSet getFontColorCssAttr(EditorReader reader) {
        return reader.charAttr;
    }

    static void popFontStyle(EditorReader reader) {
        // The font helpers follow the same pattern: pushFontStyle saves a copy of charAttr, and
        // either pop restores it.
        reader.popCharacterStyle();
    }

    // Reverses the XOR applied to string constants (five-value rolling key)
    private static String decodeString(String string) {
        // Empty input returns unchanged. Other input uses this class's own five key values, chosen
        // by position modulo five.
        if (string.isEmpty()) return string;
        char[] value = string.toCharArray();
        int i = 0;
        do {
            switch(i%5) {
                case 0:
                    value[i] ^= 88;
                    break;
                case 1:
                    value[i] ^= 45;
                    break;
                case 2:
                    value[i] ^= 122;
                    break;
                case 3:
                    value[i] ^= 91;
                    break;
                default:
                    value[i] ^= 54;
                    break;
            }
            i++;
        } while(i < value.length);
        return new String(value);
    }

}
