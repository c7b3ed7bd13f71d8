/*
 * Sends each action event, with its PageAttributesDialog, to dispatchBrowsePictureSrc, so the
 * dialog can browse for a picture source.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PictureSrcBrowseListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    PictureSrcBrowseListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    /**
     * The event is passed unchanged, so the dialog can read its source or command.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchBrowsePictureSrc(this.dialog, actionEvent);
    }
}
