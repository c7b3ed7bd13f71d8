/*
 * Forwards each Swing change event, with the ImageEditorDialog passed to its constructor, to the
 * static ImageEditorDialog.dispatchCustomSize; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ImageEditorDialogCustomSizeListener
implements ChangeListener {
    private final ImageEditorDialog dialog;

    ImageEditorDialogCustomSizeListener(ImageEditorDialog imageEditorDialog) {
        this.dialog = imageEditorDialog;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        ImageEditorDialog.dispatchCustomSize(this.dialog, changeEvent);
    }
}
