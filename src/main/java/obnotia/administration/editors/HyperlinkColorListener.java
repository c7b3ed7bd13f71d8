/*
 * Passes each action event, together with the PageAttributesDialog it was built for, to the static
 * PageAttributesDialog.dispatchChooseHyperlinkColor; the listener holds no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyperlinkColorListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    HyperlinkColorListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchChooseHyperlinkColor(this.dialog, actionEvent);
    }
}
