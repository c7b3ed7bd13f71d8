/*
 * An EditorAction that, when fired, asks the EquationTextPane it was built with for the
 * EquationEditorPane that matches the event and this action, and then has that pane insert a
 * fraction. The text pane is kept in a final field so each firing can repeat this lookup. The name
 * handed to EditorAction is whatever decodeString returns.
 */
package obnotia.math.equationeditor.editing;

import java.awt.event.ActionEvent;

import obnotia.math.equationeditor.EquationEditorPane;

class InsertFractionAction
        extends EditorAction {
    private final EquationTextPane textPane;

    public InsertFractionAction(EquationTextPane equationTextPane) {
        super(equationTextPane, decodeString(""));
        this.textPane = equationTextPane;
    }

    public void actionPerformed(ActionEvent event) {
        EquationEditorPane pane = this.textPane.getEditorFor(event, this);
        // The early return happens only when EditablePanel.guard is zero and the lookup found no
        // pane.
        if ((EditablePanel.guard == 0) && (pane == null)) {
            return;
        }
        pane.insertFraction();
    }

    // Undoes the position-dependent XOR applied to this class's string literals.
    private static String decodeString(String encoded) {
        // Empty input is returned unchanged because the do-while body would otherwise index
        // chars[0] of an empty array; the five keys then cycle by index modulo five.
        if (encoded.isEmpty()) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
