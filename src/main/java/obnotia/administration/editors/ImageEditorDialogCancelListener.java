/*
 * Forwards each action event, with the ImageEditorDialog passed to its constructor, to the static
 * ImageEditorDialog.dispatchCancel; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageEditorDialogCancelListener
implements ActionListener {
    private final ImageEditorDialog dialog;

    ImageEditorDialogCancelListener(ImageEditorDialog imageEditorDialog) {
        this.dialog = imageEditorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImageEditorDialog.dispatchCancel(this.dialog, actionEvent);
    }
}
