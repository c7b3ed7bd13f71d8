/*
 * Size list selection listener that forwards each selection change, with its owning text style
 * dialog, to the static TextStyleDialog.dispatchSizeSelected.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TextStyleDialogSizeSelectionAdapter implements ListSelectionListener
{
  private final TextStyleDialog owner;

  TextStyleDialogSizeSelectionAdapter(TextStyleDialog owner)
  {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    TextStyleDialog.dispatchSizeSelected(owner, e);
  }
}
