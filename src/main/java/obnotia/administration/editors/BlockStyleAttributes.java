package obnotia.administration.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.StyleSheet;

/**
 * The attributes a block view is drawn with: a copy of the view's own
 * attributes that the style sheet's rules for the block are added to,
 * resolving through the same parent as the view's attributes.
 */
class BlockStyleAttributes extends SimpleAttributeSet {

    BlockStyleAttributes(StyleSheet styleSheet, AttributeSet viewAttributes) {
        super(viewAttributes);
        if (viewAttributes.getResolveParent() != null) {
            setResolveParent(viewAttributes.getResolveParent());
        }
    }
}
