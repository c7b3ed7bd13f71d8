/*
 * Extends WindowAdapter and overrides only windowClosing, so the other window callbacks stay empty
 * and a closing request goes to FindDialog's onWindowClosing.
 */
package obnotia.administration.find;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingHandler extends WindowAdapter {
    
    WindowClosingHandler(FindDialog owner) {
        this.owner = owner;
    }
    
    public void windowClosing(WindowEvent event) {
        owner.onWindowClosing(event);
    }
    
    private final FindDialog owner;
}
