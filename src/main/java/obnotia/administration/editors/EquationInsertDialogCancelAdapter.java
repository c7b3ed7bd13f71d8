/*
 * Cancel-button listener that passes each action event, together with its owning equation dialog,
 * to EquationInsertDialog.relayCancel.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EquationInsertDialogCancelAdapter implements ActionListener
{
	private final EquationInsertDialog owner;

  EquationInsertDialogCancelAdapter(EquationInsertDialog owner)
  {
    this.owner = owner;
  }

	public void actionPerformed(ActionEvent e)
	{
		EquationInsertDialog.relayCancel(owner, e);
	}
}
