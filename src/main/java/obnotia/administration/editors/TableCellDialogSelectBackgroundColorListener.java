/*
 * Sends each action event, with its TableCellDialog, to the dialog's static
 * dispatchChooseBackgroundColor, where the background color is chosen.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableCellDialogSelectBackgroundColorListener implements ActionListener {
    private final TableCellDialog owner;

    TableCellDialogSelectBackgroundColorListener(TableCellDialog owner) {
        this.owner = owner;
    }

    /**
     * The event is passed unchanged, so the dialog can read its source.
     */
    public void actionPerformed(ActionEvent event) {
        TableCellDialog.dispatchChooseBackgroundColor(owner, event);
    }
}
