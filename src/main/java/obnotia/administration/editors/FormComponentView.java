/*
 * Builds the Swing component for a form element and keeps it sized to its view. In flow mode 0, an
 * element whose class attribute and a second attribute match decoded constants is shown through a
 * math-tag control. Normally that is a MathTagButton in a transparent panel; if building it
 * throws, the plain button from FormView is wrapped in a MathTagBase instead. The control takes
 * its content from HTMLEditor.valueContents, keyed by the value attribute, and is stored back on
 * the element's attributes. syncBounds then resizes the component's parent to the view's
 * allocation.
 */
package obnotia.administration.editors;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.mathbutton.MathTagBase;
import obnotia.administration.editors.mathbutton.MathTagButton;

public class FormComponentView extends FormView {
    /**
     * The component recorded in mode 0. syncBounds dereferences it, so it must be set before
     * bounds are synced.
     */
    Component component;
    
    public FormComponentView(Element elem) {
        super(elem);
    }
    
    protected void submitData(String data) {
        try {
            // Any Throwable from the form submission is caught and ignored.
            super.submitData(data);
        } catch(Throwable t) {
            
        }
        
    }
    
    public void syncBounds(Graphics g, Shape a) {
        // The bounds go to the parent, not to the component itself. Nothing happens while the
        // component has no parent.
        Component c = component.getParent();
        if(c != null) {
            Rectangle r;
            // Outside mode 0 the bounds always come from getBounds. In mode 0 a Rectangle
            // allocation is used directly, and other shapes fall back to getBounds.
            if(HTMLEditor.flowMode != 0) 
                r = a.getBounds();
            else if(a instanceof Rectangle)
                r = (Rectangle)a;
            else
                r = a.getBounds();
            c.setBounds(r.x, r.y, r.width, r.height);
        }
    }
    
    protected Component createComponent() {
        int mode = HTMLEditor.flowMode;
        // The FormView component is created first and kept in c so that the fallback path can
        // restyle it.
        Component component = super.createComponent();
        Element elem = getElement();
        String clazz = (String)elem.getAttributes()
            .getAttribute(HTML.Attribute.CLASS);
        String value = (String)elem.getAttributes().getAttribute(HTML.Attribute.VALUE);
        String clazz1 = (String)elem.getAttributes().getAttribute(
            decodeString(""));
        if(mode == 0) {
            // Both attributes must be present and match. Otherwise the FormView component is
            // returned unchanged.
            if(clazz != null && clazz.equals(decodeString(""))
                    && clazz1 != null && clazz1.equals(decodeString(""))) {
                Component c = component;
                MathTagBase ctrl = null;
                EditableHtmlDocument doc = (EditableHtmlDocument)elem.
                    getDocument();
                MutableAttributeSet set = (MutableAttributeSet)elem
                    .getAttributes();
                try {
                    // The panel is transparent, centres its child with no gaps and has a Y
                    // alignment of 0.6.
                    component = new JPanel();
                    ((JComponent)component).setAlignmentY(0.6f);
                    ((JPanel)component).setOpaque(false);
                    ((JPanel)component).setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
                    ctrl = new MathTagButton();
                    // The content comes from HTMLEditor.valueContents, keyed by the element's
                    // value attribute.
                    ctrl.setContent((String)HTMLEditor.valueContents.get((String)
                        set.getAttribute(HTML.Attribute.VALUE)));
                    ctrl.setElement(elem);
                    // A read-only editor gets a disabled control
                    if(getContainer() != null
                        && getContainer() instanceof JEditorPane
                        && !((JEditorPane)getContainer()).isEditable()) {
                        ctrl.setEnabled(false);
                    }
                    // Links the control to the panel, which is then returned as this view's
                    // component.
                    ctrl.setComponent(component);
                } catch(Throwable t) {
                    // Fall back to the plain button created by the form view
                    if(c != null) {
                        ((JButton)c).setHorizontalTextPosition(
                            SwingConstants.CENTER);
                        ((JButton)c).setVerticalTextPosition(
                            SwingConstants.BOTTOM);
                        ((JButton)c).setMargin(new Insets(0,0,0,0));
                        ((JButton)c).setBorderPainted(false);
                        ((JButton)c).setContentAreaFilled(false);
                        ((JButton)c).setBorder(null);
                        ctrl = new MathTagBase();
                        ctrl.setContent((String)HTMLEditor.valueContents.get((String)
                            set.getAttribute(HTML.Attribute.VALUE)));
                        ctrl.setElement(elem);
                        component = c;
                        ctrl.setComponent(component);
                        ((JButton)component).setText(decodeString(""));
                    }
                }
                // Elements of a Swing AbstractDocument reject attribute changes from a thread that
                // does not hold the write lock. Any failure here is printed, and the component is
                // still returned.
                if(ctrl != null) try {
                    // Store the control on the element under the document's write lock
                    doc.releaseWriteLock();
                    doc.acquireWriteLock();
                    set.addAttribute(decodeString(""), ctrl);
                    doc.releaseWriteLock();
                } catch(Throwable t) {
                    t.printStackTrace();
                }
            }
            // Only mode 0 records the component that syncBounds later uses.
            this.component = component;
        }
        return component;
    }

    // Reverses the XOR applied to string constants (five-value rolling key)
    private static String decodeString(String string) {
        // Empty input returns unchanged. Other input uses this class's own five key values.
        if (string.isEmpty()) return string;
        char[] value = string.toCharArray();
        int i = 0;
        do {
            switch(i%5) {
                case 0:
                    value[i] ^= 41;
                    break;
                case 1:
                    value[i] ^= 127;
                    break;
                case 2:
                    value[i] ^= 42;
                    break;
                case 3:
                    value[i] ^= 29;
                    break;
                default:
                    value[i] ^= 3;
                    break;
            }
            i++;
        } while(i < value.length);
        return new String(value);
    }

}
