/*
 * Relays each action event, with the AttributeTableDialog given at construction, to the static
 * AttributeTableDialog.relayConfirm method, passing the event unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeDialogOkListener
implements ActionListener {
    private final AttributeTableDialog dialog;

    AttributeDialogOkListener(AttributeTableDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        AttributeTableDialog.relayConfirm(this.dialog, actionEvent);
    }
}
