/*
 * OK-button listener that forwards each action event, with its owning text style dialog, to
 * TextStyleDialog.dispatchOk.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextStyleDialogOkAdapter implements ActionListener
{
  private final TextStyleDialog owner;

  TextStyleDialogOkAdapter(TextStyleDialog owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    TextStyleDialog.dispatchOk(owner, e);
  }
}
