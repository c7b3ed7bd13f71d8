/*
 * Forwards each action event, with the ImageSourceDialog passed to its constructor, to the static
 * ImageSourceDialog.dispatchBrowse; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageSourceDialogBrowseListener
implements ActionListener {
    private final ImageSourceDialog dialog;

    ImageSourceDialogBrowseListener(ImageSourceDialog imageSourceDialog) {
        this.dialog = imageSourceDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImageSourceDialog.dispatchBrowse(this.dialog, actionEvent);
    }
}
