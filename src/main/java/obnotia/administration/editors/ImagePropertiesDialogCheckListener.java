/*
 * Forwards each action event, with the ImagePropertiesDialog passed to its constructor, to the
 * static ImagePropertiesDialog.dispatchCheckEvent; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesDialogCheckListener
implements ActionListener {
    private final ImagePropertiesDialog dialog;

    ImagePropertiesDialogCheckListener(ImagePropertiesDialog imagePropertiesDialog) {
        this.dialog = imagePropertiesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImagePropertiesDialog.dispatchCheckEvent(this.dialog, actionEvent);
    }
}
