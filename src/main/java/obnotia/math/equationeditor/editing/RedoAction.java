/*
 * Swing action that redoes the next edit held in the shared EquationTextPane.sharedHelper and
 * starts disabled. After each attempt it re-reads canRedo to set its own enabled state and
 * refreshes the owning pane's caretHandler.
 */
package obnotia.math.equationeditor.editing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;


public class RedoAction extends AbstractAction {

    private final EquationTextPane editor;

    public RedoAction(EquationTextPane editor) {
        super(xorString(""));
        this.editor = editor;
        setEnabled(false);
    }

    /**
     * editToBeRedone is queried before redo. A CannotRedoException is swallowed so that the
     * enabled states below are still refreshed.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            EquationTextPane.sharedHelper.editToBeRedone();
            EquationTextPane.sharedHelper.redo();
        } catch (CannotRedoException ex) {
        }
        updateEnabled();
        editor.caretHandler.updateEnabled();
    }

    /**
     * Ends enabled only when sharedHelper.canRedo is true and guard is zero; with guard nonzero it
     * always ends disabled, even when a redo is available.
     */
    protected void updateEnabled() {
        if(EquationTextPane.sharedHelper.canRedo()) {
            setEnabled(true);
            if(EditablePanel.guard == 0) {
                return;
            }
        }
        setEnabled(false);
    }

    /**
     * XORs each character with a key character chosen by its index mod 5, using this class's own
     * key; empty input is returned as is.
     */
    private static String xorString(String input) {
        if (input.isEmpty()) return input;
        char[] encrypted = input.toCharArray();
        int length = encrypted.length;
        int i = 0;
        // the first character is decoded before the length is checked
        do {
    switch (i % 5) {
      case 0:
              encrypted[i] ^= 'z';
        break;
      case 1:
              encrypted[i] ^= 'c';
        break;
      case 2:
              encrypted[i] ^= 'g';
        break;
      case 3:
              encrypted[i] ^= 'G';
        break;
      default:
              encrypted[i] ^= '\024';
    }
            i++;
        } while(i < length);
        return new String(encrypted);
    }
}
