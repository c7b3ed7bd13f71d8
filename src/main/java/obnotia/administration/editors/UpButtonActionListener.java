/*
 * Forwards each action event to the static SelectEditorDialog.dispatchMoveRowUp, together with the
 * owner dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpButtonActionListener implements ActionListener {
    private final SelectEditorDialog owner;

    UpButtonActionListener(SelectEditorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        SelectEditorDialog.dispatchMoveRowUp(owner, e);
    }
}
