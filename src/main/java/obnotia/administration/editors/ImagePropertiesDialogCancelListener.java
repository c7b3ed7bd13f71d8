/*
 * Forwards each action event, with the ImagePropertiesDialog passed to its constructor, to the
 * static ImagePropertiesDialog.dispatchCancelEvent; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesDialogCancelListener
implements ActionListener {
    private final ImagePropertiesDialog dialog;

    ImagePropertiesDialogCancelListener(ImagePropertiesDialog imagePropertiesDialog) {
        this.dialog = imagePropertiesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImagePropertiesDialog.dispatchCancelEvent(this.dialog, actionEvent);
    }
}
