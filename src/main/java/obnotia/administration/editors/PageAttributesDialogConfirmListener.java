/*
 * Forwards each action event, with the PageAttributesDialog passed to its constructor, to the
 * static PageAttributesDialog.dispatchConfirm; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageAttributesDialogConfirmListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    PageAttributesDialogConfirmListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchConfirm(this.dialog, actionEvent);
    }
}
