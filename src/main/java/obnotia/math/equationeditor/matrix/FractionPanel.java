/*
 * Stacks two text panes vertically and reports sizes and a vertical alignment computed from their
 * preferred sizes: mainPane sits in the north and sidePane in the south, each centred in its own
 * transparent FlowLayout panel with no gaps. Focus listeners and focus transfer run from mainPane
 * to sidePane, and what they do depends on whether QuadEquationPane.instanceCount is zero.
 * afterAddNotify takes mainPane's font from sidePane's font, so sidePane must already have a font
 * when it runs.
 */
package obnotia.math.equationeditor.matrix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;
import obnotia.math.equationeditor.views.EditorBoxView;

public class FractionPanel extends TextPaneEditor
{
	public FractionPanel()
	{
		// The overridden getAlignmentY computes its own value from the panes, so this stored
		// alignment is not what it returns.
		setAlignmentY(0.6F);
		mainPane = new ScriptEditorHost(this);
		sidePane = new MatrixEditorHost(this);
		this.setLayout(new BorderLayout(0, 0));
		JPanel mainJPanel = new JPanel();
		JPanel auxiliaryJPanel = new JPanel();
		mainJPanel.setOpaque(false);
		auxiliaryJPanel.setOpaque(false);
		mainJPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		auxiliaryJPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		this.add(mainJPanel, BorderLayout.NORTH);
		this.add(auxiliaryJPanel, BorderLayout.SOUTH);
		mainJPanel.add(mainPane, decodeLabel(""));
		auxiliaryJPanel.add(sidePane, decodeLabel(""));
		mainPane.setOpaque(false);
		sidePane.setOpaque(false);
		// Each pane gets its own highlighter instance, and layered highlight drawing is off on
		// both.
		LockableHighlighter primaryHighlighter = new LockableHighlighter();
		primaryHighlighter.setDrawsLayeredHighlights(false);
		LockableHighlighter secondaryHighlighter = new LockableHighlighter();
		secondaryHighlighter.setDrawsLayeredHighlights(false);
		mainPane.setHighlighter(primaryHighlighter);
		sidePane.setHighlighter(secondaryHighlighter);
	}

	public void addFocusListener(FocusListener focusListener)
	{
		// When instanceCount is zero the listener goes to mainPane (if non-null) and then to
		// sidePane (if non-null); otherwise it goes only to mainPane.
		boolean internalCondition = QuadEquationPane.instanceCount == 0;
		JTextPane fractionSecondaryPane = this.mainPane;
		if (internalCondition)
		{
			if (fractionSecondaryPane != null)
			{
				this.mainPane.addFocusListener(focusListener);
			}
			if (sidePane == null)
			{
				return;
			}
			fractionSecondaryPane = sidePane;
		}
		fractionSecondaryPane.addFocusListener(focusListener);
	}

	public String getPlaceholder()
	{
		// sidePane's formula text is placed before mainPane's, and the pair is framed by two
		// decodeLabel results.
		String placeholder = decodeLabel("");
		placeholder += ((EquationTextPane) sidePane).getFormulaText();
		placeholder += ((EquationTextPane) mainPane).getFormulaText();
		placeholder += decodeLabel("");
		return placeholder;
	}

	public Dimension getMaximumSize()
	{
		int maximumWidth = Integer.MAX_VALUE;
		// The height is the sum of both panes because they are stacked; the width is left
		// unbounded.
		int maximumHeight = mainPane.getPreferredSize().height
				+ sidePane.getPreferredSize().height;

		return new Dimension(maximumWidth, maximumHeight);
	}

	public Dimension getPreferredSize()
	{
		// The width is that of the wider pane, so panes 40 and 25 wide give 40.
		int preferredWidth = mainPane.getPreferredSize().width > sidePane.getPreferredSize().width ? mainPane.getPreferredSize().width : sidePane.getPreferredSize().width;
		int preferredHeight = mainPane.getPreferredSize().height
				+ sidePane.getPreferredSize().height;

		return new Dimension(preferredWidth, preferredHeight);
	}

	public void afterAddNotify()
	{
		Font sidePaneFont = sidePane.getFont();
		// mainPane is given sidePane's font four points smaller, so a 16-point side font gives a
		// 12-point main font.
		Font mainPaneFont = sidePaneFont.deriveFont((float) (sidePaneFont.getSize() - 4));
		mainPane.setFont(mainPaneFont);
	}

	public float getAlignmentY()
	{
		int mainHeight = mainPane.getPreferredSize().height;
		int auxiliaryHeight = sidePane.getPreferredSize().height;
		double alignmentY = 0.0D;
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(
				sidePane.getFont());

		// The numerator measures down from the top through the whole of mainPane, then to the
		// baseline offset of sidePane's first root child view, plus the font ascent; it is divided
		// by the combined height.
		return (mainHeight
				+ ((EditorBoxView) sidePane.getUI().getRootView(sidePane).getView(0))
						.getBaselineOffset()
				+ metrics.getAscent())
				/ (mainHeight + auxiliaryHeight);
	}

	public void attachPane(JTextPane fractionPane)
	{
		// When instanceCount is zero, leaving mainPane puts the caret at the start of sidePane,
		// makes it visible and focuses sidePane; any other pane calls requestEditorFocus instead.
		// When the count is non-zero, the given pane grabs focus and requestEditorFocus follows.
		boolean internalCondition = QuadEquationPane.instanceCount == 0;
		JTextPane targetPane = fractionPane;
		if (internalCondition)
		{
			if (targetPane != mainPane)
			{
				requestEditorFocus();
				return;
			}
			((EquationTextPane) sidePane).setCaretPosition(0);
			((EquationTextPane) sidePane).getCaret().setVisible(true);
			targetPane = sidePane;
		}
		((EquationTextPane) targetPane).grabFocus();

		if (internalCondition)
		{
			return;
		}
		requestEditorFocus();
	}
	

	/**
	 * XORs each character with a key value chosen by its position modulo 5; the empty check is
	 * needed because the do-while would otherwise index an empty array.
	 */
	private static String decodeLabel(String codedLabel)
	{
		if (codedLabel.isEmpty()) return codedLabel;
		char[] decodedContainer = codedLabel.toCharArray();
		int codedLen = decodedContainer.length;
		int i = 0;
		do
		{
			decodedContainer[i] = (char) (decodedContainer[i]
					^ (i % 5 == 0 ? 'R' : (i % 5 == 1 ? 'y'
							: (i % 5 == 2 ? '>' : (i % 5 == 3 ? '8' : '6')))));
			i++;
		}
		while (i < codedLen);
		return new String(decodedContainer);

	}
}
