/*
 * Represents a configured extra tag as a Swing unknown tag tied to its reader. The block flag
 * given at construction is reported by both isBlock and breaksFlow, so one flag sets both
 * properties.
 */
package obnotia.administration.editors;

import javax.swing.text.html.HTML;

public class OwnedUnknownTag extends HTML.UnknownTag {
    private final EditorReader owner;
    private final boolean block;

    public OwnedUnknownTag(EditorReader reader, String tagName, 
        boolean block, boolean selfClosing) {
        super(tagName);
        owner = reader;
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean breaksFlow() {
        return block;
    }
}
