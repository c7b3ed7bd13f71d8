/*
 * Forwards mouse presses to TableCellDialog.dispatchFocusOk with the owning dialog; clicks,
 * releases and motion keep MouseAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableCellDialogOkMouseListener
extends MouseAdapter {
    private final TableCellDialog owner;

    TableCellDialogOkMouseListener(TableCellDialog owner) {
        this.owner = owner;
    }

    /**
     * Fires on press, before any click event is delivered.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        TableCellDialog.dispatchFocusOk(this.owner, event);
    }
}
