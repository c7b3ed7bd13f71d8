package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.text.AttributeSet;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTML;

/**
 * View of an element the page does not render (head entries, scripts, maps,
 * comments, tags the editor does not know). While the pane is editable the
 * element shows as a small marker with its tag, or its comment text, so that
 * it can be seen, selected and deleted; in a read-only pane it takes no room.
 */
class EditableComponentView extends ComponentView {

    EditableComponentView(Element elem) {
        super(elem);
    }

    protected Component createComponent() {
        JLabel marker = new JLabel(getRepresentedText());
        marker.setForeground(Color.darkGray);
        marker.setBorder(BorderFactory.createLineBorder(Color.gray));
        return marker;
    }

    String getRepresentedText() {
        AttributeSet attrs = getElement().getAttributes();
        Object comment = attrs.getAttribute(HTML.Attribute.COMMENT);
        if (comment != null) {
            return comment.toString();
        }
        String name = getElement().getName();
        return attrs.isDefined(HTML.Attribute.ENDTAG) ? "</" + name + ">" : "<" + name + ">";
    }

    boolean isShown() {
        Container c = getContainer();
        return c instanceof JTextComponent && ((JTextComponent) c).isEditable();
    }

    public float getMinimumSpan(int axis) {
        return isShown() ? super.getMinimumSpan(axis) : 0;
    }

    public float getPreferredSpan(int axis) {
        return isShown() ? super.getPreferredSpan(axis) : 0;
    }

    public float getMaximumSpan(int axis) {
        return isShown() ? super.getMaximumSpan(axis) : 0;
    }

    public void paint(Graphics g, Shape a) {
        Component c = getComponent();
        if (c != null) {
            c.setVisible(isShown());
        }
        super.paint(g, a);
    }
}
