/*
 * Forwards each action event, with the HyperlinkDialog passed to its constructor, to the static
 * HyperlinkDialog.dispatchTargetFrameChange; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyperlinkDialogTargetFrameListener
implements ActionListener {
    private final HyperlinkDialog dialog;

    HyperlinkDialogTargetFrameListener(HyperlinkDialog hyperlinkDialog) {
        this.dialog = hyperlinkDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        HyperlinkDialog.dispatchTargetFrameChange(this.dialog, actionEvent);
    }
}
