/*
 * Routes the window-closing event of a ValueDialog to the dialog's private close handler through a
 * static package-level dispatcher.
 */
package obnotia.math.equationeditor.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;


class CloseListener extends WindowAdapter {

	private final ValueDialog dialog;

	CloseListener(ValueDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		ValueDialog.dispatchWindowClose(dialog, e);
	}
}
