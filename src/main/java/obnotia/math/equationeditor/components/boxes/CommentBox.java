package obnotia.math.equationeditor.components.boxes;

import javax.swing.JTextPane;

import obnotia.math.equationeditor.boxlayout.TwoPartFractionBox;

/**
 * Two-part fraction box whose typing starts in the lower part.
 */
public class CommentBox extends TwoPartFractionBox {

    public JTextPane lowerEditor;

    public CommentBox() {
        super();
        lowerEditor = sidePane;
    }
}
