/*
 * Passes each action event, together with the PageAttributesDialog it was built for, to the static
 * PageAttributesDialog.dispatchClearHyperlinkColor; the listener holds no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyperlinkAutomaticListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    HyperlinkAutomaticListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchClearHyperlinkColor(this.dialog, actionEvent);
    }
}
