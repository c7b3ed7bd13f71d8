/*
 * Relays each action event, with the PageAttributesDialog given at construction, to the static
 * PageAttributesDialog.dispatchChooseBackgroundColor method, passing the event unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundColorListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    BackgroundColorListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchChooseBackgroundColor(this.dialog, actionEvent);
    }
}
