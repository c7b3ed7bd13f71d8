/*
 * Sends each action event, with its TableCellDialog, to the dialog's static dispatchBrowsePicture,
 * which browses for a background picture.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableCellDialogBrowseBackgroundPictureListener implements ActionListener {
    private final TableCellDialog owner;

    TableCellDialogBrowseBackgroundPictureListener(TableCellDialog owner) {
        this.owner = owner;
    }

    /**
     * Runs once for each action event from its source.
     */
    public void actionPerformed(ActionEvent event) {
        TableCellDialog.dispatchBrowsePicture(owner, event);
    }
}
