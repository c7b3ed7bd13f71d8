/*
 * Wakes one thread waiting on the SpellChecker's monitor whenever the watched document has text
 * inserted or removed, or attributes changed.
 */
package obnotia.administration.listeners;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DocumentChangeNotifier implements DocumentListener {
    private final SpellChecker checker;

    public DocumentChangeNotifier(SpellChecker checker) {
        this.checker = checker;
    }

    public void changedUpdate(DocumentEvent event) {
        // notify needs the checker's monitor held; without this block it throws
        // IllegalMonitorStateException.
        synchronized (checker) {
            checker.notify();
        }
    }

    public void insertUpdate(DocumentEvent event) {
        synchronized (checker) {
            checker.notify();
        }
    }

    public void removeUpdate(DocumentEvent event) {
        synchronized (checker) {
            checker.notify();
        }
    }
}
