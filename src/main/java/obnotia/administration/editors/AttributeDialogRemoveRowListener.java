/*
 * Relays each action event, with the AttributeTableDialog given at construction, to the static
 * AttributeTableDialog.relayRemoveRow method, passing the event along unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeDialogRemoveRowListener
implements ActionListener {
    private final AttributeTableDialog dialog;

    AttributeDialogRemoveRowListener(AttributeTableDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        AttributeTableDialog.relayRemoveRow(this.dialog, actionEvent);
    }
}
