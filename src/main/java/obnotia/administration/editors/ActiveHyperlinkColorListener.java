/*
 * Relays each action event, with the PageAttributesDialog given at construction, to the static
 * PageAttributesDialog.dispatchChooseActiveHyperlinkColor method, passing the event along
 * unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveHyperlinkColorListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    ActiveHyperlinkColorListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchChooseActiveHyperlinkColor(this.dialog, actionEvent);
    }
}
