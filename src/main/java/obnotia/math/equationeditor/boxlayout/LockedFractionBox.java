/*
 * Builds a FractionBox whose upper and lower panes are disabled, read-only and zero width, so
 * FractionBox's width sums and the main pane's x no longer leave room for them. The two panes keep
 * their preferred height and still count in the height and baseline calculations. getPlaceholder
 * and replace cover only the side and main panes.
 */
package obnotia.math.equationeditor.boxlayout;

import java.awt.Dimension;

import javax.swing.JLabel;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.editing.EquationTextPane;

public class LockedFractionBox extends FractionBox {

	public LockedFractionBox() {
		super();

		topPane.setEnabled(false);
		bottomPane.setEnabled(false);
		bottomPane.setEditable(false);
		topPane.setEditable(false);
		bottomPane.setEditable(false);
		// Only the width is zeroed; keeping the height leaves FractionBox's vertical stacking
		// arithmetic unchanged.
		bottomPane.setPreferredSize(new Dimension(0, bottomPane.getPreferredSize().height));
		topPane.setPreferredSize(new Dimension(0, topPane.getPreferredSize().height));
	}

	/**
	 * Leaves out the upper and lower pane texts, since those panes cannot be edited here.
	 */
	public String getPlaceholder() {
		return decryptLiteral("") + decryptLiteral("") + ((EquationTextPane) sidePane).getFormulaText() + decryptLiteral("")
				+ ((EquationTextPane) mainPane).getFormulaText() + decryptLiteral("");
	}

	/**
	 * Only the main pane or the box itself can be chosen; the first matching literal wins, and a
	 * match with no branch changes nothing.
	 */
	public void replace(EquationEditorPane target, String match) {
		if (match.equals(decryptLiteral(""))) {
			target.editorPane = mainPane;
			return;
		}
		if (match.equals(decryptLiteral(""))) {
			target.selectEditorFor(this);
			return;
		}
	}

	public boolean accepts(EquationEditorPane pane) {
		return true;
	}

	public void apply(EquationEditorPane sourcePane) {
	}

	// Decodes an XOR-obfuscated string literal
	private static String decryptLiteral(String text) {
		// This private copy uses its own keys and hides FractionBox's private method of the same
		// name, so literals in this class decode only through it.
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
				chars[i] = (char) (c ^ 119);
				break;
			case 1:
				chars[i] = (char) (c ^ 45);
				break;
			case 2:
				chars[i] = (char) (c ^ 53);
				break;
			case 3:
				chars[i] = (char) (c ^ 88);
				break;
			default:
				chars[i] = (char) (c ^ 121);
				break;
			}
			i++;
			b = true;
		}
	}

	JLabel leftLabel;
	JLabel rightLabel;
}
