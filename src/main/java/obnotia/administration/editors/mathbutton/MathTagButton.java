package obnotia.administration.editors.mathbutton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.EquationInsertDialog;
import obnotia.administration.editors.HTMLEditor;
import obnotia.math.equationeditor.EquationEditorPane;

/**
 * A math tag shown either as a button or as an embedded
 * {@link EquationEditorPane}; clicking it opens an
 * <code>EquationInsertDialog</code> to edit the MathML content.
 */
public class MathTagButton extends MathTagBase implements ActionListener,
        MouseListener {
    /** Embedded equation editor, once one has been created. */
    Component mathField;

    /** Editor that owns this tag. */
    HTMLEditor htmlEditor;

    /** Dialog tied to the <code>MathTagButton</code>. */
    EquationInsertDialog dialog;

    /** MathML string representing the contents of the <code>MathTagButton</code>. */
    String cachedMathml;

    /**
     * Stores the MathML content and passes it to the
     * {@link #mathField mathField}, if there is one.
     * 
     * @param p_mathml
     *            MathML string representing the desired content of the
     *            <code>MathTagButton</code>
     */
    public void setContent(final String p_mathml) {
        cachedMathml = p_mathml;
        if (MathTagBase.swapFlag || mathField != null) {
            ((EquationEditorPane)this.mathField).setContent(p_mathml);
        }
    }

    /**
     * Returns the formula represented by the <code>MathTagButton</code>
     * (taken from {@link #mathField mathField} if it is available, otherwise
     * the current {@link #cachedMathml cachedMathml} is returned).
     * 
     * @return the math field's serialized content, if available (the cached
     *         string otherwise)
     */
    public String getContent() {
        String returnValue;
        if (MathTagBase.swapFlag ||
                (mathField == null)) {
            returnValue = cachedMathml;
        } else {
            returnValue = ((EquationEditorPane)this.mathField).getSerializedContent();
        }
        return returnValue;
    }

    /**
     * Returns the <i>text</i> associated with the <code>MathTagButton</code>.
     * 
     * Same as {@link #getContent() getContent()}.
     * 
     * @return the content of the <code>MathTagButton</code>
     */
    public String getText() {
        String returnValue;
        if (MathTagBase.swapFlag ||
                (mathField == null)) {
            returnValue = cachedMathml;
        } else {
            returnValue = ((EquationEditorPane)this.mathField).getSerializedContent();
        }
        return returnValue;
    }

    /**
     * Does nothing.
     * 
     * @param e
     *            the <code>ActionEvent</code> activating the listener
     */
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Gets the component associated with this <code>MathTagButton</code>.
     * 
     * @return the component associated with the <code>MathTagButton</code>
     */
    public Component getComponent() {
        return component;
    }

    /**
     * Registers the component <code>c</code> with <i>this</i>
     * <code>MathTagButton</code>. The behavior of this method is different
     * according to what kind of <code>Object</code> is passed as argument.
     * <ul>
     * <li><code>JButton</code>: <i>this</i> <code>MathTagButton</code> is
     * registered as the button's action and mouse listener;</li>
     * <li>other containers: an {@link EquationEditorPane} is created and
     * added, followed by an input button if the tag is enabled.</li>
     * </ul>
     * 
     * @param c
     *            the component to be represented by the <code>MathTagButton</code>
     */
    public void setComponent(final Component c) {
        boolean swap = MathTagBase.swapFlag;
        boolean addInputButton = c instanceof JButton;
        if (!swap) {
            if (addInputButton) {
                JButton meButton = (JButton)c;
                meButton.addActionListener(this);
                meButton.addMouseListener(this);
                meButton.setText(decodeString2(""));
                if (!swap) {
                    component = c;
                    return;
                }
            }
            mathField = new EquationEditorPane();
            ((EquationEditorPane)mathField).setMenuBarVisible(false);
            ((EquationEditorPane)mathField).setToolBarVisible(false);
            ((EquationEditorPane)mathField).showEditorOnly(false);
            ((EquationEditorPane)this.mathField).setContent(cachedMathml);
            ((Container)c).add(this.mathField,
                    decodeString2(""));
            mathField.setEnabled(enabled);
            if (swap) {
                component = c;
                return;
            }
            addInputButton = enabled;
        }
        if (addInputButton) {
            try {
                JButton inputButton;
                inputButton = new JButton(new ImageIcon(getClass().getResource(
                            decodeString2(""))));
                inputButton.setBorder(null);
                inputButton.setContentAreaFilled(false);
                inputButton.setFocusPainted(false);
                inputButton.setToolTipText(decodeString2(""));
                ((Container)c).add(inputButton,
                            decodeString2(""));
                inputButton.addMouseListener(this);
            } catch (Throwable t) {
            }
        }
        component = c;
    }

    /**
     * Implementation of <code>MouseListener.mouseClicked()</code>; opens the
     * equation dialog and stores the edited MathML.
     * 
     * @param evt
     *            the <code>MouseEvent</code> activating the listener
     */
    public void mouseClicked(MouseEvent evt) {
        boolean swap = MathTagBase.swapFlag;
        if (!swap && hasMathAt()) {
            return;
        }
        EquationInsertDialog currentDialog = this.dialog;
        if (!swap) {
            if (this.dialog == null) {
                if (SwingUtilities.windowForComponent(this.getComponent()) instanceof Frame) {
                    this.dialog = new EquationInsertDialog((Frame)SwingUtilities.windowForComponent(
                                            this.getComponent()), true);
                } else {
                    this.dialog = new EquationInsertDialog((Dialog)SwingUtilities.windowForComponent(
                                            this.getComponent()), true);
                }
            }
            this.dialog.setMathMLContent(this.getContent());
            this.dialog.setVisible(true);
            currentDialog = this.dialog;
        }
        String resultMathml = currentDialog.getMathMLContent();
        if (!swap &&
                (resultMathml != null)) {
            this.setContent(resultMathml);
            HTMLEditor.mathMLContents.put(this.getElement()
                                   .getAttributes()
                                   .getAttribute(HTML.Attribute.VALUE),
                              resultMathml);
        }
    }

    /**
     * Implementation of <code>MouseListener.mouseEntered()</code>.
     * 
     * @param evt
     *            the <code>MouseEvent</code> activating the listener
     */
    public void mouseEntered(MouseEvent evt) {
    }

    /**
     * Implementation of <code>MouseListener.mouseExited()</code>.
     * 
     * @param evt
     *            the <code>MouseEvent</code> activating the listener
     */
    public void mouseExited(MouseEvent evt) {
    }

    /**
     * Implementation of <code>MouseListener.mousePressed()</code>.
     * 
     * @param evt
     *            the <code>MouseEvent</code> activating the listener
     */
    public void mousePressed(MouseEvent evt) {
    }

    /**
     * Implementation of <code>MouseListener.mouseReleased()</code>.
     * 
     * @param evt
     *            the <code>MouseEvent</code> activating the listener
     */
    public void mouseReleased(MouseEvent evt) {
    }

    /**
     * Returns <code>true</code> if the content matches a fixed value,
     * otherwise the result of the base class check.
     * 
     * @return the result of the check
     */
    public boolean hasMathAt() {
        boolean result = getContent().equals(decodeString2(""));
        if (!MathTagBase.swapFlag) {
            if (result) {
                return true;
            }
            result = super.hasMathAt();
        }
        return result;
    }

    /**
     * Registers <code>e</code> as the editor owning <i>this</i>
     * <code>MathTagButton</code>.
     * 
     * @param e
     *            the reference editor
     */
    public void setHtmlEditor(HTMLEditor e) {
        htmlEditor = e;
    }

    /**
     * <code>String</code> decoding utility.
     *
     * @param toDecode the encoded <code>String</code>
     * @return the <code>String</code> with some bits toggled
     */
    private static String decodeString2(final String toDecode) {
        char[] inputChars = toDecode.toCharArray();
        int len = inputChars.length;
        for (int i = 0; i < len; i++) {
            inputChars[i] = (char) (inputChars[i] ^ ((i % 5) == 0 ? 125 :
                    (i % 5) == 1 ? 112 : (i % 5) == 2 ? 103 : (i % 5) == 3 ? 38 :
                        83));
        }
        return new String(inputChars);
    }
}
