package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListenerA implements ActionListener {
    private final TableCellDialog owner;

    ToolbarActionListenerA(TableCellDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TableCellDialog.dispatchClearBorderColor(owner, event);
    }
}
