/*
 * Relays each state change of the control it is attached to into
 * TableCellDialog.dispatchPictureToggled, together with the dialog given at construction.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TableCellDialogUsePictureListener implements ChangeListener {
    private final TableCellDialog owner;

    TableCellDialogUsePictureListener(TableCellDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        TableCellDialog.dispatchPictureToggled(owner, e);
    }
}
