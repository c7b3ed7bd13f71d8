/*
 * Shows a label followed by one editable pane. The two sit side by side, centred with no gaps, in
 * a panel that fills the box. getAlignmentY puts the box's baseline at the main pane's text
 * baseline and applies the same value to the label. getPlaceholder wraps the pane's formula text
 * in decoded literal pieces.
 */
package obnotia.math.equationeditor.boxlayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.editing.TextPaneEditor;
import obnotia.math.equationeditor.views.EditorBoxView;
import obnotia.math.equationeditor.views.NestedTextPane;

public class LabeledBox extends TextPaneEditor {

	JLabel label;

	public LabeledBox() {
		super();

		mainPane = new BraceKitProvider(this);
		setLayout(new BorderLayout(0, 0));
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		JPanel panel1 = new JPanel();
		panel1.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		label = new JLabel(decryptLiteral(""), SwingConstants.CENTER);
		label.setFont(mainPane.getFont());
		panel1.add(label, decryptLiteral(""));
		panel1.add(mainPane, decryptLiteral(""));
		add(panel1, BorderLayout.CENTER);
		mainPane.setOpaque(false);
		LockableHighlighter hl = new LockableHighlighter();
		hl.setDrawsLayeredHighlights(false);
		mainPane.setHighlighter(hl);
	}

	/**
	 * The side pane gets the listener only when FractionBox.guard2 is false and the pane exists;
	 * the box itself never receives it because super is not called.
	 */
	public void addFocusListener(FocusListener listener) {
		JTextPane tabbedPane = mainPane;
		if (tabbedPane != null)
			mainPane.addFocusListener(listener);
		tabbedPane = sidePane;
		if (!FractionBox.guard2) {
			if (tabbedPane != null)
				sidePane.addFocusListener(listener);
		}
	}

	public String getPlaceholder() {
		return decryptLiteral("") + ((NestedTextPane) mainPane).getFormulaText() + decryptLiteral("")
				+ decryptLiteral("");
	}

	/**
	 * The baseline is the first view's baseline offset plus the font's height minus its descent,
	 * that is ascent plus leading, divided by the preferred height. Each call also writes this
	 * value into the label's alignment.
	 */
	public float getAlignmentY() {
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(mainPane.getFont());
		float alignment = ((EditorBoxView) mainPane.getUI().getRootView(mainPane).getView(0))
			.getBaselineOffset() + metrics.getHeight() - metrics.getDescent();
		alignment /= getPreferredSize().height;
		label.setAlignmentY(alignment);
		return alignment;
	}

	// Decodes an XOR-obfuscated string literal
	private static String decryptLiteral(String text) {
		// Same index-mod-5 XOR scheme as FractionBox, but with its own five keys, so literals here
		// must be decoded with this method.
		if (text.isEmpty()) return text;
		char[] chars = text.toCharArray();
		int len = chars.length;
		int i = 0;
		boolean b = false;
		if (len > 1)
			b = true;
		for (;;) {
			if ((b)) {
				if (i >= len) {
					return new String(chars);
				}
				b = false;
				continue;
			}
			char c = chars[i];
			switch (i % 5) {
			case 0:
				chars[i] = (char) (c ^ 'd');
				break;
			case 1:
				chars[i] = (char) (c ^ 'p');
				break;
			case 2:
				chars[i] = (char) (c ^ 'o');
				break;
			case 3:
				chars[i] = (char) (c ^ 'h');
				break;
			default:
				chars[i] = (char) (c ^ 11);
				break;
			}
			i++;
			b = true;
		}
	}

}
