package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.BlockView;

/**
 * Block view of a custom tag that the editor reads as a block
 * (EditorReader registers it with a BlockTagAction): its content is laid out
 * along the given axis with the CSS box the style sheet gives the tag.
 */
class UnknownTagView extends BlockView {

    UnknownTagView(Element elem, int axis) {
        super(elem, axis);
    }
}
