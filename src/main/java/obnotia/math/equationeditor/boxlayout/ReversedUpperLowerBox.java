/*
 * Builds an equation box with the same layout as the read-only variant: a large header label, then
 * a panel stacking an upper pane over a lower pane, then the main pane, all in one centred,
 * gap-free row. Unlike that variant, the upper pane stays editable and receives focus listeners.
 * replace can move the editor into either the main pane or the upper pane. getPlaceholder joins
 * the lower, upper and main formula texts in that order between fixed pieces. afterAddNotify
 * shrinks the upper and lower fonts to four points below the main font, and getAlignmentY aligns
 * the box on the main pane's text baseline.
 */
package obnotia.math.equationeditor.boxlayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import obnotia.math.equationeditor.views.EditorBoxView;

/**
 * mainPane and sidePane are inherited fields set by the constructor, and upperPane and lowerPane
 * are declared here.
 */
public class ReversedUpperLowerBox extends obnotia.math.equationeditor.editing.TextPaneEditor implements obnotia.math.equationeditor.matrix.ElementHandler {
    
    JLabel headerLabel;
    JLabel spacerLabel;
    
    public javax.swing.JTextPane upperPane;
    public javax.swing.JTextPane lowerPane;
    
    public ReversedUpperLowerBox() {
        // Each pane is constructed with a reference to this box.
        mainPane = new obnotia.math.equationeditor.boxlayout.ReversedUpperLowerBoxMainPane(this);
        sidePane = new obnotia.math.equationeditor.boxlayout.ReversedUpperLowerBoxSidePane(this);
        upperPane = new obnotia.math.equationeditor.boxlayout.ReversedUpperLowerBoxUpperPane(this);
        
        lowerPane = new obnotia.math.equationeditor.boxlayout.ReversedUpperLowerBoxLowerPane(this);
        
        setLayout(new BorderLayout(0, 0));
        
        JPanel p1 = new JPanel();
        p1.setOpaque(false);
        JPanel p2 = new JPanel();
        p2.setOpaque(false);
        JPanel p3 = new JPanel();
        p3.setOpaque(false);
        // The stacking panel puts the upper pane at NORTH and the lower pane at SOUTH, with zero
        // gaps, so the two form a tight column.
        p3.setLayout(new BorderLayout(0, 0));
        p1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        
        p2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        
        headerLabel = new JLabel("", JLabel.CENTER);
        // The header font is the main font plus 15 points, for example 14 pt becomes 29 pt.
        headerLabel.setFont(mainPane.getFont().deriveFont((float)(mainPane.getFont().getSize()+15)));
        
        p3.add(upperPane, BorderLayout.NORTH);
        p3.add(lowerPane, BorderLayout.SOUTH);
        
        // With FlowLayout the constraint argument has no effect, so the call order alone gives the
        // left-to-right sequence of header, stack, main pane.
        p2.add(headerLabel, unscramble(""));
        p2.add(p3, unscramble(""));
        p2.add(mainPane, unscramble(""));
        
        add(p2, BorderLayout.CENTER);
        
        mainPane.setOpaque(false);
	sidePane.setOpaque(false);
        // Separate highlighters with layered drawing off keep highlight state per pane rather than
        // shared.
        obnotia.math.equationeditor.LockableHighlighter newHighlighter = new obnotia.math.equationeditor.LockableHighlighter();
        newHighlighter.setDrawsLayeredHighlights(false);
        obnotia.math.equationeditor.LockableHighlighter newHighlighter2 = new obnotia.math.equationeditor.LockableHighlighter();
        newHighlighter2.setDrawsLayeredHighlights(false);
        mainPane.setHighlighter(newHighlighter);
        sidePane.setHighlighter(newHighlighter2);
        
        upperPane.setOpaque(false);
	lowerPane.setOpaque(false);
        obnotia.math.equationeditor.LockableHighlighter newHighlighter4 = new obnotia.math.equationeditor.LockableHighlighter();
        newHighlighter4.setDrawsLayeredHighlights(false);
        obnotia.math.equationeditor.LockableHighlighter newHighlighter5 = new obnotia.math.equationeditor.LockableHighlighter();
        newHighlighter5.setDrawsLayeredHighlights(false);
        upperPane.setHighlighter(newHighlighter4);
        lowerPane.setHighlighter(newHighlighter5);
        
    }
    
    
    
    /**
     * All four panes get the listener; the null checks skip panes that do not exist yet.
     */
    public void addFocusListener(FocusListener l) {
        if (mainPane != null)
	    mainPane.addFocusListener(l);
        if (sidePane != null)
	    sidePane.addFocusListener(l);
        if (upperPane != null)
	    upperPane.addFocusListener(l);
        if (lowerPane != null)
	    lowerPane.addFocusListener(l);
        
    }
    
    /**
     * Text is gathered lower first, then upper, then main. Each cast requires the pane to be an
     * EquationTextPane, otherwise ClassCastException is thrown.
     */
    public String getPlaceholder() {
        String repr = unscramble("");
        repr += unscramble("");
        repr += ((obnotia.math.equationeditor.editing.EquationTextPane)lowerPane).getFormulaText();
        repr += unscramble("");
        repr += unscramble("");
        repr += ((obnotia.math.equationeditor.editing.EquationTextPane)upperPane).getFormulaText();
        repr += unscramble("");
        repr += ((obnotia.math.equationeditor.editing.EquationTextPane)mainPane).getFormulaText();
        repr += unscramble("");
        
        return repr;
    }
    
    /**
     * Every editor is accepted and apply makes no change, so this box's handling runs through
     * replace.
     */
    public boolean accepts(obnotia.math.equationeditor.EquationEditorPane editor){
        return true;
    }
    
    public void apply(obnotia.math.equationeditor.EquationEditorPane editor){
    }
    
    
    /**
     * The first match moves the editor into the main pane and the second into the upper pane. If
     * neither matches and the editor is already in the main pane, the editor is asked to select
     * this box. A null ch throws NullPointerException.
     */
    public void replace(obnotia.math.equationeditor.EquationEditorPane editor, String ch){
	if (ch.equals(unscramble(""))) {
	    editor.editorPane = mainPane;
	} else if (ch.equals(unscramble("")))
	    editor.editorPane = upperPane;
        else if (editor.editorPane == mainPane)
	    editor.selectEditorFor(this);
    }
    
    
    
    /**
     * Example: main pane at y=8 in this box, baseline offset 3 and ascent 13 give a baseline of
     * 24; with a preferred height of 32 the result is 0.75. The cast on the root view's first
     * child must succeed for this to run.
     */
    public float getAlignmentY(){
        
        float baseline;
        int cap;
        
        int lw =    headerLabel.getPreferredSize().height;
        int mw =    mainPane.getPreferredSize().height;
        int uw =    upperPane.getPreferredSize().height;
        int vw =    lowerPane.getPreferredSize().height;
        
        float alignment;
        // Ascent comes from the toolkit's metrics for the main pane's current font, so the result
        // follows any font change on that pane.
        cap = (Toolkit.getDefaultToolkit().getFontMetrics(mainPane.getFont())).getAscent();
        
        EditorBoxView ebv = (EditorBoxView)(mainPane.getUI().getRootView(mainPane).getView(0));
        
        float baseLineOffset = ebv.getBaselineOffset();
        
        // align on the text baseline of the main pane
        baseline = SwingUtilities.convertPoint(mainPane,0,0,this).y+baseLineOffset+cap;
        alignment = baseline / getPreferredSize().height ;
        
        return alignment;
    }
    
    
    /**
     * The int font size widens to float. A 16 pt main font gives 12 pt upper and lower panes, and
     * sizes of 4 pt or less become zero or negative.
     */
    public void afterAddNotify() {
        
        float fontSize = mainPane.getFont().getSize();
        fontSize -= 4;
        upperPane.setFont(mainPane.getFont().deriveFont(fontSize));
        lowerPane.setFont(mainPane.getFont().deriveFont(fontSize));
    }
    
    
    // decodes an obfuscated string constant
    private static String unscramble(final String s) {
        // An empty string comes back as is, skipping the loop.
        if (s.isEmpty()) return s;
        
        char[] buf = s.toCharArray();
        
        int len = buf.length;
        // Each char is XORed with fu at index i modulo five, so the key repeats every five chars.
        for (int i=0; i<len; i++)
            buf[i] ^= fu[i % fu.length];
        
        return new String(buf);
    }
    
    
    /**
     * The length of this key, five entries, is the period of the repeating XOR.
     */
    private static final int[] fu = new int[] {96,112,52,118,86};
}
