/*
 * Forwards each action event, with the PageAttributesDialog passed to its constructor, to the
 * static PageAttributesDialog.dispatchClearBackgroundColor; the dialog reference is its only
 * state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageAttributesDialogClearBackgroundColorListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    PageAttributesDialogClearBackgroundColorListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchClearBackgroundColor(this.dialog, actionEvent);
    }
}
