/*
 * Carries out a paste command and picks the receiving component. When EditablePanel.guard is zero,
 * a focused component that is not an EquationTextPane pastes through JTextComponent.paste. For an
 * EquationTextPane focus, the paste goes to the EquationEditorPane that getEditorFor returns for
 * the event. When guard is nonzero, the focused component pastes first and then the editor pane
 * pastes too.
 */
package obnotia.math.equationeditor.editing;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

import obnotia.math.equationeditor.EquationEditorPane;

class PasteAction
        extends EditorAction {
    /**
     * Assigned in the constructor and used only to find the EquationEditorPane for an event.
     */
    private final EquationTextPane textPane;

    public PasteAction(EquationTextPane equationTextPane) {
        super(equationTextPane, decodeString(""));
        this.textPane = equationTextPane;
    }

    public void actionPerformed(ActionEvent event) {
        JTextComponent component = getFocusedComponent();
        // With guard zero, this branch is entered only for a focus that is not an
        // EquationTextPane, and it returns after that paste.
        if (!(component instanceof EquationTextPane) || (EditablePanel.guard != 0)) {
            component.paste();
            if (EditablePanel.guard == 0) {
                return;
            }
        }
        EquationEditorPane pane = this.textPane.getEditorFor(event, this);
        // With guard zero, a null lookup result ends the action before the editor pane is asked to
        // paste.
        if ((EditablePanel.guard == 0) && (pane == null)) {
            return;
        }
        pane.paste();
    }

    // Undoes the position-dependent XOR applied to this class's string literals.
    private static String decodeString(String encoded) {
        // Returning an empty input here is needed, because the do-while reads chars[0] before
        // testing the length.
        if (encoded.isEmpty()) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // The five keys cycle by index, so index 9 gives 9 % 5 = 4 and uses the default key
            // 50.
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
