/*
 * Forwards each item state change, with the CharacterPickerDialog passed to its constructor, to
 * the static CharacterPickerDialog.dispatchPopulateCharacterTable; the dialog reference is its
 * only state.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CharacterPickerDialogItemListener
implements ItemListener {
    private final CharacterPickerDialog dialog;

    CharacterPickerDialogItemListener(CharacterPickerDialog characterPickerDialog) {
        this.dialog = characterPickerDialog;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        CharacterPickerDialog.dispatchPopulateCharacterTable(this.dialog, itemEvent);
    }
}
