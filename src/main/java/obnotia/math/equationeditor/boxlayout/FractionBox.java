/*
 * Builds an editable box from a prefix label, a main pane, a suffix label, a side pane, and a
 * smaller upper and lower pane stacked between the prefix and the main pane. The constructor
 * creates and adds every child, then turns off the layout manager. layoutChildren then places each
 * child by hand whenever the box is resized or shown. getPreferredSize and getAlignmentY use the
 * same preferred sizes and baseline offsets, so the box lines up with neighbouring text.
 * getPlaceholder and replace connect the child panes to an EquationEditorPane.
 */
package obnotia.math.equationeditor.boxlayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;
import obnotia.math.equationeditor.views.EditorBoxView;
import obnotia.math.equationeditor.matrix.ElementHandler;

/**
 *
 * Lays out a large prefix label with an upper and a lower pane stacked beside it,
 * followed by the main pane, a suffix label and a side pane.
 * Also used as a superclass.
 *
 */
public class FractionBox extends TextPaneEditor implements ElementHandler, ComponentListener {

	public FractionBox() {
		super();

		// The four panes are created before the labels because the prefix font is derived from the
		// main pane's font, 15 points larger.
		mainPane = new TableKitProvider(this);
		sidePane = new ArrayKitProvider(this);
		topPane = new RootKitProvider(this);
		bottomPane = new IndexKitProvider(this);

		prefixLabel = new JLabel("", SwingConstants.CENTER);
		suffixLabel = new JLabel("", SwingConstants.CENTER);
		prefixLabel.setFont(mainPane.getFont().deriveFont((float) (mainPane.getFont().getSize() + 15)));
		suffixLabel.setFont(mainPane.getFont().deriveFont(Font.ITALIC));

		mainPane.setOpaque(false);
		sidePane.setOpaque(false);
		// Each pane gets its own highlighter because a Swing Highlighter is installed on a single
		// text component; layered highlights are turned off for all four.
		LockableHighlighter hl = new LockableHighlighter();
		hl.setDrawsLayeredHighlights(false);
		LockableHighlighter hl2 = new LockableHighlighter();
		hl2.setDrawsLayeredHighlights(false);
		mainPane.setHighlighter(hl);
		sidePane.setHighlighter(hl2);

		topPane.setOpaque(false);
		bottomPane.setOpaque(false);
		LockableHighlighter hl3 = new LockableHighlighter();
		hl3.setDrawsLayeredHighlights(false);
		LockableHighlighter hl4 = new LockableHighlighter();
		hl4.setDrawsLayeredHighlights(false);
		topPane.setHighlighter(hl3);
		bottomPane.setHighlighter(hl4);

		// With no layout manager, children have no size or position until layoutChildren runs from
		// componentResized or componentShown.
		this.setLayout(null);
		this.addComponentListener(this);

		add(prefixLabel);
		add(suffixLabel);
		add(topPane);
		add(bottomPane);
		add(mainPane);
		add(sidePane);
	}

	/**
	 * The listener goes only to the inner panes, not to the box itself, because super is never
	 * called; the null checks skip panes that are not yet assigned, such as before the
	 * constructor's assignments run.
	 */
	public void addFocusListener(FocusListener listener) {
		JTextPane tabbedPane = mainPane;
		if (tabbedPane != null)
			mainPane.addFocusListener(listener);
		tabbedPane = sidePane;
		if (tabbedPane != null)
			sidePane.addFocusListener(listener);
		tabbedPane = topPane;
		if (tabbedPane != null)
			topPane.addFocusListener(listener);
		tabbedPane = bottomPane;
		if (tabbedPane != null)
			bottomPane.addFocusListener(listener);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}

	/**
	 * Joins the side, lower, upper and main pane formula texts in that order, each surrounded by
	 * decoded literal pieces.
	 */
	public String getPlaceholder() {
		return decryptLiteral("") + decryptLiteral("") + ((EquationTextPane) sidePane).getFormulaText() + decryptLiteral("")
				+ decryptLiteral("") + ((EquationTextPane) bottomPane).getFormulaText() + decryptLiteral("")
				+ decryptLiteral("") + ((EquationTextPane) topPane).getFormulaText() + decryptLiteral("")
				+ ((EquationTextPane) mainPane).getFormulaText() + decryptLiteral("");
	}

	public boolean accepts(EquationEditorPane pane) {
		return true;
	}

	/**
	 * The first decoded literal that equals match decides the outcome: one of three panes becomes
	 * the target's active editor, or the target selects this box itself; a match with no branch
	 * changes nothing.
	 */
	public void replace(EquationEditorPane target, String match) {
		if (match.equals(decryptLiteral(""))) {
			target.editorPane = mainPane;
			return;
		}
		if (match.equals(decryptLiteral(""))) {
			target.editorPane = bottomPane;
			return;
		}
		if (match.equals(decryptLiteral(""))) {
			target.editorPane = topPane;
			return;
		}
		if (match.equals(decryptLiteral(""))) {
			target.selectEditorFor(this);
			return;
		}
	}

	/**
	 * Returns the baseline's share of the preferred height: the main pane's y within this box plus
	 * its first view's baseline offset plus the font ascent. For example, y 28, offset 0 and
	 * ascent 12 over height 60 gives about 0.67. It reads the location set by layoutChildren.
	 */
	@Override
	public float getAlignmentY() {
		int topHeight = prefixLabel.getPreferredSize().height;
		int rhsHeight = mainPane.getPreferredSize().height;
		int lhsHeight = topPane.getPreferredSize().height;
		int offset = bottomPane.getPreferredSize().height;

		double part1 = 0;
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(mainPane.getFont());
		return (SwingUtilities.convertPoint(mainPane, 0, 0, this).y + ((EditorBoxView) mainPane.getUI()
			.getRootView(mainPane).getView(0)).getBaselineOffset() + (float) metrics.getAscent()) / getPreferredSize().height;
	}

	public void apply(EquationEditorPane sourcePane) {
	}

	/**
	 * Sets the upper and lower panes to a font 4 points smaller than the main pane's, e.g. 12
	 * becomes 8.
	 */
	public void afterAddNotify() {
		Font primaryFont = mainPane.getFont();
		Font subscriptFont = primaryFont.deriveFont((float) (primaryFont.getSize() - 4));
		topPane.setFont(subscriptFont);
		bottomPane.setFont(subscriptFont);
	}

	public void componentHidden(ComponentEvent arg0) {

	}

	public void componentMoved(ComponentEvent arg0) {

	}

	public void componentResized(ComponentEvent arg0) {
		layoutChildren();
	}

	/**
	 * Sizes every child to its preferred size, then places them left to right: prefix, upper/lower
	 * stack, main, suffix, side. The order of steps matters because each x comes from a location
	 * already set.
	 */
	void layoutChildren() {
		prefixLabel.setSize(prefixLabel.getPreferredSize());
		suffixLabel.setSize(suffixLabel.getPreferredSize());
		mainPane.setSize(mainPane.getPreferredSize());
		sidePane.setSize(sidePane.getPreferredSize());
		topPane.setSize(topPane.getPreferredSize());
		bottomPane.setSize(bottomPane.getPreferredSize());

		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(mainPane.getFont());
		// A pane's ascent is its first view's baseline offset plus the main font's ascent; the
		// side pane also uses the main pane's metrics.
		int firstAscent = (int) ((EditorBoxView) mainPane.getUI().getRootView(mainPane).getView(0)).getBaselineOffset()
			+ metrics.getAscent();
		int secondAscent = (int) ((EditorBoxView) sidePane.getUI().getRootView(sidePane).getView(0)).getBaselineOffset()
			+ metrics.getAscent();
		int dx = Math.max(secondAscent, firstAscent);
		// The shared baseline is the largest of the two pane ascents, half the stacked upper and
		// lower heights, and the prefix height. Example: ascents 12 and 12, stack 20+20, prefix
		// height 40 give 40.
		int ascent = Math.max(Math.max(dx,
			(topPane.getPreferredSize().height + bottomPane.getPreferredSize().height) / 2),
			prefixLabel.getPreferredSize().height);
		// The main pane starts after the prefix and the wider of the upper and lower panes, and is
		// shifted down so its ascent ends on the baseline: 40 - 12 = 28.
		mainPane.setLocation(
			prefixLabel.getPreferredSize().width
				+ Math.max(topPane.getPreferredSize().width, bottomPane.getPreferredSize().width),
			ascent - firstAscent);
		suffixLabel.setLocation(mainPane.getLocation().x + mainPane.getPreferredSize().width,
			ascent - suffixLabel.getPreferredSize().height / 2 - metrics.getAscent() / 2);
		Toolkit.getDefaultToolkit().getFontMetrics(prefixLabel.getFont());
		// The prefix is centred on the baseline less half the font ascent: 40 - 20 - 6 = 14.
		prefixLabel.setLocation(0,
			ascent - prefixLabel.getPreferredSize().height / 2 - metrics.getAscent() / 2);
		sidePane.setLocation(suffixLabel.getLocation().x + suffixLabel.getPreferredSize().width,
			ascent - secondAscent);
		// An upper pane taller than the baseline goes to the top edge; otherwise it aligns with
		// the prefix's top.
		if (topPane.getPreferredSize().height > ascent) {
			topPane.setLocation(prefixLabel.getPreferredSize().width, 0);
		} else {
			topPane.setLocation(prefixLabel.getPreferredSize().width,
				prefixLabel.getLocation().y);
		}
		// the lower pane sits at the label's bottom edge or right under the upper pane, whichever is lower
		int endY = prefixLabel.getLocation().y + prefixLabel.getPreferredSize().height
			- bottomPane.getPreferredSize().height;
		// Example: prefix at y 14, height 40 and a lower pane 20 high give endY 34; an upper pane
		// at 14, height 20 gives startY 34, so the lower pane sits at 34.
		int startY = topPane.getLocation().y + topPane.getPreferredSize().height;
		if (endY > startY) {
			startY = prefixLabel.getLocation().y + prefixLabel.getPreferredSize().height
				- bottomPane.getPreferredSize().height;
		} else {
			startY = topPane.getLocation().y + topPane.getPreferredSize().height;
		}
		bottomPane.setLocation(prefixLabel.getPreferredSize().width, startY);
	}

	/**
	 * Width adds every child's width, using only the wider of the upper and lower panes. Height is
	 * the largest of the prefix height, the main height and the stacked height, plus the stacked
	 * height again, or the side height if that is larger. Example: 40, 20 and 10+10 give 40 + 20 =
	 * 60.
	 */
	public Dimension getPreferredSize() {
		int w3 = mainPane.getPreferredSize().width;
		int w2 = sidePane.getPreferredSize().width;
		int prefixWidth = prefixLabel.getPreferredSize().width;
		int suffixWidth = suffixLabel.getPreferredSize().width;
		int w4 = topPane.getPreferredSize().width;
		int w1 = bottomPane.getPreferredSize().width;
		int prefixHeight = prefixLabel.getPreferredSize().height;
		int suffixHeight = suffixLabel.getPreferredSize().height;
		int h2 = sidePane.getPreferredSize().height;
		int mainHeight = mainPane.getPreferredSize().height;
		int lhsHeight = topPane.getPreferredSize().height;
		int rhsHeight = bottomPane.getPreferredSize().height;
		int totalWidth = Math.max(w4, w1) + w3 + w2 + prefixWidth + suffixWidth;
		int totalHeight = Math.max(Math.max(Math.max(prefixHeight, mainHeight),
			lhsHeight + rhsHeight) + lhsHeight + rhsHeight, h2);
		return new Dimension(totalWidth, totalHeight);
	}

	public void componentShown(ComponentEvent e) {
		layoutChildren();
	}

	// Decodes an XOR-obfuscated string literal
	private static String decryptLiteral(String text) {
		// Each char is XORed with one of five keys chosen by index mod 5, so applying the method
		// twice restores the input; empty text comes back unchanged. The flag b sends each step
		// through the bounds check before the next char is read.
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
				chars[i] = (char) (c ^ 31);
				break;
			case 1:
				chars[i] = (char) (c ^ 102);
				break;
			case 2:
				chars[i] = (char) (c ^ 37);
				break;
			case 3:
				chars[i] = (char) (c ^ 91);
				break;
			default:
				chars[i] = (char) (c ^ 89);
				break;
			}
			i++;
			b = true;
		}
	}

	JLabel prefixLabel;
	JLabel suffixLabel;
	public JTextPane topPane;
	public JTextPane bottomPane;
	/**
	 * LabeledBox reads this flag and skips adding focus listeners to its side pane while it is
	 * set.
	 */
	public static boolean guard2 = false;

}
