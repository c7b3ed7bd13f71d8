package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToolbarChangeListener implements ChangeListener {
    private final TableCellDialog owner;

    ToolbarChangeListener(TableCellDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        TableCellDialog.dispatchPictureToggled(owner, e);
    }
}
