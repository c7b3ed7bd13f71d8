/*
 * Forwards each action event it receives, with the CharacterPickerDialog passed to its
 * constructor, to the static CharacterPickerDialog.dispatchInsertClicked; the dialog reference is
 * its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CharacterPickerDialogInsertListener
implements ActionListener {
    private final CharacterPickerDialog dialog;

    CharacterPickerDialogInsertListener(CharacterPickerDialog characterPickerDialog) {
        this.dialog = characterPickerDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CharacterPickerDialog.dispatchInsertClicked(this.dialog, actionEvent);
    }
}
