/*
 * Hands each list selection change, with the dialog it was built for, to SpellCheckDialog's static
 * handleSuggestionSelected.
 */
package obnotia.administration.listeners;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionForwarder implements ListSelectionListener {
    private final SpellCheckDialog dialog;

    SelectionForwarder(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        SpellCheckDialog.handleSuggestionSelected(dialog, e);
    }
}
