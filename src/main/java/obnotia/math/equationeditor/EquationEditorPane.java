package obnotia.math.equationeditor;
import java.awt.Color;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;

import obnotia.math.equationeditor.dialog.ValueDialog;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.MarkupDocument;
import obnotia.math.equationeditor.matrix.EquationPanel;

public class EquationEditorPane extends JRootPane implements FocusListener, ActionListener, MouseListener{
    public static SymbolTable sharedState = new SymbolTable();
    static String sessionKey = null;
    JPopupMenu cellPopup;
    JPopupMenu symbolPopup;
    JPopupMenu accentsPopup;
    JPopupMenu operatorsPopup;
    JPopupMenu arrowsPopup;
    JPopupMenu fencesPopup;
    JPopupMenu greekPopup;
    JPopupMenu relationsPopup;
    JPopupMenu logicPopup;
    JPopupMenu trigPopup;
    JPopupMenu calcPopup;
    JPopupMenu matricesPopup;
    JPopupMenu layoutsPopup;
    JPopupMenu theoryPopup;
boolean dirty = false;
private Clipboard clipboard;
JFileChooser fileChooser;
EquationPanel currentBox;
public JTextPane editorPane;
Stack undoStack = new Stack<>();
    private JMenuItem CutMenuItem;
private JMenu FileMenu;
private JPopupMenu contextMenu2;
    private JButton trigButton;
    private JButton fencesButton;
private JScrollPane scrollPane;
private JMenuItem pastePopupMenuItem;
private JButton copyButton;
private JToolBar toolBar;
private JButton theoryButton;
    private JButton logicSymbolsButton;
    private JMenu EditMenu;
private JButton layoutsButton;
private JButton cutButton;
    private JButton accentsButton;
private JButton openFileButton;
private JTextPane previewPane;
private JScrollPane previewScroll;
    private JButton arrowsButton;
    private JMenuBar menuBar;
private EquationTextPane defaultPane;
    private JButton greekSymbolsButton;
    private JMenuItem PasteMenuItem;
    private JButton calcButton;
private JButton pasteButton;
    private JButton matricesButton;
private JButton undoButton;
    private JSeparator separator;
private JMenuItem copyPopupMenuItem;
    private JButton relationSymbolsButton;
    private JMenuItem CopyMenuItem;
private JMenuItem OpenFileMenuItem;
private JMenuItem ExitMenuItem;
private JButton printButton;
private JTabbedPane tabbedPane;
private JMenuItem cutPopupMenuItem;
private JMenuItem NewFileMenuItem;
private JMenuItem SaveFileMenuItem;
    private JButton operatorsButton;
private JButton redoButton;
private JButton saveFileButton;
    private JButton clearAllButton;
private JMenuItem undoPopupMenuItem = new JMenuItem();
private JMenuItem redoPopupMenuItem = new JMenuItem();
    LineBorder border = new LineBorder(Color.lightGray);
int activeIndex = 0;
public ValueDialog dialog;
   static Hashtable actions = new Hashtable<>();
   static Class cachedClass;
/**
 * Constructor for EquationEditorPane.
 */
public EquationEditorPane(){
    super();
    int controlFlag = EquationEditorKit.controlFlag;
    loadSystemProperty();
    initComponents();
    fillSymbolTable();
    initActions();
    setToolBarFocusable(false);
    SaveFileMenuItem.addActionListener(new ActionRelay01(this));
    undoButton.setAction(defaultPane.caretHandler);
    redoButton.setAction(defaultPane.mouseHandler);
    undoButton.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    undoButton.setToolTipText(decode(""));
    redoButton.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    redoButton.setToolTipText(decode(""));
    undoButton.setText("");
    redoButton.setText("");
    undoPopupMenuItem.setAction(defaultPane.caretHandler);
    undoPopupMenuItem.setText(decode(""));
    undoPopupMenuItem.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    contextMenu2.add(undoPopupMenuItem);
    redoPopupMenuItem.setAction(defaultPane.mouseHandler);
    redoPopupMenuItem.setText(decode(""));
    redoPopupMenuItem.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    contextMenu2.add(redoPopupMenuItem);
    contextMenu2.add(separator);
    buildMenus();
    scrollPane.getViewport().setBackground(Color.white);
    editorPane = defaultPane;
    defaultPane.addFocusListener(this);
    defaultPane.addMouseListener(this);
    defaultPane.setEditorKit(new EquationEditorKit(0));
    LockableHighlighter highlighter = new LockableHighlighter();
    highlighter.setDrawsLayeredHighlights(false);
    defaultPane.setHighlighter(highlighter);
    defaultPane.setMargin(new Insets(10, 5, 5, 5));
    if (controlFlag == 0) {
    if (!sessionKey.startsWith(decode(""))) {
    copyButton.setFocusable(false);
    pasteButton.setFocusable(false);
    undoButton.setFocusable(false);
    redoButton.setFocusable(false);
    }
    previewPane.setDocument(new MarkupDocument());
    }
    if (EquationTextPane.controlFlag != 0) {
        controlFlag++;
        EquationEditorKit.controlFlag = controlFlag;
    }
}

public void loadSystemProperty() {
    try {
    sessionKey = System.getProperty(decode(""));
    } catch (Throwable t) {
        // the property may be unreadable, e.g. under a security manager
    }
}
protected void buildMenus() {
    JMenu symbolMenu1 = createMenu(decode(""), decode(""));
    JMenu symbolMenu2 = createMenu(decode(""), decode(""));
    JMenu scriptMenu = createMenu(decode(""), decode(""));
    JMenu deltaMenu = createMenu(decode(""), decode(""));
    JMenu boxMenu = createMenu(decode(""), decode(""));
    JMenu basicMenu = createMenu(decode(""), decode(""));
    JMenu sumMenu = createMenu(decode(""), decode(""));
    JMenu setMenu = createMenu(decode(""), decode(""));
    JMenu arrowMenu1 = createMenu(decode(""), decode(""));
    JMenu accentMenu1 = createMenu(decode(""), decode(""));
    JMenu bracketMenu = createMenu(decode(""), decode(""));
    
    symbolMenu1.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    symbolMenu2.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    scriptMenu.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    deltaMenu.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    boxMenu.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    bracketMenu.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    basicMenu.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    sumMenu.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    setMenu.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    arrowMenu1.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    accentMenu1.setIcon(new ImageIcon(getClass().getResource(decode(""))));
    
    contextMenu2.add(symbolMenu1);
    contextMenu2.add(symbolMenu2);
    contextMenu2.add(scriptMenu);
    contextMenu2.add(deltaMenu);
    contextMenu2.add(boxMenu);
    contextMenu2.add(bracketMenu);
    contextMenu2.add(basicMenu);
    contextMenu2.add(sumMenu);
    contextMenu2.add(setMenu);
    contextMenu2.add(arrowMenu1);
    contextMenu2.add(accentMenu1);
}
}
