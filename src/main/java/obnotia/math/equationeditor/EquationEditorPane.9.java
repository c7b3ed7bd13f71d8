package obnotia.math.equationeditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Stack;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.matrix.EquationPanel;

public class EquationEditorPane extends JRootPane implements FocusListener, ActionListener, MouseListener{


    public static SymbolTable converter = new SymbolTable();
    static String cachedText = null;
    
    JPopupMenu cellPopup, editMenuPopup, accentsMenu, contextMenu, accentPopupMenu, arrowMenu, accentMenu,
            fencesMenuPopup, accentsMenuPopup, fontMenu, colorMenuPopup, alignMenuPopup, clearPopupMenu; 
    boolean dirty = false;

    private Clipboard clipboard;
    JFileChooser fileChooser;
    EquationPanel currentBox;
    public JTextPane editorPane;
    Stack undoStack = new Stack();
  
  private JPopupMenu contextMenu2;
private JScrollPane scrollPane;
private JToolBar toolBar;
private JTextPane previewPane;
private JScrollPane previewScroll;
private JMenuBar menuBar;
private EquationTextPane defaultPane;
private JSeparator separator;
private JTabbedPane tabbedPane;

 

    public void mouseReleased(MouseEvent evt)
    {
        // On some platforms the popup trigger comes on release rather than press. No menu is shown
        // while the pane is disabled.
        if(evt.isPopupTrigger() && isEnabled())
            contextMenu2.show((Component)evt.getSource(), evt.getX(), evt.getY());
    }

    void layoutContainer(Container content)
    {
    }
    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so callers need no try
     * block.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    // XORs each character with a repeating five-value key; always processes index 0
    private static String decodeString(String s)
    {
        if (s.isEmpty()) return s;
        char ac[] = s.toCharArray();
        boolean flag = ac.length > 1;
        int i;
        // The flag is what ends the loop. A one-character string starts with it false, is handled
        // once at index 0, and then stops, because the flag is set inside the body.
        for(i = 0; !flag || i < ac.length; i++)
        {
            int j = 0;
            // The key repeats every five positions. For example, index 7 gives 7 % 5 = 2 and so
            // uses 105.
            switch(i % 5)
            {
            case 0:
                j = 100;
                break;

            case 1:
                j = 49;
                break;

            case 2:
                j = 105;
                break;

            case 3:
                j = 51;
                break;

            default:
                j = 114;
                break;
            }
            // XOR with the same key is its own inverse, so running this routine twice on a string
            // returns the input.
            ac[i] = (char)(ac[i] ^ j);
            flag |= true;
        }

        return new String(ac);
    }

}
