/*
 * Superscript checkbox listener that forwards each item state change, with its owning dialog, to
 * TextStyleDialog.dispatchSuperscriptToggled.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TextStyleDialogSuperscriptAdapter implements ItemListener
{
  private final TextStyleDialog owner;

  TextStyleDialogSuperscriptAdapter(TextStyleDialog owner)
  {
    this.owner = owner;
  }

  public void itemStateChanged(ItemEvent ie)
  {
    TextStyleDialog.dispatchSuperscriptToggled(owner, ie);
  }
}
