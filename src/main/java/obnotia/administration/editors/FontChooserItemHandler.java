/*
 * Routes checkbox changes by identity: the owner's boldCheckBox goes to onBoldToggled and
 * italicCheckBox goes to onItalicToggled. The early return means an event starts at most one
 * handler, and other sources are ignored.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class FontChooserItemHandler implements ItemListener
{
  private final FontChooserDialog owner;

  FontChooserItemHandler(FontChooserDialog owner)
  {
    this.owner = owner;
  }

  public void itemStateChanged(ItemEvent e)
  {
    int i = HTMLEditor.controlFlag;

    Object source = e.getSource();
    JCheckBox box = owner.boldCheckBox;
    if(i == 0)
    {
      if(source == box)
      {
        owner.onBoldToggled(e);
        return;
      }
      box = owner.italicCheckBox;
    }
    if(source == box)
      owner.onItalicToggled(e);
  }
}
