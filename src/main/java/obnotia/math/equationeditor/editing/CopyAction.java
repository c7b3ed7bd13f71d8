/*
 * Carries out a copy command and picks which component does the copying. When EditablePanel.guard
 * is zero, a focused component that is not an EquationTextPane copies through its own
 * JTextComponent.copy. If the focus is an EquationTextPane, the copy goes to the
 * EquationEditorPane that the stored pane's getEditorFor returns for this event. When guard is
 * nonzero, the focused component copies first and then the editor pane copies too.
 */
package obnotia.math.equationeditor.editing;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

import obnotia.math.equationeditor.EquationEditorPane;

class CopyAction
        extends EditorAction {
    /**
     * Set once in the constructor and used only to look up the EquationEditorPane for an event.
     */
    private final EquationTextPane textPane;

    public CopyAction(EquationTextPane equationTextPane) {
        super(equationTextPane, decodeString(""));
        this.textPane = equationTextPane;
    }

    public void actionPerformed(ActionEvent event) {
        JTextComponent component = getFocusedComponent();
        // With guard zero, this branch runs only for a focus that is not an EquationTextPane, and
        // it returns right after copying.
        if (!(component instanceof EquationTextPane) || (EditablePanel.guard != 0)) {
            component.copy();
            if (EditablePanel.guard == 0) {
                return;
            }
        }
        EquationEditorPane pane = this.textPane.getEditorFor(event, this);
        // With guard zero, a null lookup ends the action and the editor pane does no copy.
        if ((EditablePanel.guard == 0) && (pane == null)) {
            return;
        }
        pane.copy();
    }

    // Undoes the position-dependent XOR applied to this class's string literals.
    private static String decodeString(String encoded) {
        // An empty input is returned unchanged, because the do-while below reads chars[0] before
        // it tests the length.
        if (encoded.isEmpty()) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // The key repeats every five positions, so index 7 gives 7 % 5 = 2 and is XORed with
            // 54.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
