package obnotia.math.equationeditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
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
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import obnotia.math.equationeditor.dialog.ValueDialog;
import obnotia.math.equationeditor.elements.matrix.EquationPanel;
import obnotia.math.equationeditor.view.EditorView;

public class EquationEditorPane extends JRootPane
        implements FocusListener, ActionListener, MouseListener {

    public static SymbolTable sharedState = new SymbolTable();
    static String cachedText = null;
    JPopupMenu contextMenu;
    JPopupMenu accentMenu;
    JPopupMenu fontMenu;
    JPopupMenu colorMenuPopup;
    JPopupMenu cellPopup;
    JPopupMenu editMenuPopup;
    JPopupMenu accentsMenu;
    JPopupMenu operatorPopupMenu;
    JPopupMenu arrowMenu;
    JPopupMenu accentPopupMenu;
    JPopupMenu fencesMenuPopup;
    JPopupMenu accentsMenuPopup;
    JPopupMenu clearPopupMenu;
    boolean dirty = false;
    private Clipboard clipboard;
    JFileChooser fileChooser;
    EquationPanel currentBox;
    public JTextPane editorPane;
    Stack undoStack = new Stack<>();
    private JPopupMenu contextMenu2;
    private JScrollPane editorScrollPane;
    private JToolBar toolBar;
    private JTextPane previewPane;
    private JScrollPane previewScrollPane;
    private JMenuBar menuBar;
    private EditorView editorView;
    private JSeparator separator;
    private JTabbedPane tabbedPane;
    LineBorder border = new LineBorder(Color.lightGray);

    int activeIndex = 0;
    ValueDialog editorModel;

    // Routes a menu or toolbar command to the matching insert action.
    public void actionPerformed(ActionEvent actionevent) {
        int flag = EquationEditorKit.flowControl;
        String s = actionevent.getActionCommand();
        hidePopupMenus();
        boolean matches = s.equals(decodeString(""));
        if (flag == 0) {
            if (matches) {
                insertBlockEditor();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertEditField();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertRoot();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertScript();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertFraction();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertMatrix();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertSymbol();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertFunctionComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertBracketComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                getDefaultComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertBlock();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertPairFraction();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertPairRoot();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertPairIntegral();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertPairSum();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertPairProduct();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertPairLimit();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertMatrixComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertSubscriptComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertSuperscriptComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertRootComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertFractionComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertIntegralComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertSumComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertProductComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertLimitComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertDerivativeComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertAccentComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertArrowComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertOverlineComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertUnderlineComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertFenceComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertBraceComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertTableComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertBinomialComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertMultiScriptComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertLabelComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertCaptionComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertCommentComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertNoteComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertHintComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertCellComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertRowComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertColumnComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertStackComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertPileComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertSliceComponent();
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                getComponentDisplay();
                if (flag == 0)
                    return;
            }
            matches = s.trim().startsWith("");
        }
        if (flag == 0) {
            if (matches) {
                matches = s.trim().endsWith("");
                if (flag == 0) {
                    if (matches) {
                        insertConvertedText(s.trim());
                        if (flag == 0)
                            return;
                    }
                    matches = s.equals(decodeString(""));
                }
            } else {
                matches = s.equals(decodeString(""));
            }
        }
        if (flag == 0) {
            if (matches) {
                insertGridComponent(1, 2);
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertGridComponent(2, 1);
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertGridComponent(2, 2);
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (flag == 0) {
            if (matches) {
                insertGridComponent(3, 3);
                if (flag == 0)
                    return;
            }
            matches = s.equals(decodeString(""));
        }
        if (matches) {
            int ai[] = requestGridSize();
            if (ai == null)
                return;
            insertGridComponent(ai[1], ai[0]);
        }
    }

    // Shows the size dialog, creating it on first use for the owning frame or dialog.
    public int[] requestGridSize() {
        int flag = EquationEditorKit.flowControl;
        ValueDialog dialog = editorModel;
        if (flag == 0) {
            if (dialog == null) {
                if (SwingUtilities.getWindowAncestor(this) instanceof Frame)
                    editorModel = new ValueDialog((Frame) SwingUtilities.getWindowAncestor(this), true);
                else
                    editorModel = new ValueDialog((Dialog) SwingUtilities.getWindowAncestor(this), true);
            }
            editorModel.setVisible(true);
            dialog = editorModel;
        }
        return dialog.getValues();
    }

    protected void hidePopupMenus() {
        contextMenu.setVisible(false);
        accentMenu.setVisible(false);
        fontMenu.setVisible(false);
        colorMenuPopup.setVisible(false);
        cellPopup.setVisible(false);
        editMenuPopup.setVisible(false);
        accentsMenu.setVisible(false);
        operatorPopupMenu.setVisible(false);
        arrowMenu.setVisible(false);
        accentPopupMenu.setVisible(false);
        fencesMenuPopup.setVisible(false);
        accentsMenuPopup.setVisible(false);
        clearPopupMenu.setVisible(false);
    }

    public void mouseClicked(MouseEvent mouseevent) {
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    public void mousePressed(MouseEvent mouseevent) {
        if (mouseevent.isPopupTrigger()) {
            contextMenu2.show((Component) mouseevent.getSource(), mouseevent.getX(), mouseevent.getY());
        }
    }

    static Hashtable registry = new Hashtable<>();
    static Class cachedClass;
}
