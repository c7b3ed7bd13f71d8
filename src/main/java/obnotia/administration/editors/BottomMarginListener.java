/*
 * Relays each action event, with the CssStyleDialog given at construction, to the static
 * CssStyleDialog.dispatchBottomMarginEnter method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BottomMarginListener
implements ActionListener {
    private final CssStyleDialog dialog;

    BottomMarginListener(CssStyleDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CssStyleDialog.dispatchBottomMarginEnter(this.dialog, actionEvent);
    }
}
