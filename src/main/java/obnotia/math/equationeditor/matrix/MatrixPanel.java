/*
 * Builds a grid of rowCount by columnCount PlainEditorHost cells, each wrapped in its own
 * transparent JPanel, and lays them out with SpringLayout through layoutGrid. Cells go into the
 * cells vector and their wrappers go into the component list in the same row-major order, so index
 * row*columnCount+col finds a cell in either list, though getComponent returns the wrapper. apply
 * and attachPane move editing to the next cell, and apply returns selection to this panel after
 * the last cell. Most loops run in full only while QuadEquationPane.instanceCount is zero.
 */
package obnotia.math.equationeditor.matrix;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;
import obnotia.math.equationeditor.views.EditorBoxView;
import obnotia.math.equationeditor.views.NestedTextPane;

public class MatrixPanel extends TextPaneEditor implements
		ElementHandler {
	/**
	 * Holds the cell editors in row-major order; other methods read them back as NestedTextPane or
	 * JComponent.
	 */
	Vector cells = new Vector();
	JLabel topLabel;
	JLabel bottomLabel;
	public JTextPane middlePane;
	public JTextPane lowerPane;
	int rowCount = 1;
	int columnCount = 1;

	public MatrixPanel(int rowCount, int columnCount) {
		// When the count is non-zero, the constructor returns in the first row before adding any
		// cell, and layoutGrid is never called.
		boolean r = QuadEquationPane.instanceCount == 0;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		setLayout(new SpringLayout());
		for (int i = 0; i < this.rowCount; i++) {
			if (!r) {
				return;
			}
			for (int j = 0; j < this.columnCount; j++) {
				PlainEditorHost co = new PlainEditorHost(this);
				JPanel cont = new JPanel();
				this.cells.addElement(co);
				cont.add(co);
				cont.setOpaque(false);
				add(cont);
			}
		}
		// Places the grid at the origin with no padding between cells.
		MatrixPanel.layoutGrid(this, rowCount, columnCount, 0, 0, 0, 0);
	}

	public void paint(Graphics g) {
		super.paint(g);
	}

	@Override
	public String getPlaceholder() {
		boolean r = QuadEquationPane.instanceCount == 0;
		// Builds the text row by row: each row and each cell's formula text is framed by
		// decodeLabel pieces, and a closing piece follows the last row.
		String retval = decodeLabel("");
		if (cells == null) {
			return "";
		}
		for (int i = 0; i < rowCount; i++) {
			retval = retval + decodeLabel("");
			if (!r) {
				return retval;
			}
			for (int j = 0; j < columnCount; j++) {
				// Row-major lookup, so with 2 columns, row 1 column 0 is element 2.
				NestedTextPane pane = (NestedTextPane) cells.elementAt(i * columnCount
						+ j);
				retval = retval + decodeLabel("") + pane.getFormulaText() + decodeLabel("");
			}
			retval = retval + decodeLabel("");
		}
		retval = retval + decodeLabel("");
		return retval;
	}

	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	public boolean accepts(EquationEditorPane currPane) {
		return true;
	}

	public NestedTextPane getCell(int pos) {
		return ((NestedTextPane) cells.elementAt(pos));
	}

	public void apply(EquationEditorPane currPane) {
		boolean r = QuadEquationPane.instanceCount == 0;
		// If the pane being edited is one of the cells, editing advances one cell: in a 2x2 grid,
		// position 1 moves to 2, and position 3 (the last) hands selection back to this panel.
		// doLayout runs in every case.
		if (r && cells.contains(currPane.editorPane)) {
			int pos = cells.indexOf(currPane.editorPane);
			if (pos != cells.size() - 1) {
				// move on to the next cell
				currPane.editorPane = (NestedTextPane) cells
						.elementAt(pos + 1);
			} else {
				// the last cell was left
				currPane.selectEditorFor(this);
			}
		}
		doLayout();
	}

	@Override
	public void replace(EquationEditorPane currPane, String text) {
	}

	@Override
	public void afterAddNotify() {
	}

	public float getBaselineRatio() {
		// middlePane and lowerPane are public fields that this class never assigns, so they must
		// be set before this is called.
		int mainHeight = mainPane.getPreferredSize().height;
		int middleHeight = this.middlePane.getPreferredSize().height;
		int lowerHeight = this.lowerPane.getPreferredSize().height;
		double baseLene = 0.0D;

		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(mainPane.getFont());

		// Offset from the top is lowerPane's height, plus the baseline offset of mainPane's first
		// root child view, plus the font ascent; this is divided by the height of all three panes.
		return (lowerHeight
				+ ((EditorBoxView) mainPane.getUI().getRootView(this.mainPane).getView(0))
						.getBaselineOffset()
				+ fm.getAscent())
				/ (middleHeight + mainHeight + lowerHeight);
	}


	@Override
	public Dimension getPreferredSize()
	{
		// Lays out first so that SpringLayout measures the current cell constraints before the
		// superclass computes the size.
		doLayout();

		Dimension preferredSize = super.getPreferredSize();
		return preferredSize;
	}
	
	/**
	 * Width is the widest row, summing component widths across it; height is the tallest column,
	 * summing heights down it. For a 2x2 grid with widths 30,40 and 20,10, the rows give 70 and
	 * 30, so the width is 70. Insets are added to both.
	 */
	public Dimension getGridPreferredSize()
	{
		boolean r = QuadEquationPane.instanceCount == 0;
		int width = 0;
		int height = 0;
		for (int r0 = 0; r0 < rowCount; r0++)
		{
			if (!r)
			{
				break;
			}
			int w = 0;
			for (int c = 0; c < columnCount; c++)
			{
				Dimension component_d = this.getComponent(r0 * columnCount
						+ c).getPreferredSize();
				int h = component_d.height;
				w += component_d.width;
			}

			if (width < w)
			{
				width = w;
			}
		}
		for (int c = 0; c < columnCount; c++)
		{
			int h = 0;
			for (int r1 = 0; r1 < rowCount; r1++)
			{
				h += this.getComponent(c + r1 * columnCount).getPreferredSize().height;
				if (!r)
				{
					break;
				}
			}

			System.out.println(new StringBuffer().append(decodeLabel("")).append(columnCount).append(decodeLabel("")).toString());

			if (!r)
			{
				break;
			}
			if (height < h)
			{
				height = h;
			}
		}
		Dimension retDim = new Dimension(width + getInsets().left
				+ getInsets().right, height + getInsets().top
				+ getInsets().bottom);
		return retDim;
	}

	/**
	 * Width is the widest of the three panes and height is the sum of all three, plus insets;
	 * widths 50, 80 and 60 give 80.
	 */
	public Dimension getPanesPreferredSize()
	{
		int w = 0;
		int h = mainPane.getPreferredSize().height;
		int panesWidth = this.mainPane.getPreferredSize().width;
		int matrixWidth = this.middlePane.getPreferredSize().width;
		int conditionWidth = this.lowerPane.getPreferredSize().width;
		w = conditionWidth > (panesWidth > matrixWidth ? panesWidth
				: matrixWidth) ? conditionWidth
				: panesWidth > matrixWidth ? panesWidth : matrixWidth;
		w += this.getInsets().left;
		w += this.getInsets().right;
		h += this.middlePane.getPreferredSize().height;
		h += this.lowerPane.getPreferredSize().height;
		h += this.getInsets().top;
		h += this.getInsets().bottom;
		Dimension retDim = new Dimension(w, h);
		return retDim;
	}

	public void attachPane(JTextPane textPane) {
		boolean r = QuadEquationPane.instanceCount == 0;
		// pos starts as a flag (1 if textPane is a cell); when the count is zero it becomes the
		// cell's index. The function then returns early for a pane that is not a cell, and does
		// nothing for the last cell.
		int pos = cells.contains(textPane) ? 1 : 0;
		if (r) {
			if (pos == 0) {
				return;
			}
			pos = cells.indexOf(textPane);
		}
		if (pos != cells.size() - 1 || !r) {
			// The next cell gets the caret at its start, the caret is made visible, and the cell
			// takes focus.
			final NestedTextPane pane = (NestedTextPane) cells.elementAt(pos + 1);
			pane.setCaretPosition(0);
			pane.getCaret().setVisible(true);
			pane.grabFocus();
		}
	}

	/**
	 * Only the count changes; cells and components are not rebuilt, while getPlaceholder and the
	 * size methods index by these counts.
	 */
	public void setRowCount(int tapRowCount) {
		rowCount = tapRowCount;
	}

	public void setColumnCount(int tapColCount) {
		columnCount = tapColCount;
	}

	/**
	 * Returns the constraints of the wrapper component at the row-major index row*cols+col.
	 */
	private static SpringLayout.Constraints getCellConstraints(int row,
			int col, Container parent, int cols) {
		return ((SpringLayout) parent.getLayout()).getConstraints(parent
				.getComponent(row * cols + col));
	}

	/**
	 * The parent must use SpringLayout; otherwise a message goes to stderr and nothing is laid
	 * out.
	 */
	public static void layoutGrid(Container parent, int rows, int cols,
			int initialX, int initialY, int xPad, int yPad) {
		boolean r = QuadEquationPane.instanceCount == 0;
		SpringLayout layout;
		try {
			layout = (SpringLayout) parent.getLayout();
		} catch (ClassCastException exc) {
			System.err.println(MatrixPanel
							.decodeLabel(""));
			return;
		}

		// Align all cells in each column and make them the same width.
		Spring x = Spring.constant(initialX);
		int startY = initialY;
		// Each column's width spring is the maximum of its cells' widths, and every cell in it
		// gets the running x. With initialX 0, xPad 5 and column widths 30 and 50, the columns
		// start at 0 and 35, and x ends at 90, including the trailing pad.
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			if (!r) {
				startY = 0;
				break;
			}
			for (int r2 = 0; r2 < rows; r2++) {
				width = Spring.max(width, getCellConstraints(r2, c, parent,
						cols).getWidth());
			}
			for (int r3 = 0; r3 < rows; r3++) {
				SpringLayout.Constraints constraints = getCellConstraints(r3, c,
						parent, cols);
				constraints.setX(x);
				constraints.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}// End column loop.

		// Align all cells in each row and make them the same height.
		Spring y = Spring.constant(startY);
		// Rows are treated like columns: each row's height is its tallest cell, and y advances by
		// that height plus yPad.
		for (int row = 0; row < rows; row++) {
			Spring height = Spring.constant(0);
			int col = 0;
			while (col < cols) {
				height = Spring.max(height, getCellConstraints(row, col, parent,
						cols).getHeight());
				col++;
				if (!r) {
					break;
				}
			}
			if (r) {
				col = 0;
			}
			// rowPlaced turns false only when placement stops early under a non-zero count; y then
			// does not advance past that row.
			boolean rowPlaced = true;
			while (col < cols) {
				SpringLayout.Constraints constraints = getCellConstraints(row, col,
						parent, cols);
				constraints.setY(y);
				constraints.setHeight(height);
				col++;
				if (!r) {
					rowPlaced = false;
					break;
				}
			}
			if (rowPlaced) {
				y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
			}
			if (!r) {
				break;
			}
		}// End row loop.

		// Set the parent's size.
		SpringLayout.Constraints pCons = layout.getConstraints(parent);
		// Pinning the parent's south and east edges to the final y and x makes its size cover the
		// whole grid.
		pCons.setConstraint(SpringLayout.SOUTH, y);
		pCons.setConstraint(SpringLayout.EAST, x);
	}

	/**
	 * When the count is zero the listener is added to every cell; otherwise only to the first. The
	 * panel itself never receives it.
	 */
	public void addFocusListener(FocusListener listener) {
		if (cells == null) {
			return;
		}
		for (int i = 0; i < cells.size(); i++) {
			((JComponent) cells.elementAt(i)).addFocusListener(listener);
			if (QuadEquationPane.instanceCount != 0) {
				break;
			}
		}
	}

	/**
	 * Mouse listeners are spread in the same way as focus listeners.
	 */
	public void addMouseListener(MouseListener listener) {
		if (cells == null) {
			return;
		}
		for (int i = 0; i < cells.size(); i++) {
			((JComponent) cells.elementAt(i)).addMouseListener(listener);
			if (QuadEquationPane.instanceCount != 0) {
				break;
			}
		}
	}
	
	/**
	 * Uses the same position-modulo-5 XOR as FractionPanel, but with its own set of key values.
	 */
	private static String decodeLabel(String label)
	{
		if (label.isEmpty()) return label;
		char[] labelBytes = label.toCharArray();
		int i = 0, len = labelBytes.length;
		do
		{
			labelBytes[i] = (char) (labelBytes[i]
					^ (i % 5 == 0 ? 20 : (i % 5 == 1 ? 'g'
							: (i % 5 == 2 ? 21
									: (i % 5 == 3 ? 'i' : 'N')))));
			i++;
		}
		while (i < len);
		return new String(labelBytes);

	}

}
