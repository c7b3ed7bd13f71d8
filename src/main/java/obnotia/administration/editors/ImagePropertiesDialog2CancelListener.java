/*
 * Forwards each action event, with the ImagePropertiesDialog2 passed to its constructor, to the
 * static ImagePropertiesDialog2.dispatchCancelClicked; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesDialog2CancelListener
implements ActionListener {
    private final ImagePropertiesDialog2 dialog;

    ImagePropertiesDialog2CancelListener(ImagePropertiesDialog2 imagePropertiesDialog2) {
        this.dialog = imagePropertiesDialog2;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImagePropertiesDialog2.dispatchCancelClicked(this.dialog, actionEvent);
    }
}
