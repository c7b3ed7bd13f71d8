package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListenerB implements ActionListener {
    private final DragReleaseHandler owner;

    EditorActionListenerB(DragReleaseHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        DragReleaseHandler.onSecondaryAction(owner, event);
    }
}
