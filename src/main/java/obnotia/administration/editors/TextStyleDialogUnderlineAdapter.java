/*
 * Underline checkbox listener that forwards each item state change, with its owning text style
 * dialog, to TextStyleDialog.dispatchUnderlineToggled.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TextStyleDialogUnderlineAdapter implements ItemListener
{
  private final TextStyleDialog owner;

  TextStyleDialogUnderlineAdapter(TextStyleDialog owner)
  {
    this.owner = owner;
  }

  public void itemStateChanged(ItemEvent ie)
  {
    TextStyleDialog.dispatchUnderlineToggled(owner, ie);
  }
}
