/*
 * Forwards mouse presses to SelectEditorDialog.dispatchFocusOkButton with the owning dialog;
 * clicks, releases and motion keep MouseAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectEditorDialogOkMouseListener
extends MouseAdapter {
    private final SelectEditorDialog owner;

    SelectEditorDialogOkMouseListener(SelectEditorDialog owner) {
        this.owner = owner;
    }

    /**
     * Acts on press, before any click event would be delivered.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        SelectEditorDialog.dispatchFocusOkButton(this.owner, event);
    }
}
