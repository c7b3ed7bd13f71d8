/*
 * Relays each action event, with the CssStyleDialog given at construction, to the static
 * CssStyleDialog.dispatchAccept method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptListener
implements ActionListener {
    private final CssStyleDialog dialog;

    AcceptListener(CssStyleDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CssStyleDialog.dispatchAccept(this.dialog, actionEvent);
    }
}
