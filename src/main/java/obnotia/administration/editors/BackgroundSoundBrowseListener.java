/*
 * Relays each action event, with the PageAttributesDialog given at construction, to the static
 * PageAttributesDialog.dispatchBrowseBackgroundSound method, passing the event along unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundSoundBrowseListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    BackgroundSoundBrowseListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchBrowseBackgroundSound(this.dialog, actionEvent);
    }
}
