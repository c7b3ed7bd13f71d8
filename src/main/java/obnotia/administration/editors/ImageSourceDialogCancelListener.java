/*
 * Forwards each action event, with the ImageSourceDialog passed to its constructor, to the static
 * ImageSourceDialog.dispatchCancel; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageSourceDialogCancelListener
implements ActionListener {
    private final ImageSourceDialog dialog;

    ImageSourceDialogCancelListener(ImageSourceDialog imageSourceDialog) {
        this.dialog = imageSourceDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImageSourceDialog.dispatchCancel(this.dialog, actionEvent);
    }
}
