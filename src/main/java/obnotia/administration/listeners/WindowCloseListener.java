/*
 * On window closing, delegates to SpellCheckDialog's static handleWindowClosing with the dialog it
 * was built for.
 */
package obnotia.administration.listeners;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    private final SpellCheckDialog dialog;

    WindowCloseListener(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        SpellCheckDialog.handleWindowClosing(dialog, e);
    }
}
