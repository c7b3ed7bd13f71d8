/*
 * Passes each action event, together with the ImageEditorDialog it was built for, to the static
 * ImageEditorDialog.dispatchHeightPercent; the listener holds no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageEditorDialogHeightPercentListener
implements ActionListener {
    private final ImageEditorDialog dialog;

    ImageEditorDialogHeightPercentListener(ImageEditorDialog imageEditorDialog) {
        this.dialog = imageEditorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImageEditorDialog.dispatchHeightPercent(this.dialog, actionEvent);
    }
}
