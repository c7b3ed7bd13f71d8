/*
 * Relays each action event, with the PageAttributesDialog given at construction, to the static
 * PageAttributesDialog.dispatchIgnoreAction method, passing the event unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundSoundFieldListener
implements ActionListener {
    private final PageAttributesDialog dialog;

    BackgroundSoundFieldListener(PageAttributesDialog pageAttributesDialog) {
        this.dialog = pageAttributesDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PageAttributesDialog.dispatchIgnoreAction(this.dialog, actionEvent);
    }
}
