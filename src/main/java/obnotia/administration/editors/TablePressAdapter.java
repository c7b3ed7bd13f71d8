package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePressAdapter
extends MouseAdapter {
    private final ImageEditorDialog owner;

    TablePressAdapter(ImageEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        ImageEditorDialog.dispatchFocusOk(this.owner, event);
    }
}
