/*
 * Carries out a cut command and picks which component does the cutting. When EditablePanel.guard
 * is zero and the focus is not an EquationTextPane, that JTextComponent cuts its own selection. An
 * EquationTextPane focus sends the cut to the EquationEditorPane that getEditorFor finds for the
 * event. When guard is nonzero, both cuts run in turn: first the focused component's, then the
 * editor pane's.
 */
package obnotia.math.equationeditor.editing;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

import obnotia.math.equationeditor.EquationEditorPane;

class CutAction
        extends EditorAction {
    /**
     * Set in the constructor and used only to resolve the target EquationEditorPane.
     */
    private final EquationTextPane textPane;

    public CutAction(EquationTextPane equationTextPane) {
        super(equationTextPane, decodeString(""));
        this.textPane = equationTextPane;
    }

    public void actionPerformed(ActionEvent event) {
        JTextComponent component = getFocusedComponent();
        // When guard is zero, only a focus that is not an EquationTextPane enters here, and it
        // leaves after its own cut.
        if (!(component instanceof EquationTextPane) || (EditablePanel.guard != 0)) {
            component.cut();
            if (EditablePanel.guard == 0) {
                return;
            }
        }
        EquationEditorPane pane = this.textPane.getEditorFor(event, this);
        // When guard is zero and no editor pane matches the event, nothing more is cut.
        if ((EditablePanel.guard == 0) && (pane == null)) {
            return;
        }
        pane.cut();
    }

    // Undoes the position-dependent XOR applied to this class's string literals.
    private static String decodeString(String encoded) {
        // The do-while reads chars[0] before any length test, so an empty string must return here.
        if (encoded.isEmpty()) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // The key depends on the index modulo 5, so index 6 uses case 1 and is XORed with 76.
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
