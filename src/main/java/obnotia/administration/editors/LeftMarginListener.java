/*
 * Sends each action event, with its CssStyleDialog, to the dialog's static
 * dispatchLeftMarginEnter, which reacts to left-margin input.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeftMarginListener
implements ActionListener {
    private final CssStyleDialog dialog;

    LeftMarginListener(CssStyleDialog owner) {
        this.dialog = owner;
    }

    /**
     * The listener holds no state, so repeated events are each forwarded in the same way.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CssStyleDialog.dispatchLeftMarginEnter(this.dialog, actionEvent);
    }
}
