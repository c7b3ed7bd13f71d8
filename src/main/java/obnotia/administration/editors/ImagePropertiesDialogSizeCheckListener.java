/*
 * Forwards each Swing change event, with the ImagePropertiesDialog passed to its constructor, to
 * the static ImagePropertiesDialog.dispatchSizeCheckEvent; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ImagePropertiesDialogSizeCheckListener
implements ChangeListener {
    private final ImagePropertiesDialog dialog;

    ImagePropertiesDialogSizeCheckListener(ImagePropertiesDialog imagePropertiesDialog) {
        this.dialog = imagePropertiesDialog;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        ImagePropertiesDialog.dispatchSizeCheckEvent(this.dialog, changeEvent);
    }
}
