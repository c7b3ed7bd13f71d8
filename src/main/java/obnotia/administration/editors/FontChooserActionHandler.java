/*
 * Routes button clicks in the font chooser by comparing the event source by identity against the
 * owner's OkButton, CancelButton and ColorButton, calling the matching handler. Events from other
 * sources do nothing. The fields are read at event time, so buttons assigned after construction
 * still match.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class FontChooserActionHandler implements ActionListener
{
  private final FontChooserDialog owner;

  FontChooserActionHandler(FontChooserDialog owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    int i = HTMLEditor.controlFlag;
    Object obj = e.getSource();
    JButton button = owner.OkButton;

    if(i == 0)
    {
      if(obj == button)
        owner.handleOkAction(e);
      button = owner.CancelButton;
    }
    if(i == 0)
    {
      if(obj == button)
        owner.onCancelClicked(e);
      button = owner.ColorButton;
    }
    if(obj == button)
      owner.onColorClicked(e);
  }
}
