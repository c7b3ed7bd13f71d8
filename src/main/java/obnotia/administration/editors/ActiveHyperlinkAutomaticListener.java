/*
 * Relays each action event, with the PageAttributesDialog given at construction, to the static
 * PageAttributesDialog.dispatchClearActiveHyperlinkColor method, passing the event along
 * unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveHyperlinkAutomaticListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    ActiveHyperlinkAutomaticListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchClearActiveHyperlinkColor(this.dialog, actionEvent);
    }
}
