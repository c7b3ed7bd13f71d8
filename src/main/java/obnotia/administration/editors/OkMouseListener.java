/*
 * Passes each mouse press to TextStyleDialog.dispatchFocusOkButton along with the dialog given at
 * construction.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OkMouseListener extends MouseAdapter {

  private final TextStyleDialog owner;

  OkMouseListener(final TextStyleDialog owner) {
    this.owner = owner;
  }

  public void mousePressed(final MouseEvent event) {
    TextStyleDialog.dispatchFocusOkButton(owner, event);
  }
  
}
