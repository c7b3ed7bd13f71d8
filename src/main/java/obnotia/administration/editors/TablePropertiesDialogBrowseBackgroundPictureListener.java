/*
 * Forwards every action event to the static TablePropertiesDialog.dispatchBrowseBackgroundPicture,
 * passing the owner dialog given at construction and the event unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePropertiesDialogBrowseBackgroundPictureListener implements ActionListener {
    private final TablePropertiesDialog owner;

    TablePropertiesDialogBrowseBackgroundPictureListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchBrowseBackgroundPicture(owner, event);
    }
}
