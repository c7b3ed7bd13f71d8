package obnotia.math.equationeditor;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class EquationEditorPane extends JRootPane implements FocusListener, ActionListener,MouseListener
{
	JPopupMenu accentsMenu;
	
	JPopupMenu contextMenu;

	static Hashtable registry = new Hashtable();

	protected void fillRegistry()
	{
		int countingFlag = EquationEditorKit.countingFlag;
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""), decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		registry.put(decode(""),
				decode(""));
		if (countingFlag != 0){obnotia.math.equationeditor.editing.EquationTextPane.bindingCount++;}
	}
	
	protected void applySystemLookAndFeel(){
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (Exception exc) {
		}
	}
}
