package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListenerC implements ActionListener {
    private final TableCellDialog owner;

    ToolbarActionListenerC(TableCellDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TableCellDialog.dispatchBrowsePicture(owner, event);
    }
}
