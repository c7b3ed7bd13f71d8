/*
 * Hands each action event from a PageAttributesDialog's cancel source, with the dialog, to the
 * dialog's static dispatchCancel, where the cancel logic lives.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageAttributesDialogCancelListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    /**
     * The dialog given here is the only one this listener ever forwards to.
     */
    PageAttributesDialogCancelListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchCancel(this.dialog, actionEvent);
    }
}
