/*
 * Sends each action event, with its SelectEditorDialog, to the dialog's static dispatchRemoveRows,
 * which removes rows there.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonActionListener implements ActionListener {
    private final SelectEditorDialog owner;

    RemoveButtonActionListener(SelectEditorDialog owner) {
        this.owner = owner;
    }

    /**
     * Runs once for each action event from its source.
     */
    public void actionPerformed(ActionEvent e) {
        SelectEditorDialog.dispatchRemoveRows(owner, e);
    }
}
