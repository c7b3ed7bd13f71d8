/*
 * Forwards a Cancel button press to its owning ValueDialog through a package-level static
 * dispatcher, which calls the dialog's private cancel handler.
 */
package obnotia.math.equationeditor.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;


class CancelListener implements ActionListener {

    private final ValueDialog dialog;

    CancelListener(ValueDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        ValueDialog.dispatchCancel(dialog, e);
    }
}
