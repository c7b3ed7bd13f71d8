/*
 * Stacks two editor panes, a BoldEditorHost above an ItalicEditorHost, each centered in a
 * transparent row, and paints a 2-pixel black rule between them. The panel's size and vertical
 * alignment derive from both panes' preferred sizes. Focus listeners and focus moves go to the
 * inner panes, and which panes get them depends on whether QuadEquationPane.instanceCount is zero.
 */
package obnotia.math.equationeditor.matrix;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;
import obnotia.math.equationeditor.views.NestedTextPane;

public class EquationPanel extends TextPaneEditor{

	public EquationPanel() {
		setAlignmentY(0.5f);

		mainPane = new BoldEditorHost(this);
		sidePane = new ItalicEditorHost(this);

		setLayout(new BorderLayout(0, 0));
		JPanel mainPaneRow = new JPanel();
		JPanel sidePaneRow = new JPanel();
		mainPaneRow.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		sidePaneRow.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		add(mainPaneRow, BorderLayout.NORTH);
		add(sidePaneRow, BorderLayout.SOUTH);
		mainPaneRow.add(mainPane, decodeString(""));
		sidePaneRow.add(sidePane, decodeString(""));
		mainPane.setOpaque(false);
		sidePane.setOpaque(false);
		
		LockableHighlighter highlighter1 = new LockableHighlighter();
		highlighter1.setDrawsLayeredHighlights(false);
		
		LockableHighlighter highlighter2 = new LockableHighlighter();
		highlighter2.setDrawsLayeredHighlights(false);
		
		mainPane.setHighlighter(highlighter1);
		sidePane.setHighlighter(highlighter2);
		mainPaneRow.setOpaque(false);
		sidePaneRow.setOpaque(false);
	}

	public void afterAddNotify(){}
	
	/**
	 * Listeners go to the inner panes, not the panel: to both, skipping any null pane, when the
	 * count is zero, otherwise only to mainPane, with no null check.
	 */
	public void addFocusListener(FocusListener fl) {
		if (QuadEquationPane.instanceCount == 0) {
			if (mainPane != null) mainPane.addFocusListener(fl);
	        if (sidePane != null) sidePane.addFocusListener(fl);
		} else {
	        mainPane.addFocusListener(fl);
		}
	}
	
	public void paint(Graphics g) {

		super.paint(g);
		g.setColor(Color.black);
		Stroke st = ((Graphics2D) g).getStroke();
		BasicStroke bs = new BasicStroke(2.0f);
		((Graphics2D) g).setStroke(bs);
		// The rule lies at y equal to mainPane's height; restoring the old stroke keeps the
		// 2-pixel width out of later painting.
		g.drawLine(0, mainPane.getHeight(), getWidth(), mainPane
				.getHeight());
		((Graphics2D) g).setStroke(st);

	}
	/**
	 * Joins mainPane's formula text, then sidePane's, with decoded pieces around each; both casts
	 * require NestedTextPane instances, or a ClassCastException follows.
	 */
	public String getPlaceholder(){
		getComponents();
		String ph = decodeString("")+decodeString("")
		+((NestedTextPane)mainPane).getFormulaText()
		+decodeString("")
		+decodeString("")
		+((NestedTextPane)sidePane).getFormulaText()
		+decodeString("");
		return ph+decodeString("");
	}

	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, mainPane.getPreferredSize().height + sidePane.getPreferredSize().height);
    }
	/**
	 * The wider pane sets the width, and both heights add up; e.g. main 40x20, side 30x15, insets
	 * 2 on every side give width 40+4=44 and height 20+15+4=39.
	 */
	public Dimension getPreferredSize() {

		Dimension dimension = new Dimension(mainPane
				.getPreferredSize().width > sidePane.getPreferredSize().width ?
						mainPane.getPreferredSize().width + getInsets().left + getInsets().right :
						sidePane.getPreferredSize().width + getInsets().left + getInsets().right,
				mainPane.getPreferredSize().height
						+ sidePane.getPreferredSize().height + getInsets().top + getInsets().bottom);
		return dimension;
	}

	/**
	 * Overrides the 0.5 set in the constructor; e.g. heights 20 and 15 with no insets give 20/35,
	 * about 0.57. The float cast stops integer division from truncating to 0, and all-zero heights
	 * yield NaN.
	 */
	public float getAlignmentY() {

		int MainSupPanelPreferredSizeHeight = mainPane
				.getPreferredSize().height;
		int SideSupPanelPreferredSizeHeight = sidePane
				.getPreferredSize().height;
		double alignment = (float) MainSupPanelPreferredSizeHeight / (MainSupPanelPreferredSizeHeight
						+ SideSupPanelPreferredSizeHeight + getInsets().top + getInsets().bottom);		
		return (float)alignment;
	}
	
    /**
     * With the count at zero, a call from any pane but mainPane only requests editor focus, while
     * a call from mainPane moves the caret to position 0 of sidePane and focuses it; otherwise the
     * given pane, cast to EquationTextPane, takes focus first.
     */
    public void attachPane(JTextPane txtPane) {
    	if(QuadEquationPane.instanceCount == 0){
    		if(txtPane != mainPane){
    			requestEditorFocus();
    			return;
    		}
    		((EquationTextPane)sidePane).setCaretPosition( 0);
    		((EquationTextPane)sidePane).getCaret().setVisible(true);
    		((EquationTextPane)sidePane).grabFocus();
    	} else {
    		((EquationTextPane)txtPane).grabFocus();
    		requestEditorFocus();
    	}
    }

    // XORs each character with a repeating five-value key
    private static String decodeString(String encoded_s){
		// Required, because the do-while runs its body once before testing and would index into an
		// empty array.
		if (encoded_s.isEmpty()) return encoded_s;
		char[] c=encoded_s.toCharArray();
		int n=c.length;
		int i=0;
		do{
			c[i]^=(i%5)==4?50:(i%5)==3?103:(i%5)==2?124:(i%5)==1?24:81;
			i++;
		}while(i<n);
		return new String(c);
	}
}
