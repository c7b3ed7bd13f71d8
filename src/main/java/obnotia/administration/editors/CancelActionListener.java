/*
 * Relays each action event, with the HtmlPageDialog it was built for, to the static
 * HtmlPageDialog.relayCancel method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{ 
	private final HtmlPageDialog owner;

	CancelActionListener(HtmlPageDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		HtmlPageDialog.relayCancel(owner, e);
	}
}
