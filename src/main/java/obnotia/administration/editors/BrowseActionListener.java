/*
 * Relays each action event, with the HtmlPageDialog it was built for, to the static
 * HtmlPageDialog.relayBrowse method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener implements ActionListener
{ 
	private final HtmlPageDialog owner;

	BrowseActionListener(HtmlPageDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		HtmlPageDialog.relayBrowse(owner, e);
	}
}
