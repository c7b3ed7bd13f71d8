/*
 * Passes an OK button press to the owning ValueDialog, whose static dispatcher calls the private
 * OK handler that validates the input and hides the dialog.
 */
package obnotia.math.equationeditor.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;


class OkListener implements ActionListener {

    private final ValueDialog dialog;

    OkListener(ValueDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        ValueDialog.dispatchOk(dialog, e);
    }
}
