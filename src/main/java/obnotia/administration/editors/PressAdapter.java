package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressAdapter extends MouseAdapter {

    private final EditorPanel editor;

    PressAdapter(final EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void mousePressed(final MouseEvent event) {
        EditorPanel.relayMousePressed(editor, event);
    }
}
