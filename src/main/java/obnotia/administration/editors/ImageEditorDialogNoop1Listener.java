package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageEditorDialogNoop1Listener
implements ActionListener {
    private final ImageEditorDialog dialog;

    ImageEditorDialogNoop1Listener(ImageEditorDialog imageEditorDialog) {
        this.dialog = imageEditorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImageEditorDialog.dispatchNoop1(this.dialog, actionEvent);
    }
}
