/*
 * Relays each action event, with the CssStyleDialog given at construction, to the static
 * CssStyleDialog.dispatchChooseBackgroundColor method, passing the event unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseBackgroundListener
implements ActionListener {
    private final CssStyleDialog dialog;

    ChooseBackgroundListener(CssStyleDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CssStyleDialog.dispatchChooseBackgroundColor(this.dialog, actionEvent);
    }
}
