/*
 * Forwards each action event to InputFieldDialog2.forwardFieldTypeChanged, so that static handler
 * receives both the event and the dialog this listener was built for.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceActionListener implements ActionListener {
    private final InputFieldDialog2 owner;

    SourceActionListener(InputFieldDialog2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        InputFieldDialog2.forwardFieldTypeChanged(owner, e);
    }
}
