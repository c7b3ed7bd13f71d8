/*
 * Sends each mouse press, with the dialog given at construction, to the static
 * ImageEditorDialog.dispatchFocusOk; other mouse events fall to MouseAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ImageEditorDialogOkMouseListener
extends MouseAdapter {
    private final ImageEditorDialog owner;

    ImageEditorDialogOkMouseListener(ImageEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        ImageEditorDialog.dispatchFocusOk(this.owner, event);
    }
}
