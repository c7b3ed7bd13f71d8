package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageEditorDialogNoop4Listener
implements ActionListener {
    private final ImageEditorDialog dialog;

    ImageEditorDialogNoop4Listener(ImageEditorDialog imageEditorDialog) {
        this.dialog = imageEditorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImageEditorDialog.dispatchNoop4(this.dialog, actionEvent);
    }
}
