/*
 * Forwards each action event, with the ImageEditorDialog passed to its constructor, to the static
 * ImageEditorDialog.dispatchOk; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageEditorDialogOkListener
implements ActionListener {
    private final ImageEditorDialog dialog;

    ImageEditorDialogOkListener(ImageEditorDialog imageEditorDialog) {
        this.dialog = imageEditorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImageEditorDialog.dispatchOk(this.dialog, actionEvent);
    }
}
