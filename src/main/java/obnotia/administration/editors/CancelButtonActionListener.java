/*
 * Relays each action event, with the SelectEditorDialog given at construction, to the static
 * SelectEditorDialog.dispatchCancel method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonActionListener implements ActionListener {
    private final SelectEditorDialog owner;

    CancelButtonActionListener(SelectEditorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        SelectEditorDialog.dispatchCancel(owner, e);
    }
}
