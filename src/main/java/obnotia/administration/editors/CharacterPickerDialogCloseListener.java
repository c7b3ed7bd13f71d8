/*
 * Forwards each action event it receives, with the CharacterPickerDialog passed to its
 * constructor, to the static CharacterPickerDialog.dispatchCloseClicked; the dialog reference is
 * its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CharacterPickerDialogCloseListener
implements ActionListener {
    private final CharacterPickerDialog dialog;

    CharacterPickerDialogCloseListener(CharacterPickerDialog characterPickerDialog) {
        this.dialog = characterPickerDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CharacterPickerDialog.dispatchCloseClicked(this.dialog, actionEvent);
    }
}
