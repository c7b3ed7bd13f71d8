package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarSecondaryListener
        implements ActionListener {

    private final InputFieldDialog2 dialog;

    ToolbarSecondaryListener(InputFieldDialog2 owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        InputFieldDialog2.forwardCancel(this.dialog, event);
    }
}
