package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageEditorDialogNoop2Listener
implements ActionListener {
    private final ImageEditorDialog dialog;

    ImageEditorDialogNoop2Listener(ImageEditorDialog imageEditorDialog) {
        this.dialog = imageEditorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ImageEditorDialog.dispatchNoop2(this.dialog, actionEvent);
    }
}
