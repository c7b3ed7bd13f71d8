/*
 * Forwards each action event, with the ImageEditorDialog passed to its constructor, to the static
 * ImageEditorDialog.dispatchImageBrowse; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageEditorDialogImageBrowseListener
implements ActionListener {
    private final ImageEditorDialog dialog;

    ImageEditorDialogImageBrowseListener(ImageEditorDialog imageEditorDialog) {
        this.dialog = imageEditorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImageEditorDialog.dispatchImageBrowse(this.dialog, actionEvent);
    }
}
