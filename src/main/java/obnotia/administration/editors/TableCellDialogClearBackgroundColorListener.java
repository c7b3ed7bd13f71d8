/*
 * Sends each action event, with its TableCellDialog, to the dialog's static
 * dispatchClearBackgroundColor, which clears the cell's background color.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableCellDialogClearBackgroundColorListener implements ActionListener {
    private final TableCellDialog owner;

    TableCellDialogClearBackgroundColorListener(TableCellDialog owner) {
        this.owner = owner;
    }

    /**
     * The listener holds no state, so each event is forwarded the same way.
     */
    public void actionPerformed(ActionEvent event) {
        TableCellDialog.dispatchClearBackgroundColor(owner, event);
    }
}
