/*
 * OK-button listener that hands each action event, with its owning form dialog, to
 * FormDialog.handleOk.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormDialogOkAdapter implements ActionListener
{
  private final FormDialog owner;

  FormDialogOkAdapter(FormDialog owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    FormDialog.handleOk(owner, e);
  }
}
