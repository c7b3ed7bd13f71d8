/*
 * Stacks a main pane above a side pane whose font is four points smaller, and sizes and aligns the
 * whole from both panes' preferred sizes. The constructor centres each pane in its own gap-free
 * flow panel, north and south, and gives each pane its own highlighter. afterAddNotify sets the
 * side font from the main pane's font. attachPane and addFocusListener both depend on
 * QuadEquationPane.instanceCount being zero or not. getPlaceholder joins the formula text of the
 * main pane, then the side pane, between two mapChars results.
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

/**
 * Panel holding a main pane and a side pane with a smaller font
 */
public class StackedFormulaPanel extends TextPaneEditor {
    
    /**
     * Creates a new instance of StackedFormulaPanel
     */
    public StackedFormulaPanel() {
        super();
        // This value is only a starting point, because getAlignmentY below computes the alignment
        // from the panes.
        setAlignmentY(0.6f);
        mainPane = new LimitPane(this);
        sidePane = new SubscriptPane(this);
        // BorderLayout with no gaps puts the two panes directly against each other, so the
        // preferred height is exactly the sum of their heights.
        setLayout(new BorderLayout(0, 0));
        JPanel subPanel1 = new JPanel(),
                subPanel2 = new JPanel();
        subPanel1.setOpaque(false);
        subPanel2.setOpaque(false);
        subPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        subPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        add(subPanel1, BorderLayout.NORTH);
        add(subPanel2, BorderLayout.SOUTH);
        subPanel1.add(mainPane, mapChars(""));
        subPanel2.add(sidePane, mapChars(""));
        mainPane.setOpaque(false);
        sidePane.setOpaque(false);
        LockableHighlighter h1 = new LockableHighlighter(),
                h2 = new LockableHighlighter();
        // With layered highlights off, each highlighter paints selections on its own pane without
        // layering them into the text views.
        h1.setDrawsLayeredHighlights(false);
        h2.setDrawsLayeredHighlights(false);
        mainPane.setHighlighter(h1);
        sidePane.setHighlighter(h2);
    }
    
    /**
     * Adds a listener analysing focus changes
     * @param l listener
     */
    @Override
    public void addFocusListener(FocusListener l){
        // When the count is zero, the listener is put on each pane that exists, so focus in either
        // pane is reported; otherwise only the main pane gets it.
        if(QuadEquationPane.instanceCount == 0){
            if(mainPane != null) mainPane.addFocusListener(l);
            if(sidePane != null) sidePane.addFocusListener(l);
        }else mainPane.addFocusListener(l);
    }
    
    /**
     * Returns a text entered inside a pane
     * @return equation representation
     */
    @Override
    public String getPlaceholder(){
        return mapChars("") + ((EquationTextPane)mainPane).getFormulaText()
                + ((EquationTextPane)sidePane).getFormulaText()
                + mapChars("");
    }
    
    @Override
    public Dimension getMaximumSize(){
        // Width may grow without bound, but height is capped at the sum of both panes so a layout
        // never stretches the stack vertically.
        return new Dimension(Integer.MAX_VALUE, mainPane.getPreferredSize().height + sidePane.getPreferredSize().height);
    }
    
    /**
     * Returns alignment y coordinate
     * @return e.g. 0.5f
     */
    @Override
    public float getAlignmentY(){
        int h1 = mainPane.getPreferredSize().height,
                h2 = sidePane.getPreferredSize().height;
        double ab = 0; // never read
        // The alignment is the main pane's first view's baseline offset plus the font ascent,
        // divided by the combined height of both panes.
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(mainPane.getFont());
        return (((EditorBoxView)mainPane.getUI().
                getRootView(mainPane).getView(0)).getBaselineOffset() + fm.getAscent()) / (h1 + h2);
    }
    
    @Override
    public Dimension getPreferredSize(){
        // Width is the wider of the two panes and height their sum: main 40x20 and side 30x14 give
        // 40x34.
        return new Dimension(mainPane.getPreferredSize().width
                > sidePane.getPreferredSize().width ? mainPane.getPreferredSize().width :
                    sidePane.getPreferredSize().width,
                    mainPane.getPreferredSize().height + sidePane.getPreferredSize().height);
    }

    @Override
    public void afterAddNotify(){
        Font font = mainPane.getFont();
        // For example, a 16-point main font gives the side pane a 12-point font.
        Font subFont = font.deriveFont((float)(font.getSize() - 4));
        sidePane.setFont(subFont);
    }
    
    /**
     * Places cursor after move in
     * @param host active editor
     */
    @Override
    public void attachPane(JTextPane host){
        if(QuadEquationPane.instanceCount == 0){
            // Entering from anything other than the main pane hands focus to the editor; coming
            // from the main pane puts a visible caret at the start of the side pane.
            if(host != mainPane) requestEditorFocus();
            else{
                ((EquationTextPane)sidePane).setCaretPosition(0);
                ((EquationTextPane)sidePane).getCaret().setVisible(true);
                sidePane.grabFocus();
            }
        }else{
            ((EquationTextPane)host).grabFocus();
            requestEditorFocus();
        }
    }
    
    /**
     * Decodes a string hidden by a character XOR
     * @param s string to decode
     * @return decoded value
     */
    private static String mapChars(String s){
        // Empty input comes back unchanged; any other input has each character XORed with one of
        // five keys chosen by its index mod 5.
        if (s.isEmpty()) return s;
        char[] c = s.toCharArray();
        int len = c.length;
        int i = 0;
        do{
            int key;
            switch(i % 5){
                case 0: key = 60; break;
                case 1: key = 77; break;
                case 2: key = 112; break;
                case 3: key = 90; break;
                default: key = 44; break;
            }
            c[i] ^= key;
            i++;
        }while(i < len);
        return new String(c);
    }
}
