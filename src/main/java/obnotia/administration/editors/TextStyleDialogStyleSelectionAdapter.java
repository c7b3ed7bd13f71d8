/*
 * Style list selection listener that forwards each selection change, with its owning text style
 * dialog, to the static TextStyleDialog.dispatchStyleSelected.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TextStyleDialogStyleSelectionAdapter implements ListSelectionListener
{
  private final TextStyleDialog owner;

  TextStyleDialogStyleSelectionAdapter(TextStyleDialog owner)
  {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    TextStyleDialog.dispatchStyleSelected(owner, e);
  }
}
