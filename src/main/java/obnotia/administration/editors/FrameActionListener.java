/*
 * Forwards each action event to HTMLEditorFrame's static show-editor dispatcher together with the
 * frame it was built for.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameActionListener implements ActionListener
{ 
	private final HTMLEditorFrame frame;

	FrameActionListener(HTMLEditorFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		HTMLEditorFrame.dispatchShowEditor(frame, e);
	}
}
