package obnotia.administration.editors.mathbutton;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.editing.EquationTextPane;

/**
 * Sets the text and icon of a math tag button from the owner's display view.
 */
class TagButtonUpdater implements Runnable {
    /** Button to be updated. */
    private final JButton tagButton;

    /** Math tag whose display view supplies the content. */
    private final MathTagButton owner;

    /**
     * Creates a new <code>TagButtonUpdater</code> instance.
     * 
     * @param owner
     *            the math tag supplying the content
     * @param button
     *            the button that is being updated
     */
    TagButtonUpdater(MathTagButton owner, JButton button) {
        this.owner = owner;
        tagButton = button;
    }

    /**
     * Updates the button that was set as reference.
     */
    public void run() {
        boolean swap = MathTagBase.swapFlag;
        System.out.println(decodeString("") +
                ((EquationEditorPane) owner.mathField).getSerializedContent());
        tagButton.setText(((EquationEditorPane) owner.mathField).getSerializedContent());
        tagButton.setIcon(new ImageIcon(((EquationEditorPane) owner.mathField).createSnapshot()));
        if (swap) {
            EquationTextPane.bindingCount++;
        }
    }

    /**
     * <code>String</code> decoding utility.
     *
     * @param toDecode the encoded <code>String</code>
     * @return the <code>String</code> with some bits toggled
     */
    private static String decodeString(String toDecode) {
        if (toDecode.isEmpty()) return toDecode;
        char[] inputChars = toDecode.toCharArray();
        int len = inputChars.length;
        for (int i = 0; i < len; i++) {
            inputChars[i] = (char) (inputChars[i] ^ ((i % 5) == 0 ? 27 :
                    (i % 5) == 1 ? 63 : (i % 5) == 2 ? 22 : (i % 5) == 3 ? 95 :
                        119));
        }
        return new String(inputChars);
    }
}
