/*
 * Sends each action event, with its SelectEditorDialog, to the dialog's static dispatchEditCell,
 * where editing of a cell is done.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyButtonActionListener implements ActionListener {
    private final SelectEditorDialog owner;

    ModifyButtonActionListener(SelectEditorDialog owner) {
        this.owner = owner;
    }

    /**
     * Runs once for each action event from its source.
     */
    public void actionPerformed(ActionEvent e) {
        SelectEditorDialog.dispatchEditCell(owner, e);
    }
}
