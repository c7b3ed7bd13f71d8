/*
 * Extends KeyAdapter and overrides only two key callbacks: presses go to
 * CharacterPickerDialog.dispatchHidePopupOnEscape and releases to dispatchKeyReleased, each with
 * the stored dialog, while typed-key events do nothing here.
 */
package obnotia.administration.editors;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CharacterPickerDialogKeyListener
extends KeyAdapter {
    private final CharacterPickerDialog dialog;

    CharacterPickerDialogKeyListener(CharacterPickerDialog characterPickerDialog) {
        this.dialog = characterPickerDialog;
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        CharacterPickerDialog.dispatchHidePopupOnEscape(this.dialog, keyEvent);
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        CharacterPickerDialog.dispatchKeyReleased(this.dialog, keyEvent);
    }
}
