package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListenerB implements ActionListener {
    private final TableCellDialog owner;

    ToolbarActionListenerB(TableCellDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TableCellDialog.dispatchChooseBorderColor(owner, event);
    }
}
