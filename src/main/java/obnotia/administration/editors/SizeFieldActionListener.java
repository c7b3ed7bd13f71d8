/*
 * Sends each action event, with its SelectEditorDialog, to the dialog's static dispatchDoNothing;
 * the listener itself holds no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizeFieldActionListener implements ActionListener {
    private final SelectEditorDialog owner;

    SizeFieldActionListener(SelectEditorDialog owner) {
        this.owner = owner;
    }

    /**
     * The event is passed on unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        SelectEditorDialog.dispatchDoNothing(owner, e);
    }
}
