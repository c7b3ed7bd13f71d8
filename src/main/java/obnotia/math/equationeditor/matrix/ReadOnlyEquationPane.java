/*
 * Keeps QuadEquationPane's layout but turns lowerPane into a borderless, non-editable pane and
 * narrows editing to mainPane and middlePane. Focus listeners, placeholder text and caret moves
 * leave lowerPane out, and apply and replace both hand control straight back through
 * selectEditorFor(this).
 */
package obnotia.math.equationeditor.matrix;

import java.awt.event.FocusListener;

import javax.swing.JTextPane;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.editing.EquationTextPane;

public class ReadOnlyEquationPane extends QuadEquationPane {


    public ReadOnlyEquationPane() {

        super();
        // Dropping the border and editability leaves lowerPane as display-only text under
        // middlePane.
        lowerPane.setBorder(null);
        lowerPane.setEditable(false);

    }

    /**
     * At instanceCount zero, mainPane gets the listener if non-null, then middlePane gets it
     * unless lowerPane is null, which ends the method. When the count is nonzero, only mainPane
     * gets it.
     */
    @Override
    public void addFocusListener(FocusListener listener) {
        boolean hasInstances = QuadEquationPane.instanceCount != 0;
        JTextPane tp = mainPane;
        if (!hasInstances) {
            if (tp != null) {
                mainPane.addFocusListener(listener);
            }

            tp = lowerPane;
        }
        if (!hasInstances) {
            if (tp == null) {
                return;
            }
            tp = middlePane;
        }

        tp.addFocusListener(listener);
    }

    /**
     * Joins only mainPane and middlePane text, using this class's own key for the prefix and
     * suffix.
     */
    public String getPlaceholder() {
        String prefix = decodeString5("");
        String withMain = prefix + ((EquationTextPane) mainPane).getFormulaText();
        String withMiddle = withMain + ((EquationTextPane) middlePane).getFormulaText();
        String result = withMiddle + decodeString5("");
        return result;
    }

    /**
     * Ignores the code; like apply, it only returns control to the editor.
     */
    public void replace(EquationEditorPane paneProvider, String code) {
        paneProvider.selectEditorFor(this);
    }

    public void apply(EquationEditorPane paneProvider) {
        paneProvider.selectEditorFor(this);
    }

    /**
     * At instanceCount zero, entry from mainPane moves the caret to the start of middlePane and
     * focuses it, and entry from anywhere else calls requestEditorFocus. When the count is
     * nonzero, the given pane itself is focused, so it must be an EquationTextPane, and
     * requestEditorFocus follows.
     */
    public void attachPane(JTextPane paneProvider) {
        boolean hasInstances = QuadEquationPane.instanceCount != 0;
        JTextPane tp = paneProvider;
        if (!hasInstances) {
            if (tp != mainPane) {
                requestEditorFocus();
                return;
            }
            ((EquationTextPane) middlePane).setCaretPosition(0);

            ((EquationTextPane) middlePane).getCaret().setVisible(true);
            tp = middlePane;
        }
        ((EquationTextPane) tp).grabFocus();
        if (hasInstances) requestEditorFocus();
    }

    // XOR with a repeating five-value key
    private static String decodeString5(String str) {
        // A separate copy is needed because QuadEquationPane's decoder is private; this one XORs
        // in place inside each case.
        if (str.isEmpty()) return str;
        char[] chars = str.toCharArray();
        final int len = chars.length;
        int i = 0;
        do {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) ('S' ^ chars[i]);
                    break;
                case 1:
                    chars[i] = (char) ('W' ^ chars[i]);
                    break;
                case 2:
                    chars[i] = (char) ('f' ^ chars[i]);
                    break;
                case 3:
                    chars[i] = (char) ('S' ^ chars[i]);
                    break;
                default:
                    chars[i] = (char) (11 ^ chars[i]);
                    break;
            }
            i++;
        } while (i < len);
        return new String(chars);
    }
}
