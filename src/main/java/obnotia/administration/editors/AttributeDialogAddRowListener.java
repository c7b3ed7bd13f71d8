/*
 * Relays each action event, with the AttributeTableDialog given at construction, to the static
 * AttributeTableDialog.relayAddRow method, passing the event unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeDialogAddRowListener
implements ActionListener {
    private final AttributeTableDialog dialog;

    AttributeDialogAddRowListener(AttributeTableDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        AttributeTableDialog.relayAddRow(this.dialog, actionEvent);
    }
}
