/*
 * Action listener that hands each event, with its TableCellDialog, to TableCellDialog.dispatchOk,
 * where the confirm handling lives.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableCellDialogOkListener implements ActionListener {
    private final TableCellDialog owner;

    TableCellDialogOkListener(TableCellDialog owner) {
        this.owner = owner;
    }

    /**
     * Runs once for each action event from its source.
     */
    public void actionPerformed(ActionEvent event) {
        TableCellDialog.dispatchOk(owner, event);
    }
}
