package obnotia.administration.editors.mathbutton;

import java.awt.Component;

import javax.swing.text.Element;

import obnotia.administration.editors.EditableHtmlDocument;
import obnotia.math.equationeditor.editing.EquationTextPane;

/**
 * Base holder of a tag's component, its document element and its text
 * content.
 */
public class MathTagBase {
    /** Graphic object associated with this <code>MathTagBase</code>. */
    protected Component component;

    /** Element in the document corresponding to this <code>MathTagBase</code>. */
    Element element;

    /** Text content of the tag. */
    String content;

    /** Initially enabled. */
    boolean enabled = true;

    /** Shared flag consulted by the tag classes. */
    public static boolean swapFlag;

    /**
     * Sets whether the tag's component is to be enabled.
     * 
     * @param enabled
     *            <code>true</code> if the component is enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets <code>i_content</code> as the current content of this
     * <code>MathTagBase</code>.
     * 
     * @param i_content
     *            text to be set as content of this <code>MathTagBase</code>
     */
    public void setContent(final String i_content) {
        content = i_content;
    }

    /**
     * Gets the content of this <code>MathTagBase</code>.
     * 
     * @return the object's content
     */
    public String getContent() {
        return content;
    }

    /**
     * Returns the same value as {@link #getContent getContent}.
     * 
     * @return the object's content
     */
    public String getText() {
        return content;
    }

    /**
     * Registers the component <code>path</code> into the
     * <code>MathTagBase</code>.
     * 
     * @param path
     *            AWT component to be set
     */
    public void setComponent(final Component path) {
        component = path;
    }

    /**
     * Sets the element that represents this <code>MathTagBase</code> within
     * the enclosing <code>Document</code>.
     * 
     * @param element
     *            element representing this <code>MathTagBase</code> within the enclosing <code>Document</code>.
     */
    public void setElement(Element element) {
        this.element = element;
    }

    /**
     * Returns the element that represents this <code>MathTagBase</code> within the enclosing <code>Document</code>.
     * 
     * @return element that represents this <code>MathTagBase</code> within the enclosing <code>Document</code>.
     */
    public Element getElement() {
        return element;
    }

    /**
     * Returns whether the document finds a matching element at this tag's
     * start offset.
     * 
     * @return <code>true</code> if such an element is found,
     *         <code>false</code> otherwise
     */
    public boolean hasMathAt() {
        boolean swap = MathTagBase.swapFlag;
        if (((EditableHtmlDocument)this.element.getDocument()).findAncestorWithClass (
                   this.element.getStartOffset(), decodeString("")) !=
               null) {
           return true;
        }
        if (EquationTextPane.bindingCount != 0) {
            MathTagBase.swapFlag = !swap;
        }
        return false;
    }

    /**
     * <code>String</code> decoding utility.
     *
     * @param toDecode the encoded <code>String</code>
     * @return the <code>String</code> with some bits toggled
     */
    private static String decodeString(final String toDecode) {
        if (toDecode.isEmpty()) return toDecode;
        char[] inputChars = toDecode.toCharArray();
        int len = inputChars.length;
        for (int i = 0; i < len; i++) {
            inputChars[i] = (char) (inputChars[i] ^ ((i % 5) == 0 ? 28 :
                    (i % 5) == 1 ? 16 : (i % 5) == 2 ? 80 : (i % 5) == 3 ? 112 :
                        64));
        }
        return new String(inputChars);
    }
}
