/*
 * Relays each action event, with the HtmlPageDialog it was built for, to the static
 * HtmlPageDialog.relayAccept method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptActionListener implements ActionListener
{ 
	private final HtmlPageDialog owner;

	AcceptActionListener(HtmlPageDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		HtmlPageDialog.relayAccept(owner, e);
	}
}
