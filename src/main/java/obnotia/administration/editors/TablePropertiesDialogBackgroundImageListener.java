/*
 * Hands every change event to the static TablePropertiesDialog.dispatchBackgroundToggle, along
 * with the dialog passed in at construction, so the dialog handles each toggle itself.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TablePropertiesDialogBackgroundImageListener implements ChangeListener {
    private final TablePropertiesDialog owner;

    TablePropertiesDialogBackgroundImageListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        TablePropertiesDialog.dispatchBackgroundToggle(owner, e);
    }
}
