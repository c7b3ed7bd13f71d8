/*
 * Font list selection listener that forwards each selection change, with its owning text style
 * dialog, to the static TextStyleDialog.dispatchFontSelected.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TextStyleDialogFontSelectionAdapter implements ListSelectionListener
{
  private final TextStyleDialog owner;

  TextStyleDialogFontSelectionAdapter(TextStyleDialog owner)
  {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    TextStyleDialog.dispatchFontSelected(owner, e);
  }
}
