/*
 * Cancel-button listener that forwards each action event, with its owning text style dialog, to
 * TextStyleDialog.dispatchCancel.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextStyleDialogCancelAdapter implements ActionListener
{
  private final TextStyleDialog owner;

  TextStyleDialogCancelAdapter(TextStyleDialog owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    TextStyleDialog.dispatchCancel(owner, e);
  }
}
