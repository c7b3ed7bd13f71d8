/*
 * Puts a newline at the caret of the focused text component and replaces any selection. When
 * EditablePanel.guard is zero and the focus is an EquationTextPane, the action returns without
 * changing anything. So with guard zero, only other text components get the newline. With guard
 * nonzero, the newline goes in whatever type the focused component is.
 */
package obnotia.math.equationeditor.editing;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

class InsertNewlineAction
        extends EditorAction {
    private final EquationTextPane textPane;

    public InsertNewlineAction(EquationTextPane equationTextPane) {
        super(equationTextPane, decodeString(""));
        this.textPane = equationTextPane;
    }

    public void actionPerformed(ActionEvent event) {
        JTextComponent component = getFocusedComponent();
        // This check is the only gate: it skips EquationTextPane focus only while guard is zero.
        if ((component instanceof EquationTextPane) && (EditablePanel.guard == 0)) {
            return;
        }
        // replaceSelection swaps the selected range for the newline, or inserts it at the caret
        // when nothing is selected.
        component.replaceSelection("\n");
    }

    // Undoes the position-dependent XOR applied to this class's string literals.
    private static String decodeString(String encoded) {
        // An empty input has to return here, because the do-while indexes chars[0] before testing
        // the length.
        if (encoded.isEmpty()) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
