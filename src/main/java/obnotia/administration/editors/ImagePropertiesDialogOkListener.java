/*
 * Forwards each action event, with the ImagePropertiesDialog passed to its constructor, to the
 * static ImagePropertiesDialog.dispatchOkEvent; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesDialogOkListener
implements ActionListener {
    private final ImagePropertiesDialog dialog;

    ImagePropertiesDialogOkListener(ImagePropertiesDialog imagePropertiesDialog) {
        this.dialog = imagePropertiesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImagePropertiesDialog.dispatchOkEvent(this.dialog, actionEvent);
    }
}
