/*
 * Relays each hyperlink event from a Swing text component to the static
 * HtmlPageDialog.relayHyperlink, passing along the dialog given at construction.
 */
package obnotia.administration.editors;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkDispatchListener implements HyperlinkListener
{ 
	private final HtmlPageDialog owner;

	HyperlinkDispatchListener(HtmlPageDialog owner) {
		this.owner = owner;
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		HtmlPageDialog.relayHyperlink(owner, e);
	}
}
