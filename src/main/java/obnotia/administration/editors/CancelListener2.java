package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2
implements ActionListener {
    private final CssStyleDialog dialog;

    CancelListener2(CssStyleDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CssStyleDialog.dispatchCancel(this.dialog, actionEvent);
    }
}
