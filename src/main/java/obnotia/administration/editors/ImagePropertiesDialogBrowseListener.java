/*
 * Forwards each action event, with the ImagePropertiesDialog passed to its constructor, to the
 * static ImagePropertiesDialog.dispatchBrowseEvent; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesDialogBrowseListener
implements ActionListener {
    private final ImagePropertiesDialog dialog;

    ImagePropertiesDialogBrowseListener(ImagePropertiesDialog imagePropertiesDialog) {
        this.dialog = imagePropertiesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImagePropertiesDialog.dispatchBrowseEvent(this.dialog, actionEvent);
    }
}
