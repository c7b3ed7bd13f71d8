/*
 * Places a main pane, a centred label and a side pane in one gapless, centred row and presents
 * them as a single component. Focus listeners go to both inner panes rather than to the container.
 * The placeholder joins the formula text of both panes, and the vertical alignment is derived from
 * the main pane's baseline.
 */
package obnotia.math.equationeditor.boxlayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.editing.TextPaneEditor;
import obnotia.math.equationeditor.views.EditorBoxView;
import obnotia.math.equationeditor.views.NestedTextPane;

/**
 * Labelled display box: a label between the equation (typing starts there) and its side part.
 */
public class LabeledEquation extends TextPaneEditor {

	JLabel label;

	public LabeledEquation() {
		super();
		mainPane = new MatrixKitProvider(this);
		sidePane = new SymbolKitProvider(this);
		setLayout(new BorderLayout(0, 0));
		JPanel row = new JPanel();
		row.setOpaque(false);
		row.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		label = new JLabel("", SwingConstants.CENTER);
		label.setFont(mainPane.getFont());
		row.add(mainPane);
		row.add(label);
		row.add(sidePane);
		add(row, BorderLayout.CENTER);
		mainPane.setOpaque(false);
		sidePane.setOpaque(false);
		// Each pane gets its own highlighter, with layered highlights turned off.
		LockableHighlighter hl = new LockableHighlighter();
		hl.setDrawsLayeredHighlights(false);
		mainPane.setHighlighter(hl);
		LockableHighlighter hl2 = new LockableHighlighter();
		hl2.setDrawsLayeredHighlights(false);
		sidePane.setHighlighter(hl2);
	}

	public void addFocusListener(FocusListener listener) {
		// The panes stay null until the constructor assigns them after super(), so a listener
		// added before that point is dropped.
		if (mainPane != null)
			mainPane.addFocusListener(listener);
		if (sidePane != null)
			sidePane.addFocusListener(listener);
	}

	public String getPlaceholder() {
		return ((NestedTextPane) mainPane).getFormulaText() + ((NestedTextPane) sidePane).getFormulaText();
	}

	public float getAlignmentY() {
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(mainPane.getFont());
		float alignment = ((EditorBoxView) mainPane.getUI().getRootView(mainPane).getView(0))
			.getBaselineOffset() + metrics.getHeight() - metrics.getDescent();
		// Turns the baseline into a fraction of the preferred height; for example, an offset of 10
		// plus a font height of 16 minus a descent of 4 gives 22, and over a height of 44 that is
		// 0.5.
		alignment /= getPreferredSize().height;
		return alignment;
	}
}
