/*
 * Forwards each child-added event from a watched container to HtmlPageDialog's static dispatcher,
 * together with the dialog it belongs to.
 */
package obnotia.administration.editors;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

class ComponentAddedListener extends ContainerAdapter
{ 
	private final HtmlPageDialog owner;

	ComponentAddedListener(HtmlPageDialog owner) {
		this.owner = owner;
	}

   public void componentAdded(ContainerEvent e) {
		HtmlPageDialog.dispatchContainerAdded(owner, e);
	}
}
