/*
 * Sends each action event to the static PageAttributesDialog.dispatchChooseTextColor, along with
 * the dialog given at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextColorListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    TextColorListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchChooseTextColor(this.dialog, actionEvent);
    }
}
