package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageEditorDialogNoop3Listener
implements ActionListener {
    private final ImageEditorDialog dialog;

    ImageEditorDialogNoop3Listener(ImageEditorDialog imageEditorDialog) {
        this.dialog = imageEditorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImageEditorDialog.dispatchNoop3(this.dialog, actionEvent);
    }
}
