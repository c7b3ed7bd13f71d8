/*
 * Forwards each action event, with the ImagePropertiesDialog passed to its constructor, to the
 * static ImagePropertiesDialog.dispatchBrowseTextEvent; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesDialogBrowseTextListener
implements ActionListener {
    private final ImagePropertiesDialog dialog;

    ImagePropertiesDialogBrowseTextListener(ImagePropertiesDialog imagePropertiesDialog) {
        this.dialog = imagePropertiesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImagePropertiesDialog.dispatchBrowseTextEvent(this.dialog, actionEvent);
    }
}
