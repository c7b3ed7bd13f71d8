/*
 * Strike-through checkbox listener that forwards each item state change, with its owning dialog,
 * to TextStyleDialog.dispatchStrikeThroughToggled.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TextStyleDialogStrikeThroughAdapter implements ItemListener
{
  private final TextStyleDialog owner;

  TextStyleDialogStrikeThroughAdapter(TextStyleDialog owner)
  {
    this.owner = owner;
  }

  public void itemStateChanged(ItemEvent ie)
  {
    TextStyleDialog.dispatchStrikeThroughToggled(owner, ie);
  }
}
