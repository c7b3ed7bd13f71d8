/*
 * Sends each action event, with its TableCellDialog, to the dialog's static
 * dispatchClearBorderColor, which clears the cell's border color.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableCellDialogClearBorderColorListener implements ActionListener {
    private final TableCellDialog owner;

    TableCellDialogClearBorderColorListener(TableCellDialog owner) {
        this.owner = owner;
    }

    /**
     * The listener holds no state, so each event is forwarded the same way.
     */
    public void actionPerformed(ActionEvent event) {
        TableCellDialog.dispatchClearBorderColor(owner, event);
    }
}
