/*
 * OK-button listener that passes each action event, together with its owning equation dialog, to
 * EquationInsertDialog.relayInsert.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EquationInsertDialogOkAdapter implements ActionListener
{
	private final EquationInsertDialog owner;

  EquationInsertDialogOkAdapter(EquationInsertDialog owner)
  {
    this.owner = owner;
  }

	public void actionPerformed(ActionEvent e)
	{
		EquationInsertDialog.relayInsert(owner, e);
	}
}
