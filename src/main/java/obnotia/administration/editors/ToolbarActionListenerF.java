package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListenerF implements ActionListener {
    private final TableCellDialog owner;

    ToolbarActionListenerF(TableCellDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TableCellDialog.dispatchOk(owner, event);
    }
}
