/*
 * Relays each action event, with the SelectEditorDialog given at construction, to the static
 * SelectEditorDialog.dispatchMoveRowDown method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownButtonActionListener implements ActionListener {
    private final SelectEditorDialog owner;

    DownButtonActionListener(SelectEditorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        SelectEditorDialog.dispatchMoveRowDown(owner, e);
    }
}
