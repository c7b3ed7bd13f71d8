package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListenerA implements ActionListener {
    private final DragReleaseHandler owner;

    EditorActionListenerA(DragReleaseHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        DragReleaseHandler.onPrimaryAction(owner, event);
    }
}
