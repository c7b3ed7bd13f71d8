/*
 * Color-button listener that forwards each action event, with its owning text style dialog, to
 * TextStyleDialog.dispatchChooseColor.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextStyleDialogColorAdapter implements ActionListener
{
  private final TextStyleDialog owner;

  TextStyleDialogColorAdapter(TextStyleDialog owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    TextStyleDialog.dispatchChooseColor(owner, e);
  }
}
