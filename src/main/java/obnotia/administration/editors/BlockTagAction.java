/*
 * Maps a tag onto a block element of the reader's document. A start call opens the block with the
 * tag's attributes, and a start call whose attributes carry ENDTAG closes it. The end callback
 * does nothing, so opening and closing both depend on start.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class BlockTagAction extends HTMLDocument.HTMLReader.BlockAction {
    private final EditorReader reader;
    
    public BlockTagAction(EditorReader reader) {
        reader.super();
        this.reader = reader;
    }
    
    public void start(HTML.Tag t, MutableAttributeSet a) {
        if(a.getAttribute(HTML.Attribute.ENDTAG) != null) 
            EditorReader.closeCustomBlock(reader, t);
        else EditorReader.openCustomBlock(reader, t, a);
    }

    public void end(HTML.Tag t) {

    }

}
