package obnotia.math.equationeditor.matrix;

import java.awt.event.FocusListener;

import javax.swing.JTextPane;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.editing.EquationTextPane;

/**
 * Pane combining a read-only label with an editable formula
 */
public class FormulaPane extends ReadOnlyEquationPane {

    /**
     * Creates a new instance of FormulaPane
     */
    public FormulaPane() {
        super();
        middlePane.setEditable(true);
        lowerPane.setBorder(null);
        lowerPane.setEditable(false);
    }
    
    /**
     * Adds a listener analysing focus changes
     * @param l listener
     */
    @Override
    public void addFocusListener(FocusListener l){
        if(QuadEquationPane.instanceCount == 0){
            if(mainPane != null) mainPane.addFocusListener(l);
            if(sidePane != null) sidePane.addFocusListener(l);
            if(middlePane != null) middlePane.addFocusListener(l);
        }else mainPane.addFocusListener(l);
    }
    
    /**
     * Returns a text entered inside a pane
     * @return equation representation
     */
    @Override
    public String getPlaceholder(){
        return mapChars("") + ((EquationTextPane)mainPane).getFormulaText() +
                ((EquationTextPane)middlePane).getFormulaText() + mapChars("");
    }
    
    /**
     * Hands this pane over to the host editor
     * @param host editor taking over this pane
     * @param formula formula text, not used here
     */
    @Override
    public void replace(EquationEditorPane host, String formula){
        host.selectEditorFor(this);
    }
    
    /**
     * Hands this pane over to the host editor
     * @param host editor taking over this pane
     */
    @Override
    public void apply(EquationEditorPane host){
        host.selectEditorFor(this);
    }
    
    /**
     * Places cursor after move in
     * @param host active editor
     */
    @Override
    public void attachPane(JTextPane host){
        if(QuadEquationPane.instanceCount == 0){
            if(host != mainPane) requestEditorFocus();
            else{
                ((EquationTextPane)middlePane).setCaretPosition(0);
                ((EquationTextPane)middlePane).getCaret().setVisible(true);
                middlePane.grabFocus();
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
        if (s.isEmpty()) return s;
        char[] c = s.toCharArray();
        int len = c.length;
        int i = 0;
        do{
            int key;
            switch(i % 5){
                case 0: key = 108; break;
                case 1: key = 81; break;
                case 2: key = 24; break;
                case 3: key = 93; break;
                default: key = 109; break;
            }
            c[i] ^= key;
            i++;
        }while(i < len);
        return new String(c);
    }
}
