/*
 * Relays each action event, with the AttributeTableDialog given at construction, to the static
 * AttributeTableDialog.relayCancel method, passing the event unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeDialogCancelListener
implements ActionListener {
    private final AttributeTableDialog dialog;

    AttributeDialogCancelListener(AttributeTableDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        AttributeTableDialog.relayCancel(this.dialog, actionEvent);
    }
}
