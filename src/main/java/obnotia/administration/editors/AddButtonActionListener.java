/*
 * Relays each action event, with the SelectEditorDialog given at construction, to the static
 * SelectEditorDialog.dispatchAddRow method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonActionListener implements ActionListener {
    private final SelectEditorDialog owner;

    AddButtonActionListener(SelectEditorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        SelectEditorDialog.dispatchAddRow(owner, e);
    }
}
