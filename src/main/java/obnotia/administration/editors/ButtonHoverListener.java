/*
 * Shows a button's border while the mouse is over it and hides it again on exit. Under mode 0 only
 * JButton sources are touched, and a selected button keeps its border after the pointer leaves.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class ButtonHoverListener extends MouseAdapter
{
	private final HTMLEditor editor;

	ButtonHoverListener(HTMLEditor editor)
	{
		this.editor = editor;
	}

	public void mouseEntered(MouseEvent e)
	{
		Object src = e.getSource();
		if (HTMLEditor.mode != 0 || ((src instanceof JButton) ? true : false))
		{
			((JButton) e.getSource()).setBorderPainted(true);
		}
	}

	public void mouseExited(MouseEvent e) {
		if (HTMLEditor.mode != 0 || ((e.getSource() instanceof JButton) ? true : false))
		{
			// Under mode 0 a selected button returns early here, so its border stays painted after
			// the pointer leaves.
			if ((HTMLEditor.mode == 0) ? (((JButton) e.getSource())
					.isSelected()) : false)
			{
				return;
			}

			((JButton) e.getSource()).setBorderPainted(false);
		}
	}
}
