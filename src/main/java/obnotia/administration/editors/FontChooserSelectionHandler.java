/*
 * Routes list selection changes by source identity: the owner's fontList goes to
 * onFontFamilyChanged and sizeList goes to onFontSizeChanged. The early return means each event
 * reaches at most one handler, and other lists are ignored.
 */
package obnotia.administration.editors;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FontChooserSelectionHandler implements ListSelectionListener
{
  private final FontChooserDialog owner;

  FontChooserSelectionHandler(FontChooserDialog owner)
  {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    int i = HTMLEditor.controlFlag;

    Object source = e.getSource();
    JList list = owner.fontList;
    if(i == 0)
    {
      if(source == list)
      {
        owner.onFontFamilyChanged(e);
        return;
      }
      list = owner.sizeList;
    }
    if(source == list)
      owner.onFontSizeChanged(e);
  }
}
