/*
 * Swing action that undoes the next edit held in the shared EquationTextPane.sharedHelper and
 * starts disabled. After each attempt it re-reads canUndo to set its own enabled state and
 * refreshes the owning pane's mouseHandler.
 */
package obnotia.math.equationeditor.editing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;


public class UndoAction extends AbstractAction {

    private final EquationTextPane editor;

    public UndoAction(EquationTextPane editor) {
        super(xorString(""));
        this.editor = editor;
        setEnabled(false);
    }

    /**
     * editToBeUndone is queried before undo. A CannotUndoException is swallowed so that the
     * enabled states below are still refreshed.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            EquationTextPane.sharedHelper.editToBeUndone();
            EquationTextPane.sharedHelper.undo();
        } catch (CannotUndoException ex) {
        }
        updateEnabled();
        editor.mouseHandler.updateEnabled();
    }

    /**
     * Ends enabled only when sharedHelper.canUndo is true and guard is zero; with guard nonzero it
     * always ends disabled, even when an undo is available.
     */
    protected void updateEnabled() {
        if(EquationTextPane.sharedHelper.canUndo()) {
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
              encrypted[i] ^= 'U';
        break;
      case 1:
              encrypted[i] ^= 'p';
        break;
      case 2:
              encrypted[i] ^= 'i';
        break;
      case 3:
              encrypted[i] ^= '\022';
        break;
      default:
              encrypted[i] ^= 'G';
    }
            i++;
        } while(i < length);
        return new String(encrypted);
    }
}
