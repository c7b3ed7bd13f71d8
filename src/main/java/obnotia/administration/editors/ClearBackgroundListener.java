/*
 * Relays each action event, with the CssStyleDialog given at construction, to the static
 * CssStyleDialog.dispatchClearBackgroundColor method, passing the event unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearBackgroundListener
implements ActionListener {
    private final CssStyleDialog dialog;

    ClearBackgroundListener(CssStyleDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CssStyleDialog.dispatchClearBackgroundColor(this.dialog, actionEvent);
    }
}
