/*
 * Forwards each action event, with the HyperlinkDialog passed to its constructor, to the static
 * HyperlinkDialog.dispatchBrowse; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyperlinkDialogBrowseListener
implements ActionListener {
    private final HyperlinkDialog dialog;

    HyperlinkDialogBrowseListener(HyperlinkDialog hyperlinkDialog) {
        this.dialog = hyperlinkDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        HyperlinkDialog.dispatchBrowse(this.dialog, actionEvent);
    }
}
