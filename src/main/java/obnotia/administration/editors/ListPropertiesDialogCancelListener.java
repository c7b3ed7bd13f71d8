/*
 * Forwards each action event, with the ListPropertiesDialog passed to its constructor, to the
 * static ListPropertiesDialog.dispatchCancel; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListPropertiesDialogCancelListener
implements ActionListener {
    private final ListPropertiesDialog dialog;

    ListPropertiesDialogCancelListener(ListPropertiesDialog listPropertiesDialog) {
        this.dialog = listPropertiesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ListPropertiesDialog.dispatchCancel(this.dialog, actionEvent);
    }
}
