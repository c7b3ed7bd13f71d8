/*
 * Cancel-button listener that hands each action event, with its owning form dialog, to
 * FormDialog.handleCancel.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormDialogCancelAdapter implements ActionListener
{
  private final FormDialog owner;

  FormDialogCancelAdapter(FormDialog owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    FormDialog.handleCancel(owner, e);
  }
}
