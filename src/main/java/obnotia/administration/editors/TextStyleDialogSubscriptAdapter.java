/*
 * Subscript checkbox listener that forwards each item state change, with its owning text style
 * dialog, to TextStyleDialog.dispatchSubscriptToggled.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TextStyleDialogSubscriptAdapter implements ItemListener
{
  private final TextStyleDialog owner;

  TextStyleDialogSubscriptAdapter(TextStyleDialog owner)
  {
    this.owner = owner;
  }

  public void itemStateChanged(ItemEvent ie)
  {
    TextStyleDialog.dispatchSubscriptToggled(owner, ie);
  }
}
