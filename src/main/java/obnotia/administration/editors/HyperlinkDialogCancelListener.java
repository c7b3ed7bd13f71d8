/*
 * Forwards each action event, with the HyperlinkDialog passed to its constructor, to the static
 * HyperlinkDialog.dispatchCancel; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyperlinkDialogCancelListener
implements ActionListener {
    private final HyperlinkDialog dialog;

    HyperlinkDialogCancelListener(HyperlinkDialog hyperlinkDialog) {
        this.dialog = hyperlinkDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        HyperlinkDialog.dispatchCancel(this.dialog, actionEvent);
    }
}
