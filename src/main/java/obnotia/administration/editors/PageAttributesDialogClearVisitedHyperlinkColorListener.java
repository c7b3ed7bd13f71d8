/*
 * Forwards each action event, with the PageAttributesDialog passed to its constructor, to the
 * static PageAttributesDialog.dispatchClearVisitedHyperlinkColor; the dialog reference is its only
 * state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageAttributesDialogClearVisitedHyperlinkColorListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    PageAttributesDialogClearVisitedHyperlinkColorListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchClearVisitedHyperlinkColor(this.dialog, actionEvent);
    }
}
