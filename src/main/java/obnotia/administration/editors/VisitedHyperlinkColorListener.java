/*
 * Forwards every action event to the static
 * PageAttributesDialog.dispatchChooseVisitedHyperlinkColor, passing the dialog fixed at
 * construction and the event unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisitedHyperlinkColorListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    VisitedHyperlinkColorListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchChooseVisitedHyperlinkColor(this.dialog, actionEvent);
    }
}
