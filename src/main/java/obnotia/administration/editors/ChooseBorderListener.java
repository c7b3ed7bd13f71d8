/*
 * Relays each action event, with the CssStyleDialog given at construction, to the static
 * CssStyleDialog.dispatchChooseBorderColor method, unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseBorderListener
implements ActionListener {
    private final CssStyleDialog dialog;

    ChooseBorderListener(CssStyleDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CssStyleDialog.dispatchChooseBorderColor(this.dialog, actionEvent);
    }
}
