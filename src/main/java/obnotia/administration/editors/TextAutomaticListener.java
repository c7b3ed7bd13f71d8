/*
 * Forwards every action event to the static PageAttributesDialog.dispatchClearTextColor, passing
 * the dialog fixed at construction and the event unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextAutomaticListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    TextAutomaticListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchClearTextColor(this.dialog, actionEvent);
    }
}
