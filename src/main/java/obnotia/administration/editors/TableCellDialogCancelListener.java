/*
 * Action listener that hands each event, with its TableCellDialog, to
 * TableCellDialog.dispatchCancel; it keeps no state of its own.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableCellDialogCancelListener implements ActionListener {
    private final TableCellDialog owner;

    TableCellDialogCancelListener(TableCellDialog owner) {
        this.owner = owner;
    }

    /**
     * Runs once for each action event from its source.
     */
    public void actionPerformed(ActionEvent event) {
        TableCellDialog.dispatchCancel(owner, event);
    }
}
