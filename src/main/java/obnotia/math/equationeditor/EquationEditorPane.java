/*
 * Builds a Swing formula editor whose formulas are text panes nested inside text panes. Toolbar
 * palettes, right-click submenus and dialogs hold buttons or items that carry an action command,
 * either looked up in the static registry or a raw symbol token, and actionPerformed maps each
 * command to one insert method. The field editorPane is the state they share: focus changes, every
 * insert method, closeNestedBox and the select methods move it, and copy, cut, paste, typing and
 * loading all act on it. The constructor must fill registry before the popups are built. Switching
 * between the editor tab and the preview tab converts between the component tree and serialized
 * text through TextExtractor and DocumentLoader.
 */
package obnotia.math.equationeditor;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.View;

import obnotia.math.equationeditor.bars.AbsoluteValuePane;
import obnotia.math.equationeditor.bars.CountingDelimiterPane;
import obnotia.math.equationeditor.bars.NormBarPane;
import obnotia.math.equationeditor.bars.RoundBracketPane;
import obnotia.math.equationeditor.bars.SecondaryDelimiterPane;
import obnotia.math.equationeditor.bars.SquareBracketPane;
import obnotia.math.equationeditor.bars.TertiaryDelimiterPane;
import obnotia.math.equationeditor.boxlayout.EmptyFractionBox;
import obnotia.math.equationeditor.boxlayout.FourPartBox;
import obnotia.math.equationeditor.boxlayout.FractionBox;
import obnotia.math.equationeditor.boxlayout.LabeledBox;
import obnotia.math.equationeditor.boxlayout.LabeledEquation;
import obnotia.math.equationeditor.boxlayout.LabeledInputBox;
import obnotia.math.equationeditor.boxlayout.LockedFractionBox;
import obnotia.math.equationeditor.boxlayout.ReadOnlyUpperLowerBox;
import obnotia.math.equationeditor.boxlayout.ReversedUpperLowerBox;
import obnotia.math.equationeditor.boxlayout.UpperLowerBox;
import obnotia.math.equationeditor.components.boxes.CommentBox;
import obnotia.math.equationeditor.components.boxes.StackBox;
import obnotia.math.equationeditor.components.decorations.AccentComponent;
import obnotia.math.equationeditor.components.decorations.ArrowComponent;
import obnotia.math.equationeditor.components.decorations.BinomialComponent;
import obnotia.math.equationeditor.components.decorations.BraceComponent;
import obnotia.math.equationeditor.components.decorations.FenceComponent;
import obnotia.math.equationeditor.components.decorations.MultiScriptComponent;
import obnotia.math.equationeditor.components.decorations.OverlinePane;
import obnotia.math.equationeditor.components.decorations.TableComponent;
import obnotia.math.equationeditor.components.decorations.UnderlineComponent;
import obnotia.math.equationeditor.components.operators.DerivativeComponent;
import obnotia.math.equationeditor.components.operators.FractionComponent;
import obnotia.math.equationeditor.components.operators.IntegralComponent;
import obnotia.math.equationeditor.components.operators.LimitComponent;
import obnotia.math.equationeditor.components.operators.MatrixComponent;
import obnotia.math.equationeditor.components.operators.ProductComponent;
import obnotia.math.equationeditor.components.operators.RootComponent;
import obnotia.math.equationeditor.components.operators.SubscriptComponent;
import obnotia.math.equationeditor.components.operators.SumComponent;
import obnotia.math.equationeditor.components.operators.SuperscriptComponent;
import obnotia.math.equationeditor.components.panes.LimitPanel;
import obnotia.math.equationeditor.components.panes.ProductPanel;
import obnotia.math.equationeditor.dialog.ValueDialog;
import obnotia.math.equationeditor.editing.EditablePanel;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.MarkupDocument;
import obnotia.math.equationeditor.mathml.DocumentLoader;
import obnotia.math.equationeditor.matrix.EquationPanel;
import obnotia.math.equationeditor.matrix.FormulaPane;
import obnotia.math.equationeditor.matrix.FractionPanel;
import obnotia.math.equationeditor.matrix.MatrixPanel;
import obnotia.math.equationeditor.matrix.ReadOnlyEquationPane;
import obnotia.math.equationeditor.matrix.ScriptedTextPane;
import obnotia.math.equationeditor.matrix.StackedEquationPane;
import obnotia.math.equationeditor.matrix.StackedFormulaPanel;
import obnotia.math.equationeditor.text.TextExtractor;
import obnotia.math.equationeditor.views.NestedTextPane;

/**
 * Swing root pane that hosts the equation editor: menu bar, toolbar and the tabbed
 * editing and text views.
 * Root pane that builds a nested equation from Swing text panes. It registers itself as the focus
 * and mouse listener on every component it inserts, so one handler serves the whole tree.
 */
// Handlers for its popup menus and toolbar buttons, the clipboard and file actions, and the
// insertion of formula components.
public class EquationEditorPane extends JRootPane implements FocusListener, ActionListener, MouseListener{
  /**
   * Shared by all editor instances.
   */
    public static SymbolTable sharedState = new SymbolTable();
    /**
     * Holds a system property read by loadSystemProperty during construction. Because the field is
     * static, the last instance constructed sets it for every instance. It stays null when the
     * property is absent or could not be read, and each use checks for null before testing its
     * prefix. That prefix test switches buttons to flat styling and switches loadImage to
     * URL-based loading.
     */
    static String sessionKey = null;
    /**
     * Palette popups, all built by createPopupMenus and all closed together by hidePopupMenus. The
     * buttons that open them do not follow these names: for example, the Greek symbols button
     * shows colorMenuPopup and the matrices button shows clearPopupMenu, so go by the show methods
     * below.
     */
    JPopupMenu cellPopup;
    JPopupMenu editMenuPopup;
    JPopupMenu accentsMenu;
    JPopupMenu operatorPopupMenu;
    JPopupMenu contextMenu;
    JPopupMenu accentPopupMenu;
    JPopupMenu arrowMenu;
    JPopupMenu accentMenu;
    JPopupMenu fencesMenuPopup;
    JPopupMenu accentsMenuPopup;
    JPopupMenu fontMenu;
    JPopupMenu colorMenuPopup;
    JPopupMenu alignMenuPopup;
    JPopupMenu clearPopupMenu;
    // set while a snapshot is being painted
boolean dirty = false;
/**
 * Private fallback clipboard. getClipboard creates it only when the security manager denies access
 * to the system clipboard, and then reuses it, so copy and paste work only inside this instance.
 */
private Clipboard clipboard;
/**
 * Created on first use by either openFile or saveFile and then shared. Because a JFileChooser
 * keeps its current directory between dialogs, opening and saving both start where the user last
 * was.
 */
JFileChooser fileChooser;
/**
 * The panel most recently popped from undoStack by closeNestedBox; that is the only place that
 * writes it.
 */
EquationPanel currentBox;
/**
 * Pane that receives inserts, typing, copy, cut and paste. It starts as defaultPane and moves in
 * focusGained, in every insert method, in closeNestedBox and in the select methods. getCurrentPane
 * returns it, while getEditorPane returns defaultPane whatever is current.
 */
public JTextPane editorPane;
/**
 * Raw stack filled only by insertNestedBox and emptied one entry at a time by closeNestedBox.
 * closeNestedBox casts what it pops to EquationPanel, so nothing else may be pushed here.
 */
Stack undoStack = new Stack<>();
    private JMenuItem CutMenuItem;
private JMenu FileMenu;
/**
 * Context menu shown by mousePressed and mouseReleased on any component that registered this pane
 * as its mouse listener. From the top it holds copy, cut, paste, undo, redo, a separator and then
 * the submenus added by buildMenus.
 */
private JPopupMenu rightClickMenu;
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
/**
 * Top-level editor, created in initComponents as a ViewTextExtractor and placed in the first tab.
 * getSerializedContent always serializes from here, and setContent and newDocument clear it and
 * make it current again.
 */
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
/**
 * Created when the field is initialized so the constructor can configure undo and redo after
 * initComponents has built the rest of the right-click menu.
 */
private JMenuItem undoPopupMenuItem = new JMenuItem();
private JMenuItem redoPopupMenuItem = new JMenuItem();
    LineBorder border = new LineBorder(Color.lightGray);
    // Offsets the position of each newly created dialog
int activeIndex = 0;
/**
 * Size dialog that requestGridSize creates on first use and reuses on later requests.
 */
ValueDialog editorModel;
   /**
    * Static map from a palette item token to the action command its button or menu item sends;
    * actionPerformed compares commands against the same decoded names. fillRegistry runs once per
    * construction, and because keys are deterministic it overwrites existing pairs instead of
    * adding more.
    */
   static Hashtable registry = new Hashtable<>();
    // flavor class looked up on the first paste
   static Class cachedClass;
/**
 * Constructor for EquationEditorPane.
 */
public EquationEditorPane(){
    // Steps run in a fixed order: read the property, build widgets, fill the registry, build
    // popups, then configure undo, redo and defaultPane. Later steps read fields and static state
    // set by earlier ones.
    super();
    // Read before fillRegistry can change bindingCount. The check at the end writes an incremented
    // copy back, so a nonzero value here means an earlier construction already raised it.
    int controlFlag = EquationEditorKit.controlFlag;
    // Must run before initComponents, createPopupMenus and buildMenus, because createMenu,
    // createDialog and loadImage read sessionKey while they build each item.
    loadSystemProperty();
    initComponents();
    // Registry lookups happen when a palette button is built, since each non-symbol button gets
    // registry.get(item) as its command then. Filling the registry after createPopupMenus would
    // leave those buttons without their commands.
    fillRegistry();
    createPopupMenus();
    // Runs after initComponents has filled the toolbar. Only JButtons become non-focusable, so
    // clicking one leaves keyboard focus in the pane being edited.
    setToolBarFocusable(false);
    // This is the only listener on the save menu item; initComponents gives every other item its
    // listener itself.
    SaveFileMenuItem.addActionListener(new SaveFileMenuItemListener(this));
    // setAction copies the Action's name, icon and tooltip onto the button and adds the Action as
    // a listener, so the icon, tooltip and text are set again below. Calling setAction after them
    // would overwrite them. Both Actions belong to defaultPane, whichever pane is current.
    undoButton.setAction(defaultPane.caretHandler);
    redoButton.setAction(defaultPane.mouseHandler);
    // getResource returns null for a missing resource, and an ImageIcon cannot be built from a
    // null URL. Each icon resource named here must therefore exist, or construction fails.
    undoButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    undoButton.setToolTipText(decodeString(""));
    redoButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    redoButton.setToolTipText(decodeString(""));
    // Empty text leaves only the icons, discarding any name the Actions supplied.
    undoButton.setText("");
    redoButton.setText("");
    // The popup items use the same two Actions as the toolbar buttons, so undo and redo run the
    // same code from either place.
    undoPopupMenuItem.setAction(defaultPane.caretHandler);
    undoPopupMenuItem.setText(decodeString(""));
    undoPopupMenuItem.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    // Appended after the copy, cut and paste items and the separator that initComponents already
    // added.
    rightClickMenu.add(undoPopupMenuItem);
    redoPopupMenuItem.setAction(defaultPane.mouseHandler);
    redoPopupMenuItem.setText(decodeString(""));
    redoPopupMenuItem.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    rightClickMenu.add(redoPopupMenuItem);
    // The separator already sits in rightClickMenu from initComponents. A component can have only
    // one parent, so this call moves it to sit after redo and before the submenus buildMenus adds
    // next.
    rightClickMenu.add(separator);
    // Runs after undo and redo have been added, so its eleven submenus come last in the
    // right-click menu.
    buildMenus();
    scrollPane.getViewport().setBackground(Color.white);
    // Makes the top-level pane the insertion target. This has to wait until initComponents has
    // created defaultPane.
    editorPane = defaultPane;
    // With this pane as focus listener, clicking back into the top level makes it the insertion
    // target again; the insert methods register each nested component the same way.
    defaultPane.addFocusListener(this);
    defaultPane.addMouseListener(this);
    // setEditorKit installs a fresh document created by the kit, so anything in the pane before
    // this line is dropped. It must come before any content is loaded.
    defaultPane.setEditorKit(new EquationEditorKit(0));
    // Layered highlights are turned off, so selections are painted by the highlighter itself
    // rather than inside each View.
    LockableHighlighter highlighter = new LockableHighlighter();
    highlighter.setDrawsLayeredHighlights(false);
    defaultPane.setHighlighter(highlighter);
    // Insets run top, left, bottom, right. getPreferredHeight adds the top 10 and bottom 5, so 15
    // pixels on top of the view span.
    defaultPane.setMargin(new Insets(10, 5, 5, 5));
    // Runs only while EquationEditorKit.controlFlag was 0 on entry. Example with countingFlag
    // nonzero: the first construction raises bindingCount from 0 to 1 in fillRegistry, still reads
    // controlFlag 0, gives previewPane a MarkupDocument and stores controlFlag 1. The next
    // construction reads 1 and skips this block.
    if (controlFlag == 0) {
    // Applies only when a property value was read and lacks the marker prefix.
    // setToolBarFocusable(false) has already made these four buttons non-focusable, so the state
    // does not change.
    if (sessionKey != null && !sessionKey.startsWith(decodeString(""))) {
    copyButton.setFocusable(false);
    pasteButton.setFocusable(false);
    undoButton.setFocusable(false);
    redoButton.setFocusable(false);
    }
    // The preview tab gets a MarkupDocument; onTabChanged later fills it with setText from the
    // serialized tree.
    previewPane.setDocument(new MarkupDocument());
    }
    // bindingCount may have been raised by fillRegistry earlier in this same construction, and
    // then this construction stores the raised controlFlag.
    if (EquationTextPane.bindingCount != 0) {
        controlFlag++;
        EquationEditorKit.controlFlag = controlFlag;
    }
}

public void loadSystemProperty() {
    try {
    // A Throwable leaves sessionKey as it was: null for the first instance, or the value an
    // earlier instance read, since the field is static.
    sessionKey = System.getProperty(decodeString(""));
    } catch (Throwable t) {
        // the property may be unreadable, e.g. under a security manager
    }
}
/**
 * Builds eleven submenus with createMenu. Their items send commands to actionPerformed like every
 * palette button, and each submenu gets an icon before going into rightClickMenu.
 */
protected void buildMenus() {
    JMenu symbolMenu1 = createMenu(decodeString(""), decodeString(""));
    JMenu symbolMenu2 = createMenu(decodeString(""), decodeString(""));
    JMenu scriptMenu = createMenu(decodeString(""), decodeString(""));
    JMenu deltaMenu = createMenu(decodeString(""), decodeString(""));
    JMenu boxMenu = createMenu(decodeString(""), decodeString(""));
    JMenu basicMenu = createMenu(decodeString(""), decodeString(""));
    JMenu sumMenu = createMenu(decodeString(""), decodeString(""));
    JMenu setMenu = createMenu(decodeString(""), decodeString(""));
    JMenu arrowSubmenu = createMenu(decodeString(""), decodeString(""));
    JMenu accentSubmenu = createMenu(decodeString(""), decodeString(""));
    JMenu bracketMenu = createMenu(decodeString(""), decodeString(""));
    
    symbolMenu1.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    symbolMenu2.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    scriptMenu.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    deltaMenu.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    boxMenu.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    bracketMenu.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    basicMenu.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    sumMenu.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    setMenu.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    arrowSubmenu.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    accentSubmenu.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
    
    // The add order is not the creation order: bracketMenu sits between boxMenu and basicMenu in
    // the right-click menu.
    rightClickMenu.add(symbolMenu1);
    rightClickMenu.add(symbolMenu2);
    rightClickMenu.add(scriptMenu);
    rightClickMenu.add(deltaMenu);
    rightClickMenu.add(boxMenu);
    rightClickMenu.add(bracketMenu);
    rightClickMenu.add(basicMenu);
    rightClickMenu.add(sumMenu);
    rightClickMenu.add(setMenu);
    rightClickMenu.add(arrowSubmenu);
    rightClickMenu.add(accentSubmenu);
}

  /**
   * Builds eleven non-modal palette windows and shows them all. Each createDialog call raises
   * activeIndex by two, so the windows step down and to the left. They are shown in a different
   * order from creation: lastDialog is shown sixth. The pane must already sit in a Frame.
   */
  protected void showDialogs() {
    // create dialogs from strings
    JDialog row = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog column = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog subSuper = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog fractionRow = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog indexSubSuper = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog exponent = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog subSuperscript = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog square = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog dialog = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog component = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog lastDialog = createDialog(
        decodeString(""),
        decodeString(""));
    // show is the older equivalent of setVisible(true). The dialogs are non-modal, so each call
    // returns at once and the next window opens.
    row.show();
    column.show();
    subSuper.show();
    fractionRow.show();
    indexSubSuper.show();
    lastDialog.show();
    exponent.show();
    subSuperscript.show();
    square.show();
    dialog.show();
    component.show();
  }

  /**
   * Builds the thirteen palette popups from a caption and an item list each. It needs registry
   * filled first, and it must run before any hover, click or hidePopupMenus call, all of which use
   * these fields.
   */
  protected void createPopupMenus() {
    // create popups from strings
    cellPopup = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    operatorPopupMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    editMenuPopup = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    arrowMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    fontMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    accentsMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    fencesMenuPopup = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    contextMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    accentPopupMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    accentMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    accentsMenuPopup = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    colorMenuPopup = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    clearPopupMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
  }

	protected void fillRegistry()
	{
		// Read once on entry. A nonzero value makes this method raise
		// EquationTextPane.bindingCount at the end, and the constructor checks that counter right
		// after.
		int countingFlag = EquationEditorKit.countingFlag;
		// Keys are item tokens as they appear in the palette item lists, and values are the
		// commands actionPerformed compares against. A token with no entry here gets a null
		// command when its button is built.
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""), decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		registry.put(decodeString(""),
				decodeString(""));
		// Raises the counter by one per call while countingFlag is nonzero, so every construction
		// adds one in that case.
		if (countingFlag != 0){obnotia.math.equationeditor.editing.EquationTextPane.bindingCount++;}
	}
	
	/**
	 * Swaps in the platform look and feel and reapplies UI delegates to this pane and its
	 * children.
	 */
	protected void applySystemLookAndFeel(){
		try {
			// Exceptions from either call are swallowed. If setLookAndFeel fails, the current look
			// and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			// Reaches only components currently in the tree. Popups that are not showing are
			// outside it and keep their old look until they are rebuilt.
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (Exception exc) {
		}
	}

    /**
     * Creates and wires the fixed widgets: copy, cut and paste in the right-click menu, the File
     * and Edit menus, one toolbar button per action or palette, and two bottom tabs, the editor
     * (defaultPane in scrollPane) and the preview (previewPane in previewScroll).
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        rightClickMenu = new javax.swing.JPopupMenu();
        copyPopupMenuItem = new javax.swing.JMenuItem();
        cutPopupMenuItem = new javax.swing.JMenuItem();
        pastePopupMenuItem = new javax.swing.JMenuItem();
        separator = new javax.swing.JSeparator();
        menuBar = new javax.swing.JMenuBar();
        FileMenu = new javax.swing.JMenu();
        NewFileMenuItem = new javax.swing.JMenuItem();
        OpenFileMenuItem = new javax.swing.JMenuItem();
        SaveFileMenuItem = new javax.swing.JMenuItem();
        ExitMenuItem = new javax.swing.JMenuItem();
        EditMenu = new javax.swing.JMenu();
        CopyMenuItem = new javax.swing.JMenuItem();
        CutMenuItem = new javax.swing.JMenuItem();
        PasteMenuItem = new javax.swing.JMenuItem();
        toolBar = new javax.swing.JToolBar();
        openFileButton = new javax.swing.JButton();
        saveFileButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        cutButton = new javax.swing.JButton();
        pasteButton = new javax.swing.JButton();
        undoButton = new javax.swing.JButton();
        redoButton = new javax.swing.JButton();
        layoutsButton = new javax.swing.JButton();
        fencesButton = new javax.swing.JButton();
        accentsButton = new javax.swing.JButton();
        trigButton = new javax.swing.JButton();
        calcButton = new javax.swing.JButton();
        greekSymbolsButton = new javax.swing.JButton();
        arrowsButton = new javax.swing.JButton();
        operatorsButton = new javax.swing.JButton();
        relationSymbolsButton = new javax.swing.JButton();
        theoryButton = new javax.swing.JButton();
        logicSymbolsButton = new javax.swing.JButton();
        matricesButton = new javax.swing.JButton();
        clearAllButton = new javax.swing.JButton();
        tabbedPane = new javax.swing.JTabbedPane();
        scrollPane = new javax.swing.JScrollPane();
        // The field is declared as EquationTextPane, but the object is a ViewTextExtractor.
        defaultPane = new obnotia.math.equationeditor.editing.ViewTextExtractor();
        previewScroll = new javax.swing.JScrollPane();
        previewPane = new javax.swing.JTextPane();
        copyPopupMenuItem.setText(decodeString(""));
        copyPopupMenuItem.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        copyPopupMenuItem.addActionListener(new CopyPopupMenuItemListener(this));
        rightClickMenu.add(copyPopupMenuItem);
        cutPopupMenuItem.setText(decodeString(""));
        cutPopupMenuItem.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        cutPopupMenuItem.addActionListener(new CutPopupMenuItemListener(this));
        rightClickMenu.add(cutPopupMenuItem);
        pastePopupMenuItem.setText(decodeString(""));
        pastePopupMenuItem.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        pastePopupMenuItem.addActionListener(new PastePopupMenuItemListener(this));
        rightClickMenu.add(pastePopupMenuItem);
        rightClickMenu.add(separator);
        FileMenu.setText(decodeString(""));
        NewFileMenuItem.setText(decodeString(""));
        NewFileMenuItem.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        NewFileMenuItem.addActionListener(new NewFileMenuItemListener(this));
        FileMenu.add(NewFileMenuItem);
        OpenFileMenuItem.setText(decodeString(""));
        OpenFileMenuItem.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        OpenFileMenuItem.addActionListener(new OpenFileMenuItemListener(this));
        FileMenu.add(OpenFileMenuItem);
        // No listener is attached here; the constructor adds SaveFileMenuItemListener after
        // initComponents returns.
        SaveFileMenuItem.setText(decodeString(""));
        SaveFileMenuItem.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        FileMenu.add(SaveFileMenuItem);
        ExitMenuItem.setText(decodeString(""));
        ExitMenuItem.addActionListener(new ExitMenuItemListener(this));
        FileMenu.add(ExitMenuItem);
        menuBar.add(FileMenu);
        EditMenu.setText(decodeString(""));
        EditMenu.addActionListener(new EditMenuListener(this));
        CopyMenuItem.setText(decodeString(""));
        CopyMenuItem.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        CopyMenuItem.addActionListener(new CopyMenuItemListener(this));
        EditMenu.add(CopyMenuItem);
        CutMenuItem.setText(decodeString(""));
        CutMenuItem.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        CutMenuItem.addActionListener(new CutMenuItemListener(this));
        EditMenu.add(CutMenuItem);
        PasteMenuItem.setText(decodeString(""));
        PasteMenuItem.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        PasteMenuItem.addActionListener(new PasteMenuItemListener(this));
        EditMenu.add(PasteMenuItem);
        menuBar.add(EditMenu);
        // The menu bar goes into this JRootPane's layered pane above the content, which
        // setMenuBarVisible can hide without changing the layout below.
        setJMenuBar(menuBar);
        openFileButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        openFileButton.setToolTipText(decodeString(""));
        openFileButton.addActionListener(new OpenFileButtonListener(this));
        openFileButton.addMouseListener(new OpenFileButtonHoverListener(this));
        toolBar.add(openFileButton);
        saveFileButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        saveFileButton.setToolTipText(decodeString(""));
        saveFileButton.addActionListener(new SaveFileButtonListener(this));
        saveFileButton.addMouseListener(new SaveFileButtonHoverListener(this));
        toolBar.add(saveFileButton);
        printButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        printButton.setToolTipText(decodeString(""));
        printButton.addActionListener(new PrintButtonListener(this));
        toolBar.add(printButton);
        copyButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        copyButton.setToolTipText(decodeString(""));
        copyButton.addActionListener(new CopyButtonListener(this));
        copyButton.addMouseListener(new CopyButtonHoverListener(this));
        toolBar.add(copyButton);
        cutButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        cutButton.setToolTipText(decodeString(""));
        cutButton.addActionListener(new CutButtonListener(this));
        toolBar.add(cutButton);
        pasteButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        pasteButton.setToolTipText(decodeString(""));
        pasteButton.addActionListener(new PasteButtonListener(this));
        pasteButton.addMouseListener(new PasteButtonHoverListener(this));
        toolBar.add(pasteButton);
        undoButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        undoButton.setToolTipText(decodeString(""));
        undoButton.addActionListener(new UndoButtonListener(this));
        undoButton.addMouseListener(new UndoButtonHoverListener(this));
        toolBar.add(undoButton);
        redoButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        redoButton.setToolTipText(decodeString(""));
        redoButton.addActionListener(new RedoButtonListener(this));
        redoButton.addMouseListener(new RedoButtonHoverListener(this));
        toolBar.add(redoButton);
        layoutsButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        // Palette buttons get empty tooltips, so only their icons identify them.
        layoutsButton.setToolTipText("");
        layoutsButton.addActionListener(new LayoutsButtonListener(this));
        layoutsButton.addMouseListener(new LayoutsButtonHoverListener(this));
        toolBar.add(layoutsButton);
        fencesButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        fencesButton.setToolTipText("");
        fencesButton.addActionListener(new FencesButtonListener(this));
        fencesButton.addMouseListener(new FencesButtonHoverListener(this));
        toolBar.add(fencesButton);
        accentsButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        accentsButton.setToolTipText("");
        accentsButton.addActionListener(new AccentsButtonListener(this));
        accentsButton.addMouseListener(new AccentsButtonHoverListener(this));
        toolBar.add(accentsButton);
        trigButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        trigButton.setToolTipText("");
        trigButton.addActionListener(new TrigButtonListener(this));
        trigButton.addMouseListener(new TrigButtonHoverListener(this));
        toolBar.add(trigButton);
        calcButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        calcButton.setToolTipText("");
        calcButton.addActionListener(new CalcButtonListener(this));
        calcButton.addMouseListener(new CalcButtonHoverListener(this));
        toolBar.add(calcButton);
        greekSymbolsButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        greekSymbolsButton.setToolTipText("");
        greekSymbolsButton.addActionListener(new GreekSymbolsButtonListener(this));
        greekSymbolsButton.addMouseListener(new GreekSymbolsButtonHoverListener(this));
        toolBar.add(greekSymbolsButton);
        arrowsButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        arrowsButton.setToolTipText("");
        arrowsButton.addActionListener(new ArrowsButtonListener(this));
        arrowsButton.addMouseListener(new ArrowsButtonHoverListener(this));
        toolBar.add(arrowsButton);
        operatorsButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        operatorsButton.setToolTipText("");
        // The operators button gets a hover listener but no action listener, so its palette opens
        // on mouse-enter only.
        operatorsButton.addMouseListener(new OperatorsButtonHoverListener(this));
        toolBar.add(operatorsButton);
        relationSymbolsButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        relationSymbolsButton.setToolTipText("");
        relationSymbolsButton.addActionListener(new RelationSymbolsButtonListener(this));
        relationSymbolsButton.addMouseListener(new RelationSymbolsButtonHoverListener(this));
        toolBar.add(relationSymbolsButton);
        theoryButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        theoryButton.setToolTipText("");
        theoryButton.addActionListener(new TheoryButtonListener(this));
        theoryButton.addMouseListener(new TheoryButtonHoverListener(this));
        toolBar.add(theoryButton);
        logicSymbolsButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        logicSymbolsButton.setToolTipText("");
        logicSymbolsButton.addActionListener(new LogicSymbolsButtonListener(this));
        logicSymbolsButton.addMouseListener(new LogicSymbolsButtonHoverListener(this));
        toolBar.add(logicSymbolsButton);
        matricesButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        matricesButton.setToolTipText("");
        matricesButton.addActionListener(new MatricesButtonListener(this));
        matricesButton.addMouseListener(new MatricesButtonHoverListener(this));
        toolBar.add(matricesButton);
        clearAllButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        clearAllButton.setToolTipText(decodeString(""));
        clearAllButton.addActionListener(new ClearAllButtonListener(this));
        clearAllButton.addMouseListener(new ClearAllButtonHoverListener(this));
        toolBar.add(clearAllButton);
        // Toolbar north, tabs in the center of the content pane; showEditorOnly later replaces the
        // tabs in that center slot.
        getContentPane().add(toolBar, BorderLayout.NORTH);
        // Tabs sit at the bottom. The editor is index 0 and the preview is index 1, and
        // onTabChanged relies on that index.
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        // Each tab switch converts content between the two tabs; see onTabChanged.
        tabbedPane.addChangeListener(new EditorChangeRelay(this));
        // A second mouse listener on defaultPane, next to this pane itself, which the constructor
        // adds.
        defaultPane.addMouseListener(new DefaultPaneHoverListener(this));
        scrollPane.setViewportView(defaultPane);
        tabbedPane.addTab(decodeString(""), scrollPane);
        previewScroll.setViewportView(previewPane);
        tabbedPane.addTab(decodeString(""), previewScroll);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void onEditMenuAction(ActionEvent e) {

    }

    /**
     * System.exit ends the whole JVM, including any application hosting this editor, not just this
     * pane.
     */
    private void exitApplication(ActionEvent e) {
        // close editor
        System.exit(0);
    }

    private void onLayoutsButtonMouseExited(MouseEvent e) {}


    private void onFencesButtonMouseExited(MouseEvent e) {}

    /**
     * Plain toolbar buttons close every palette on hover, so moving off a palette button onto one
     * of them dismisses its popup.
     */
    private void onOpenFileButtonMouseEntered(MouseEvent e) {
        hidePopupMenus();
    }

    private void onSaveFileButtonMouseEntered(MouseEvent e) {
        hidePopupMenus();
    }

    private void onPrintButtonAction(ActionEvent e) {
    }

    private void onUndoButtonAction(ActionEvent e) {
    }

    /**
     * Returns early while the button is disabled, which is the case whenever the preview tab is
     * selected.
     */
    private void showMatricesMenu(MouseEvent e) {
        // show previously created menu
        if (!matricesButton.isEnabled())
            return;
        // Placing the popup at x 0 and y equal to the source's height puts its top-left corner at
        // the button's bottom-left corner. For a 24-pixel-high button, the popup starts 24 pixels
        // below the button's top.
        clearPopupMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    /**
     * Click path for the matrices button. It opens the same clearPopupMenu at the same place as
     * hovering does.
     */
    private void showMatricesMenuFromAction(ActionEvent e) {
        if (!matricesButton.isEnabled())
            return;
        clearPopupMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void onTabChanged(ChangeEvent e) {
        // Index 0 is the editor tab. Returning to it enables the toolbar and rebuilds the editor
        // from the preview text through setContent, so text edits made in the preview are parsed
        // back into components and editorPane resets to defaultPane.
        if (tabbedPane.getSelectedIndex() == 0) {
            setToolBarEnabled(true);
            setContent(previewPane.getText());
        } else {
            // Leaving the editor writes the serialized tree into the preview, then disables the
            // toolbar so no palette inserts into the hidden editor.
            previewPane.setText(getSerializedContent());
            setToolBarEnabled(false);
        }
    }

    public void setToolBarFocusable(boolean b) {
        int no = toolBar.getComponentCount();

        for (int i = 0; i < no; i++) {

            Component cc = toolBar.getComponentAtIndex(i);
            // Only JButtons change. Separators and any other toolbar children keep their
            // focusability.
            if (cc instanceof JButton)
                toolBar.getComponentAtIndex(i).setFocusable(b);
        }

    }

    /**
     *
     * Disable / enable all toolbar components
     *
     * @param b
     */
    public void setToolBarEnabled(boolean b) {
        // Unlike setToolBarFocusable, this touches every toolbar child. The show methods test
        // isEnabled, so disabled buttons also stop opening their palettes on hover.
        int no = toolBar.getComponentCount();
        for (int i = 0; i < no; i++) {
            toolBar.getComponentAtIndex(i).setEnabled(b);
        }

    }

    public void reset() {
    }

    private void onRedoButtonAction(ActionEvent e) {
    }

    private void pasteHandler(ActionEvent e) {
        paste();
    }

    private void cutHandler(ActionEvent e) {
        cut();
    }

    private void copyHandler(ActionEvent e) {
        copy();
    }

    private void openFileHandler(ActionEvent e) {
        openFile(e);
    }

    private void onAccentsButtonAction(ActionEvent e) {
    }

    private void cutAction(ActionEvent e) {
        cut();
    }

    private void pasteAction(ActionEvent e) {
        paste();
    }

    private void onCutButtonAction(ActionEvent e) {
        cut();
    }

    private void copyAction(ActionEvent e) {
        copy();
    }

    /**
     * Opens colorMenuPopup for the Greek symbols button, with the same disabled check and
     * placement as showMatricesMenu.
     */
    private void showGreekMenu(MouseEvent e) {
        if (!greekSymbolsButton.isEnabled())
            return;

        colorMenuPopup.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    /**
     * The logic symbols button opens fontMenu.
     */
    private void showLogicMenu(MouseEvent e) {
        if (!logicSymbolsButton.isEnabled())
            return;

        fontMenu.show((Component) e.getSource(), 0, ((Component) e.getSource())
                .getHeight());
    }

    private void onTrigButtonAction(ActionEvent e) {
    }

    /**
     * The theory button opens accentsMenuPopup.
     */
    private void showTheoryMenu(MouseEvent e) {
        if (!theoryButton.isEnabled())
            return;

        accentsMenuPopup.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void onCalcButtonAction(ActionEvent e) {
    }

    /**
     * The relation symbols button opens fencesMenuPopup.
     */
    private void showRelationMenu(MouseEvent e) {
        if (!relationSymbolsButton.isEnabled())
            return;

        fencesMenuPopup.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    /**
     * The operators button opens accentMenu; with no action listener on that button, hovering is
     * the only way to reach it.
     */
    private void showOperatorsMenu(MouseEvent e) {
        if (!operatorsButton.isEnabled())
            return;

        accentMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    /**
     * The arrows button opens arrowMenu.
     */
    private void showArrowsMenu(MouseEvent e) {
        if (!arrowsButton.isEnabled())
            return;

        arrowMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void onGreekSymbolsButtonAction(ActionEvent e) {
    }

    private void onArrowsButtonAction(ActionEvent e) {
    }

    private void onAccentsButtonMouseExited(MouseEvent e) {
    }

    /**
     * The trig button opens operatorPopupMenu.
     */
    private void showTrigMenu(MouseEvent e) {
        if (!trigButton.isEnabled())
            return;

        operatorPopupMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void onRelationSymbolsButtonAction(ActionEvent e) {
    }

    private void onCopyButtonMouseEntered(MouseEvent e) {
        hidePopupMenus();
    }

    private void onPasteButtonMouseEntered(MouseEvent e) {
        hidePopupMenus();
    }

    private void onUndoButtonMouseEntered(MouseEvent e) {
        hidePopupMenus();
    }

    private void onPasteButtonAction(ActionEvent e) {
        paste();
    }

    private void onCopyButtonAction(ActionEvent e) {
        copy();
    }

    private void onRedoButtonMouseEntered(MouseEvent e) {
        hidePopupMenus();
    }

    private void onClearAllButtonMouseEntered(MouseEvent e) {
        hidePopupMenus();
    }

    private void onDefaultPaneMouseEntered(MouseEvent e) {
        hidePopupMenus();
    }

    private void onUndoButtonMouseExited(MouseEvent e) {
        hidePopupMenus();
    }

    private void onRedoButtonMouseExited(MouseEvent e) {
        hidePopupMenus();
    }

    private void onTrigButtonMouseExited(MouseEvent e) {
    }

    /**
     * The calc button opens contextMenu.
     */
    private void showCalcMenu(MouseEvent e) {
        if (!calcButton.isEnabled())
            return;

        contextMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void onTheoryButtonAction(ActionEvent e) {
    }

    private void onCalcButtonMouseExited(MouseEvent e) {
    }

    /**
     * The accents button opens accentsMenu.
     */
    private void showAccentsMenu(MouseEvent e) {
        if (!accentsButton.isEnabled())
            return;

        accentsMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void onOpenFileButtonMouseExited(MouseEvent e) {
    }

    /**
     * The fences button opens editMenuPopup on hover; clicking it opens the same popup through
     * showEditMenu.
     */
    private void showFencesMenu(MouseEvent e) {
        if (!fencesButton.isEnabled())
            return;

        editMenuPopup.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void onSaveFileButtonMouseExited(MouseEvent e) {
    }

    /**
     * The layouts button opens cellPopup on hover; clicking it opens the same popup through
     * showPopupAt.
     */
    private void showLayoutsMenu(MouseEvent e) {
        if (!layoutsButton.isEnabled())
            return;

        cellPopup.show((Component) e.getSource(), 0, ((Component) e.getSource())
                .getHeight());
    }

    private void saveFileHandler(ActionEvent e) {
        saveFile(e);
    }

    private void saveFile(ActionEvent e) {
        // Serializes before the dialog opens, so the file gets the tree as it stood when Save was
        // chosen.
        String content = getSerializedContent();
        // The chooser is created once and shared with openFile.
        if (fileChooser == null)
            fileChooser = new JFileChooser();

        // Cancel, closing the dialog or a dialog error all return without writing.
        if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        File f = fileChooser.getSelectedFile();
        if (f == null)
            return;

        {
            try {

                // write the contents
                FileOutputStream out = new FileOutputStream(f);
                // Writes the serialized text as UTF-8. FileOutputStream truncates an existing
                // file, so the old contents are replaced, not appended to.
                out.write(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                out.close();

            } catch (Throwable t) {
                // Any failure while opening or writing shows the exception's message in an error
                // dialog, and nothing else happens.
                JOptionPane.showMessageDialog(this, t.getMessage(), null, JOptionPane.ERROR_MESSAGE);
            }

        }

    }

    private void onLogicSymbolsButtonAction(ActionEvent e) {
    }

    private void onClearAllButtonAction(ActionEvent e) {
    }

    private void newDocument(ActionEvent e) {
        // Clearing the text also removes every nested component, because they are elements of this
        // same document. The target is then reset to the top level.
        defaultPane.setText("");
        editorPane = defaultPane;
    }

    /**
     * Copies first because replaceSelection deletes the selection; in the reverse order the
     * clipboard would get an empty range. The cast requires the current pane to be an
     * EquationTextPane.
     */
    public void cut() {
        // first, copy the selection
        copy();

        ((EquationTextPane) editorPane).replaceSelection("");
    }

    public void copy() {
        // copy contents
        int startPos = Math.min(editorPane.getSelectionStart(),
                editorPane.getSelectionEnd());
        // Min and max put the two selection ends in order, so startPos is never after endPos for
        // getTextBetween.
        int endPos = Math.max(editorPane.getSelectionStart(), editorPane
                .getSelectionEnd());

        // merge result
        String res = decodeString("") + //$NON-NLS-1$
                ((EquationTextPane) editorPane).getTextBetween(startPos, endPos) +
                decodeString("");//$NON-NLS-1$

        // The system clipboard when permitted, otherwise this instance's private one.
        Clipboard clp = getClipboard(this);
        // The text is wrapped in a fixed prefix and suffix, the same wrapping getSelectedContent
        // uses, and paste later hands the whole string to DocumentLoader. Unlike
        // getSelectedContent, copy does not skip getTextBetween for an empty selection. The owner
        // is null, so no lostOwnership callback follows.
        clp.setContents(new StringSelection(res), null);

    }

    /**
     * Returns the serialized selection; with no selection only the prefix is returned.
     */
    public String getSelectedContent() {
        int startPos = Math.min(editorPane.getSelectionStart(),
                editorPane.getSelectionEnd());
        int endPos = Math.max(editorPane.getSelectionStart(), editorPane
                .getSelectionEnd());
        // Every insert method that carries the selection calls this first, so with nothing
        // selected insertContent receives only the short string returned here.
        if (startPos == endPos)
            return decodeString(""); //$NON-NLS-1$

        // merge result
        String res = decodeString("") + //$NON-NLS-1$
                ((EquationTextPane) editorPane).getTextBetween(startPos, endPos) +
                decodeString(""); //$NON-NLS-1$

        return res;

    }

    /**
     * Synchronized on this pane and on the AWT tree lock, so components cannot be added to or
     * removed from the tree while TextExtractor walks defaultPane and its nested components.
     * Serialization starts at defaultPane whichever pane is current.
     */
    public synchronized String getSerializedContent() {

        // also hold the component tree lock while traversing

        synchronized (getTreeLock()) {
            // use a traverser to do the job
            TextExtractor sc = new TextExtractor(defaultPane);
            return sc.extractText();
        }

    }

    /**
     * Get the preferred height of the default pane, margins included
     */
    public int getPreferredHeight() {
        // simply query the renderer
        View v = defaultPane.getUI().getRootView(defaultPane);
        // The float span is cast before the margins are added. Example: a span of 80.6 becomes 80,
        // plus top 10 and bottom 5 gives 95.
        int result = (int) v.getPreferredSpan(View.Y_AXIS)
                + defaultPane.getMargin().top + defaultPane.getMargin().bottom;
        return result;
    }

    /**
     * Get a snapshot of the current width and the preferred height
     */
    public Image createSnapshot() {
        int border = 1;
        // Uses the current width but the preferred height, so the image fits the content
        // vertically even when the viewport is shorter or taller.
        int width = defaultPane.getSize().width;
        int height = getPreferredHeight();
        // Component.createImage returns null while the component is not displayable, so
        // defaultPane must be on screen before this is called.
        Image img = defaultPane.createImage(width, height);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        // Editing is switched off and the rendering flag is set for the duration of paintAll, then
        // both are restored in reverse order.
        defaultPane.setEditable(false);
        // get a quick snapshot
        setRendering(true);
        // paintAll draws defaultPane and every nested component into the image's graphics.
        defaultPane.paintAll(g);
        setRendering(false);
        defaultPane.setEditable(true);
        return img;
    }

    public void setMenuBarVisible(boolean b) {
        menuBar.setVisible(b);
    }

    public void setToolBarVisible(boolean b) {
        toolBar.setVisible(b);
    }

    /**
     * Returns the top-level pane, not the current target; use getCurrentPane for that.
     */
    public JEditorPane getEditorPane() {
        return this.defaultPane;
    }

    /**
     * Besides the component flag, this toggles the top-level pane's editability. mouseReleased
     * tests isEnabled before showing the context menu.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // Only defaultPane changes; editorPane may point at a nested pane at that moment.
        defaultPane.setEditable(b);
    }

    public void showEditorOnly(boolean b) {
        // Takes scrollPane out of the tabbed pane and puts it straight into the content pane, so
        // the preview tab and onTabChanged are out of reach afterwards.
        this.getContentPane().remove(tabbedPane);
        this.getContentPane().add(scrollPane, BorderLayout.CENTER);//$NON-NLS-1$
        scrollPane.setBorder(null);
    }

    public void setRendering(boolean b) {
        // Set only around paintAll in createSnapshot and read back through isRendering.
        dirty = b;
    }

    public boolean isRendering() {
        return dirty;
    }

    public void setContent(String text) {
        // Clearing the document also removes its nested components, and the target is reset before
        // loading, so the loader, which is handed this pane, starts from the top level.
        defaultPane.setText(""); //$NON-NLS-1$
        editorPane = defaultPane;
        // A null text stops after the clear and leaves an empty editor.
        if (text == null)
            return;
        // Empty text also leaves the cleared editor without creating a loader.
        if (!text.equals("")) { //$NON-NLS-1$

            // create a document loader, and traverse the parse
            DocumentLoader loader = new DocumentLoader(this);
            // Parse first, then traverse: traverse walks the result of parseString, as in
            // insertContent, paste and openFile.
            loader.parseString(text);
            loader.traverse();

            getClipboard(this.defaultPane);

        }
    }

    public void insertContent(String text) {
        // create a document loader, and traverse the parse
        DocumentLoader loader = new DocumentLoader(this);
        // Unlike setContent, this neither clears defaultPane nor resets editorPane, so the loader
        // sees whatever pane is current.
        loader.parseString(text);
        loader.traverse();
    }

    public void paste() {
        try {
            Clipboard clp = getClipboard(this);
            if (clp == null)
                return;

            // getContents returns null when the clipboard holds nothing, for example the private
            // clipboard before the first copy.
            Transferable tr = clp.getContents(this);
            if (tr == null)
                return;

            // parse the widget, and create contents
            String txt = null;
            // Prefers a flavor whose representation class is String. Example: flavors [stream,
            // string] gives index 1. When none matches, index stays 0 and the first flavor is
            // used.
            DataFlavor[] flavors = tr.getTransferDataFlavors();
            int index = 0;
            for (int i = 0; i < flavors.length; i++) {
                // get representation class
                Class repClass = flavors[i].getRepresentationClass();
                // String is looked up once and kept in the static field. Class objects are unique
                // per loader, so identity comparison is enough.
                if (cachedClass == null)
                    cachedClass = loadClass(String.class.getName());
                if (repClass == cachedClass) {
                    index = i;
                    break;
                }
            }

            // we have the specific flavor, or the first one
            txt = (String) tr.getTransferData(flavors[index]);
            // now, create a parser, and a tree builder, and visitor
            DocumentLoader loader = new DocumentLoader(this);
            // txt came from a cast to String, so a non-String first flavor throws
            // ClassCastException before this point and is caught below.
            loader.parseString(txt);
            loader.traverse();

        } catch (Throwable e) {
            // Any failure (no flavors, wrong type, parse error) is printed and nothing is
            // inserted.
            e.printStackTrace();
        }
    }

    private Clipboard getClipboard(Component comp) {
        boolean canReach = true;
        // explicitly check for security permissions
        try {
            // Without a security manager there is nothing to check, and the system clipboard is
            // used.
            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                // try to get access
                sm.checkPermission(new java.awt.AWTPermission("accessClipboard"));
            }
        } catch (SecurityException e) {
            // A denied permission switches to the private clipboard for this call; the check is
            // repeated on every call.
            canReach = false;
        }
        // fall back to a private clipboard
        Clipboard clipboard = null;
        if (canReach) {
            // Goes through the given component's toolkit. setContent passes defaultPane; all other
            // callers pass this pane.
            clipboard = comp.getToolkit().getSystemClipboard();
        } else {
            if (this.clipboard == null) {
                // Created only once per instance, so contents copied while access is denied stay
                // available to later pastes.
                this.clipboard = new Clipboard(decodeString("")); //$NON-NLS-1$
            }
            clipboard = this.clipboard;
        }
        return clipboard;
    }

    private void openFile(ActionEvent e) {
        // Shares the chooser with saveFile.
        if (fileChooser == null)
            fileChooser = new JFileChooser();

        // Cancel, closing the dialog or a dialog error return before any loading.
        if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        File f = fileChooser.getSelectedFile();
        if (f == null)
            return;

        // create a document loader, and traverse the parse
        DocumentLoader loader = new DocumentLoader(this);
        // Unlike setContent, nothing is cleared and editorPane is not reset before the file is
        // parsed and traversed.
        loader.parseFile(f);
        loader.traverse();

    }

    private void showEditMenu(ActionEvent e) {
        // Click path of the fences button, showing editMenuPopup below the button just as hovering
        // does.
        editMenuPopup.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    /**
     * Inserts the component that matches the given text and returns it.
     *
     * @param text -
     *            the text that selects the kind of component
     * @return the inserted component, or null if no kind matches
     */
    public NestedTextPane createComponentForText(String text) {
        // determine first what kind of pane to create
        if (text.equals(""))
            return insertFraction();
        else if (text.equals(""))
            return insertScript();
        else if (text.equals(""))
            return insertRoot();
        else if (text.equals(""))
            return insertMatrix();
        else if (text.equals(""))
            return insertSymbol();
        else if (text.equals(""))
            return insertFunctionComponent();
        else if (text.equals(""))
            return insertBracketComponent();
        else if (text.equals(""))
            return getDefaultComponent();

        else return null;
    }

    /**
     * The operator inserts below share one sequence: serialize the selection, insert a new pane at
     * the caret, make it current, register this pane as its focus and mouse listener, then load
     * the saved selection into it. This one inserts a RoundBracketPane.
     */
    public RoundBracketPane insertRoot() {
        // take the current selection
        String text = getSelectedContent();
        // remember the current pane
        JTextPane oldRoot = editorPane;
        // The selection was serialized first because JTextPane.insertComponent replaces the
        // selected content with the component; read afterwards, the selection would be gone.
        RoundBracketPane cell = new RoundBracketPane();
        /* change the document */
        editorPane.insertComponent(cell);
        // Focus arrives later as an event. editorPane is therefore set directly below, so the
        // insertContent call that follows already targets the new cell.
        cell.requestFocus();
        // set the new root
        editorPane = cell;
        // add focus listener for active & deactive
        cell.addFocusListener(this);
        // With this pane as listener, focusing the cell makes it the target again and a popup
        // trigger on it opens the context menu. insertContent runs after editorPane points at the
        // cell, so the loader sees the new cell as current.
        cell.addMouseListener(this);
        // now, assuming there is something in the selection, then insert it
        insertContent(text);
        return cell;
    }

    /**
     * Same sequence as insertRoot, with a NormBarPane as the new current pane.
     */
    public NormBarPane insertFraction() {
        // take the current selection
        String text = getSelectedContent();
        // remember the current pane
        JTextPane oldRoot = editorPane;
        NormBarPane cell = new NormBarPane();
        /* change the document */
        editorPane.insertComponent(cell);
        cell.requestFocus();
        // set the new root
        editorPane = cell;
        // add focus listener for active & deactive
        cell.addFocusListener(this);
        cell.addMouseListener(this);
        // now, assuming there is something in the selection, then insert it
        insertContent(text);
        return cell;
    }

    /**
     * Same sequence, with a SquareBracketPane.
     */
    public SquareBracketPane insertScript() {
        // take the current selection
        String text = getSelectedContent();
        // remember the current pane
        JTextPane oldRoot = editorPane;
        SquareBracketPane cell = new SquareBracketPane();
        /* change the document */
        editorPane.insertComponent(cell);
        cell.requestFocus();
        // set the new root
        editorPane = cell;
        // add focus listener for active & deactive
        cell.addFocusListener(this);
        cell.addMouseListener(this);
        // now, assuming there is something in the selection, then insert it
        insertContent(text);
        return cell;

    }

    /**
     * Same sequence, with a SecondaryDelimiterPane.
     */
    public SecondaryDelimiterPane insertMatrix() {
        // take the current selection
        String text = getSelectedContent();
        // remember the current pane
        JTextPane oldRoot = editorPane;
        SecondaryDelimiterPane cell = new SecondaryDelimiterPane();
        /* change the document */
        editorPane.insertComponent(cell);
        cell.requestFocus();
        // set the new root
        editorPane = cell;
        // add focus listener for active & deactive
        cell.addFocusListener(this);
        cell.addMouseListener(this);
        // now, assuming there is something in the selection, then insert it
        insertContent(text);
        return cell;

    }

    /**
     * Same sequence, with an AbsoluteValuePane.
     */
    public AbsoluteValuePane insertSymbol() {
        // take the current selection
        String text = getSelectedContent();
        // remember the current pane
        JTextPane oldRoot = editorPane;
        AbsoluteValuePane cell = new AbsoluteValuePane();
        /* change the document */
        editorPane.insertComponent(cell);
        cell.requestFocus();
        // set the new root
        editorPane = cell;
        // add focus listener for active & deactive
        cell.addFocusListener(this);
        cell.addMouseListener(this);
        insertContent(text);
        return cell;
    }

    /**
     * Same sequence, with a CountingDelimiterPane.
     */
    public CountingDelimiterPane insertBracketComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        CountingDelimiterPane r = new CountingDelimiterPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a TertiaryDelimiterPane.
     */
    public TertiaryDelimiterPane insertFunctionComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        TertiaryDelimiterPane r = new TertiaryDelimiterPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a FractionComponent; actionPerformed reaches it through its own command
     * name, separate from insertFraction.
     */
    public FractionComponent insertFractionComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        FractionComponent r = new FractionComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a SuperscriptComponent.
     */
    public SuperscriptComponent insertSuperscriptComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        SuperscriptComponent r = new SuperscriptComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a SubscriptComponent.
     */
    public SubscriptComponent insertSubscriptComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        SubscriptComponent r = new SubscriptComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public RootComponent insertRootComponent() {
        // the selection is removed but not carried into the new pane
        getSelectedContent();
        JTextPane oldTarget = editorPane;
        // The serialized selection is computed and discarded, and no insertContent call follows,
        // so the new RootComponent starts empty while insertComponent replaces any selected text
        // in the outer pane.
        RootComponent r = new RootComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Same sequence as the other operator inserts, with a DerivativeComponent.
     */
    public DerivativeComponent insertDerivativeComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        DerivativeComponent r = new DerivativeComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a LimitComponent.
     */
    public LimitComponent insertLimitComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        LimitComponent r = new LimitComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a ProductComponent.
     */
    public ProductComponent insertProductComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        ProductComponent r = new ProductComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a SumComponent.
     */
    public SumComponent insertSumComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        SumComponent r = new SumComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with an IntegralComponent.
     */
    public IntegralComponent insertIntegralComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        IntegralComponent r = new IntegralComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a MatrixComponent; the grid inserts of various sizes use MatrixPanel
     * through insertGridComponent instead.
     */
    public MatrixComponent insertMatrixComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        MatrixComponent r = new MatrixComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with an AccentComponent.
     */
    public AccentComponent insertAccentComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        AccentComponent r = new AccentComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with an ArrowComponent.
     */
    public ArrowComponent insertArrowComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        ArrowComponent r = new ArrowComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with an OverlinePane.
     */
    public OverlinePane insertOverlineComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        OverlinePane r = new OverlinePane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a BraceComponent.
     */
    public BraceComponent insertBraceComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        BraceComponent r = new BraceComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a FenceComponent.
     */
    public FenceComponent insertFenceComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        FenceComponent r = new FenceComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with an UnderlineComponent.
     */
    public UnderlineComponent insertUnderlineComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        UnderlineComponent r = new UnderlineComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a TableComponent.
     */
    public TableComponent insertTableComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        TableComponent r = new TableComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a BinomialComponent.
     */
    public BinomialComponent insertBinomialComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        BinomialComponent r = new BinomialComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same sequence, with a MultiScriptComponent.
     */
    public MultiScriptComponent insertMultiScriptComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        MultiScriptComponent r = new MultiScriptComponent();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * The box inserts below read no selection, so insertComponent replaces any selected text with
     * the box and that text is not carried in. The target becomes one inner pane of the box, while
     * the listeners go on the box itself.
     */
    public ReversedUpperLowerBox insertCellComponent() {
        JTextPane oldTarget = editorPane;
        ReversedUpperLowerBox rb = new ReversedUpperLowerBox();
        editorPane.insertComponent(rb);
        rb.requestFocus();
        // Typing continues in lowerPane, not in the box.
        editorPane = rb.lowerPane;
        rb.addFocusListener(this);
        rb.addMouseListener(this);
        return rb;
    }

    /**
     * Same as insertCellComponent with an UpperLowerBox; the target is its lowerPane.
     */
    public UpperLowerBox insertRowComponent() {
        JTextPane oldTarget = editorPane;
        UpperLowerBox ub = new UpperLowerBox();
        editorPane.insertComponent(ub);
        ub.requestFocus();
        editorPane = ub.lowerPane;
        ub.addFocusListener(this);
        ub.addMouseListener(this);
        return ub;
    }

    /**
     * Same pattern with a ReadOnlyUpperLowerBox; the target is its lowerPane.
     */
    public ReadOnlyUpperLowerBox insertColumnComponent() {
        JTextPane oldTarget = editorPane;
        ReadOnlyUpperLowerBox zb = new ReadOnlyUpperLowerBox();
        editorPane.insertComponent(zb);
        zb.requestFocus();
        editorPane = zb.lowerPane;
        zb.addFocusListener(this);
        zb.addMouseListener(this);
        return zb;
    }

    /**
     * Same pattern with a StackBox; the target is its lowerPane.
     */
    public StackBox insertStackComponent() {
        JTextPane oldTarget = editorPane;
        StackBox bp = new StackBox();
        editorPane.insertComponent(bp);
        bp.requestFocus();
        editorPane = bp.lowerPane;
        bp.addFocusListener(this);
        bp.addMouseListener(this);
        return bp;
    }

    /**
     * Same pattern with a LabeledBox; the target is its mainPane.
     */
    public LabeledBox insertPileComponent() {
        JTextPane oldTarget = editorPane;
        LabeledBox lb = new LabeledBox();
        editorPane.insertComponent(lb);
        lb.requestFocus();
        editorPane = lb.mainPane;
        lb.addFocusListener(this);
        lb.addMouseListener(this);
        return lb;
    }

    /**
     * The two sizes go straight to the MatrixPanel constructor. actionPerformed passes (1, 2), (2,
     * 1), (2, 2), (3, 3), or the two values from requestGridSize in reversed order.
     */
    public MatrixPanel insertGridComponent(int i, int j) {
        JTextPane oldTarget = editorPane;
        MatrixPanel r = new MatrixPanel(i, j);
        editorPane.insertComponent(r);
        r.requestFocus();
        // Typing starts in the cell at index 0 of the new grid.
        editorPane = r.getCell(0);
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Same box pattern with a LabeledInputBox; the target is its mainPane.
     */
    public LabeledInputBox insertSliceComponent() {
        JTextPane oldTarget = editorPane;
        LabeledInputBox lib = new LabeledInputBox();
        editorPane.insertComponent(lib);
        lib.requestFocus();
        editorPane = lib.mainPane;
        lib.addFocusListener(this);
        lib.addMouseListener(this);
        return lib;
    }

    /**
     * Despite the getter-style name, this inserts a LabeledEquation at the caret and moves the
     * target to its mainPane.
     */
    public LabeledEquation getComponentDisplay() {
        JTextPane oldTarget = editorPane;
        LabeledEquation le = new LabeledEquation();
        editorPane.insertComponent(le);
        le.requestFocus();
        editorPane = le.mainPane;
        le.addFocusListener(this);
        le.addMouseListener(this);
        return le;
    }

    /**
     * Same box pattern with a LockedFractionBox; the target is its sidePane.
     */
    public LockedFractionBox insertNoteComponent() {
        JTextPane oldTarget = editorPane;
        LockedFractionBox r = new LockedFractionBox();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r.sidePane;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Same box pattern with a FractionBox; the target is its topPane.
     */
    public FractionBox insertHintComponent() {
        JTextPane oldTarget = editorPane;
        FractionBox r = new FractionBox();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r.topPane;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Same box pattern with a CommentBox; the target is its lowerEditor.
     */
    public CommentBox insertCommentComponent() {
        JTextPane oldTarget = editorPane;
        CommentBox r = new CommentBox();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r.lowerEditor;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Same box pattern with an EmptyFractionBox; the target is its sidePane.
     */
    public EmptyFractionBox insertEmptyFractionComponent() {
        JTextPane oldTarget = editorPane;
        EmptyFractionBox r = new EmptyFractionBox();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r.sidePane;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Same box pattern with a FourPartBox; the target is its bottomEditor.
     */
    public FourPartBox insertLabelComponent() {
        JTextPane oldTarget = editorPane;
        FourPartBox r = new FourPartBox();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r.bottomEditor;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Goes through the static SymbolTable.lookupProperty, so the sharedState field is never consulted
     * here.
     */
    public void insertConvertedText(String text) {
        insertText(SymbolTable.lookupProperty(text));
    }

    /**
     * Despite its name, this inserts a new pane at the caret and makes it current. The type is the
     * bars package EquationTextPane, not the editing one that cut and copy cast to.
     */
    public obnotia.math.equationeditor.bars.EquationTextPane getDefaultComponent() {
        JTextPane oldTarget = editorPane;
        // No selection is read first, so selected text in the outer pane is replaced and not
        // carried in.
        obnotia.math.equationeditor.bars.EquationTextPane r = new obnotia.math.equationeditor.bars.EquationTextPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * The pair inserts below put a panel with two inner panes at the caret. Focus and the target
     * go to one inner pane, and the saved selection is loaded there. The panel gets the focus
     * listener and both inner panes get the mouse listener.
     */
    public FormulaPane insertPairIntegral() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        FormulaPane r = new FormulaPane();
        editorPane.insertComponent(r);
        // Focus is requested on mainPane, not on the FormulaPane, and mainPane becomes the target.
        r.mainPane.requestFocus();
        editorPane = r.mainPane;
        r.addFocusListener(this);
        // Mouse listeners go on mainPane and middlePane, so a popup trigger on either opens the
        // context menu.
        r.mainPane.addMouseListener(this);
        r.middlePane.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same pair pattern with a FractionPanel, except that sidePane, not mainPane, gets focus,
     * becomes the target and receives the selection.
     */
    public FractionPanel insertPairRoot() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        FractionPanel r = new FractionPanel();
        editorPane.insertComponent(r);
        // sidePane is the pane that receives the selection through insertContent below.
        r.sidePane.requestFocus();
        editorPane = r.sidePane;
        r.addFocusListener(this);
        r.mainPane.addMouseListener(this);
        r.sidePane.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same pair pattern with a StackedFormulaPanel; mainPane is the target, and mainPane and
     * sidePane get the mouse listener.
     */
    public StackedFormulaPanel insertPairFraction() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        StackedFormulaPanel r = new StackedFormulaPanel();
        editorPane.insertComponent(r);
        r.mainPane.requestFocus();
        editorPane = r.mainPane;
        r.addFocusListener(this);
        r.mainPane.addMouseListener(this);
        r.sidePane.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same pair pattern with a ProductPanel; mainPane is the target.
     */
    public ProductPanel insertPairProduct() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        ProductPanel r = new ProductPanel();
        editorPane.insertComponent(r);
        r.mainPane.requestFocus();
        editorPane = r.mainPane;
        r.addFocusListener(this);
        r.mainPane.addMouseListener(this);
        r.sidePane.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same pair pattern with a LimitPanel; mainPane is the target.
     */
    public LimitPanel insertPairLimit() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        LimitPanel r = new LimitPanel();
        editorPane.insertComponent(r);
        r.mainPane.requestFocus();
        editorPane = r.mainPane;
        r.addFocusListener(this);
        r.mainPane.addMouseListener(this);
        r.sidePane.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Same pair pattern with a ReadOnlyEquationPane; mainPane is the target.
     */
    public ReadOnlyEquationPane insertPairSum() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        ReadOnlyEquationPane r = new ReadOnlyEquationPane();
        editorPane.insertComponent(r);
        r.mainPane.requestFocus();
        editorPane = r.mainPane;
        r.addFocusListener(this);
        r.mainPane.addMouseListener(this);
        // As in insertPairIntegral, the second listener goes on middlePane.
        r.middlePane.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Discards the returned panel. The panel is still pushed on undoStack inside insertNestedBox.
     */
    public void insertBlock() {
        insertNestedBox();
    }

    /**
     * The only insert that records its panel on undoStack. This lets closeNestedBox step back to
     * it; panels from the insertPair methods are never revisited that way.
     */
    public EquationPanel insertNestedBox() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        // Both inner panes get the mouse listener; sidePane is where closeNestedBox later moves
        // the target.
        EquationPanel r = new EquationPanel();
        editorPane.insertComponent(r);
        r.mainPane.requestFocus();
        editorPane = r.mainPane;
        r.addFocusListener(this);
        r.mainPane.addMouseListener(this);
        r.sidePane.addMouseListener(this);
        // Pushed after editorPane already points into r.mainPane. Each push is undone by one pop in
        // closeNestedBox.
        undoStack.push(r);
        insertContent(tap);
        return r;
    }

    /**
     * Leaves the current nested box: returns to the side editor of the last opened panel,
     * or else to the pane that encloses the current one.
     */
    public void closeNestedBox() {
        // When EquationEditorKit.flowControl is not 0, the stack is ignored entirely and only the parent climb
        // below runs.
        int flag = EquationEditorKit.flowControl;
        EquationEditorPane pane = this;
        // With the flag 0 and a non-empty stack, the method pops and returns at once. The climb at
        // the end runs only when the stack is empty or the flag is nonzero.
        if (flag == 0) {
            if (!pane.undoStack.isEmpty()) {
                // Most recent panel first. For example, open box A then box B inside it. The first
                // close goes to B.sidePane, the second to A.sidePane, and the third, with the
                // stack empty, falls through to the parent climb.
                currentBox = (EquationPanel) undoStack.pop();
                editorPane = currentBox.sidePane;
                if (flag == 0) {
                    return;
                }
            }
            pane = this;
        }
        // Climbs exactly three container levels from the current pane and casts the result. That
        // ancestor must be a JTextPane; for defaultPane, whose third ancestor is the tabbed pane
        // or the content pane, the cast fails.
        pane.editorPane = (JTextPane) editorPane.getParent().getParent().getParent();
    }

  /**
   * Walks up to the nearest JTextPane ancestor of the current pane, unlike closeNestedBox, which
   * climbs a fixed three levels.
   */
  public void selectParentPane() {
    // Starts from the parent, so the current pane itself is never matched.
    java.awt.Container current = editorPane.getParent();
    while (current != null && !(current instanceof JTextPane)) {
      current = current.getParent();
    }
    if (current != null) {
      editorPane = (JTextPane) current;

    }
    else {
      // No JTextPane above, for instance when the current pane is defaultPane, sends the target
      // back to the top level.
      editorPane = defaultPane;
    }

  }

  /**
   * Same walk, but starting from the given pane's parent, so the target becomes the pane that
   * contains inputField rather than inputField itself.
   */
  public void selectEditorFor(NestedTextPane inputField) {
    java.awt.Container current = inputField.getParent();
    while (current != null && !(current instanceof JTextPane)) {
      current = current.getParent();
    }
    if (current != null) {
      editorPane = (JTextPane) current;
    }
    else {
      editorPane = defaultPane;
    }
  }

  /**
   * Same walk for an EditablePanel, ending at the pane that contains it or at defaultPane.
   */
  public void selectEditorFor(EditablePanel editablePanel) {
    java.awt.Container current = editablePanel.getParent();
    while (current != null && !(current instanceof JTextPane)) {
      current = current.getParent();
    }
    if (current != null) {
      editorPane = (JTextPane) current;
    }
    else {
      editorPane = defaultPane;
    }

  }

  /**
   * Same walk for an EquationPanel, ending at the pane that contains it or at defaultPane.
   */
  public void selectEditorFor(EquationPanel panel) {
    java.awt.Container current = panel.getParent();
    while (current != null && !(current instanceof JTextPane)) {
      current = current.getParent();
    }
    if (current != null) {
      editorPane = (JTextPane) current;
    }
    else {
      editorPane = defaultPane;
    }
  }

  /**
   * Click path of the layouts button, showing cellPopup below it just as hovering does.
   */
  private void showPopupAt(ActionEvent actionEvent) {
    cellPopup.show( ( (Component) actionEvent.getSource()), 0,
                       ( (Component) actionEvent.getSource()).getHeight());
  }

  /**
   * Same sequence as the operator inserts, with a StackedEquationPane; the target and the loaded
   * selection go to its sidePane.
   */
  public StackedEquationPane insertEditField() {
    String text = getSelectedContent();
    StackedEquationPane stackedEditor = new StackedEquationPane();
    editorPane.insertComponent(stackedEditor);
    stackedEditor.requestFocus();
    // The listeners are attached to the container below, while typing goes to sidePane.
    editorPane = stackedEditor.sidePane;
    stackedEditor.addFocusListener(this);
    stackedEditor.addMouseListener(this);
    insertContent(text);
    return stackedEditor;
  }

  /**
   * Same sequence, with a ScriptedTextPane that becomes the target itself.
   */
  public ScriptedTextPane insertBlockEditor() {
    String text = getSelectedContent();
    ScriptedTextPane stackedEditor = new ScriptedTextPane();
    editorPane.insertComponent(stackedEditor);
    stackedEditor.requestFocus();
    editorPane = stackedEditor;
    stackedEditor.addFocusListener(this);
    stackedEditor.addMouseListener(this);
    insertContent(text);
    return stackedEditor;
  }

  public void typeText(String preferredContent) {
    // editorPane is declared JTextPane, so this test fails only when it is null.
    if (!(editorPane instanceof JTextPane)) {
      return;
    }
    try {

      // Characters are handled one at a time. Each is either mapped to a symbol command or
      // inserted as plain text at the caret.
      for (int i = 0; i < preferredContent.length(); i++) {
        char ch = preferredContent.charAt(i);
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        // The reverse lookup happens only outside the Basic Latin block. Example: 'x' lies in
        // BASIC_LATIN, so command stays null and 'x' is inserted as it is. A character without a
        // Unicode block is also inserted as it is.
        String command = block != null && !block.equals(Character.UnicodeBlock.BASIC_LATIN) ? SymbolTable.findKeyByValue("" + ch + "") : null;
        if (command != null) {
          // insertConvertedText looks the command up again in the forward direction, so what gets
          // inserted is the table's value for that command.
          insertConvertedText(command);
        }
        else {
          ( (AbstractDocument) editorPane.getDocument()).
              insertString(editorPane.getCaretPosition(),
                           "" + ch + "", editorPane.getInputAttributes());
        }
      }

    }
    catch (Exception exc) {
      // The first failure ends the loop; the characters inserted before it stay in the document.
      exc.printStackTrace();
    }
  }

  public void applyEditorAction() {
    // Only NestedTextPane targets get requestCaret; for any other pane this does nothing.
    if(editorPane instanceof NestedTextPane)
      ((NestedTextPane) editorPane).requestCaret();
  }

  public void insertText(String text) {
    try {
      // As in typeText, only a null target stops here.
      if (!(editorPane instanceof JTextPane)) {
        return;
      }

      ( (AbstractDocument) editorPane.getDocument()).
          insertString(editorPane.getCaretPosition(),
                       text, editorPane.getInputAttributes());
    }
    catch (Exception exc) {
      // Inserts at the caret with the pane's input attributes, so the text takes the attributes
      // currently in effect there. Failures are printed and leave the document unchanged.
      exc.printStackTrace();
    }
  }

    public JPopupMenu getPopupMenu() {
      return rightClickMenu;
    }

    public JToolBar getToolBar() {
      return toolBar;
    }

    /**
     * Returns the insertion target, which may be a nested pane; getEditorPane returns the
     * top-level pane.
     */
    public JTextPane getCurrentPane() {
      return editorPane;
    }

  public static void main(String[] args) {

        JFrame appFrame = new JFrame();
        appFrame.setTitle(decodeString(""));
        EquationEditorPane demoPane = new EquationEditorPane();
        appFrame.getContentPane().add(demoPane);
        // The frame is 800 by 600 pixels with its top-left corner at (200, 200).
        appFrame.setSize(800, 600);
        appFrame.setLocation(200, 200);
        // Closing the frame exits the JVM.
        appFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        appFrame.setBackground(java.awt.Color.white);
        // show is the older equivalent of setVisible(true).
        appFrame.show();

    }

    /**
   * Invoked when a component gains the keyboard focus.
   *
   * @param focus FocusEvent
   */
  public void focusGained(FocusEvent focus) {
      // This pane is registered as focus listener on defaultPane and on each component the insert
      // methods add. A JTextPane that gains focus becomes the target; a container box that is not
      // a JTextPane leaves the target unchanged.
      if (focus.getSource() instanceof JTextPane) {
        editorPane = (JTextPane) focus.getSource();
        editorPane.repaint();
      }
    }

    /**
     * Invoked when a component loses the keyboard focus.
     *
     * @param focus FocusEvent
     */
    public void focusLost(FocusEvent focus) {
      // Only repaints. The target keeps pointing at the pane that lost focus, so clicks on the
      // non-focusable toolbar still insert there.
      if (! (focus.getSource() instanceof JTextPane)) {
        return;
      }
      ((JTextPane) focus.getSource()).repaint();

  }

    public JPopupMenu createPopupMenu(String caption,
                                            String items) {
      // Each popup holds a caption label above a toolbar of buttons laid out two per row.
      JPopupMenu menu = new JPopupMenu(decodeString(""));
        // BorderLayout puts the caption in the north; paletteBar, added without a constraint,
        // takes the center.
        menu.setLayout(new java.awt.BorderLayout());
        menu.setLightWeightPopupEnabled(true);

        JToolBar paletteBar = new JToolBar();
        paletteBar.setFloatable(false);
        menu.add(paletteBar);
        // The caption uses the system highlight colors, so it looks like a selected title strip.
        JLabel captionLabel = new JLabel(caption);
        captionLabel.setOpaque(true);
        captionLabel.setForeground(SystemColor.textHighlightText);
        captionLabel.setHorizontalAlignment(JLabel.CENTER);
        captionLabel.setBackground(SystemColor.textHighlight);
        menu.add(captionLabel, BorderLayout.NORTH);
        StringTokenizer tokens = new StringTokenizer(
            items, "");
        // Rows are rounded up to fit every item in two columns. Example: 5 items gives 5 / 2 = 2
        // with remainder 1, so 3 rows.
        int itemCount = tokens.countTokens();
        int columns = 2;
        int rows = itemCount / columns;
        if (itemCount % columns > 0) {
          rows++;
        }
        paletteBar.setLayout(new java.awt.GridLayout(rows, columns));

        while (tokens.hasMoreTokens()) {
          try {
            String item = tokens.nextToken();
            String label = item;
            boolean isSymbol = false;
            // An item whose trimmed text starts and ends with the symbol markers is a symbol: its
            // label comes from SymbolTable and its command is the raw item.
            if (item.trim().startsWith("") &&
                item.trim().endsWith("")) {
              isSymbol = true;
              // The button shows the symbol text from the table, not the token itself.
              label = SymbolTable.lookupProperty(
                  item.trim());
            }
            JButton entry = new JButton(
                label);
            entry.setHorizontalTextPosition(JButton.CENTER);
            entry.setVerticalTextPosition(JButton.BOTTOM);
            entry.setMargin(new Insets(0, 0, 0, 0));
            entry.setIconTextGap(0);
            if (isSymbol) {
              // Symbol buttons use a 20-point plain font, so single glyphs are large enough to
              // read.
              entry.setFont(new Font(decodeString(""), Font.PLAIN, 20));
            }
            // No border or filled background: the palette shows bare labels or icons.
            entry.setBorderPainted(false);
            entry.setContentAreaFilled(false);
            // Every palette button goes to actionPerformed, which closes all palettes and then
            // dispatches the command.
            entry.addActionListener(this);
            if (isSymbol) {
              // The raw item is kept as the command. actionPerformed trims before its marker test,
              // so surrounding spaces do not matter.
              entry.setActionCommand(item);
            }
            else {
              // Non-symbol items use the command stored for their token in registry, which must
              // already be filled.
              entry.setActionCommand(
                  (String) registry.get(
                  item));
            }
            try {
              // Buttons do not take focus, so the edited pane keeps focus and stays the target.
              entry.setFocusable(false);
            }
            catch (Throwable ignored) {}

            try {
              if (!isSymbol) {
                // The icon name is the item with spaces turned into underscores, placed between a
                // fixed prefix and suffix. Example: item "a b" gives prefix + "a_b" + suffix.
                Image icon = loadImage(
                    decodeString("")
                    + item.replace(' ', '_')
                    +
                    decodeString(""));
                entry.setIcon(new ImageIcon(icon));
              }
            }
            catch (Throwable ignored) {}
            paletteBar.add(entry);
          }
          catch (Exception e) {
            // A failure on one item skips only that button; the rest of the palette is still
            // built.
            e.printStackTrace();
          }
        }
        return menu;
    }

    public JDialog createDialog(String title,
                               String items) {
      // The owner is cast to Frame, so the pane must sit inside a Frame. The false argument makes
      // the dialog non-modal.
      JDialog dialog = new JDialog( (Frame) SwingUtilities.windowForComponent(
          this),
                                   title, false);

        // Gives the dialog a warning-style window decoration when the look and feel supports it.
        dialog.getRootPane().setWindowDecorationStyle(JRootPane.WARNING_DIALOG);
        dialog.getContentPane().setLayout(new java.awt.BorderLayout());
        // activeIndex is raised twice per dialog, once for x and once for y. Example: window at x
        // 200 with width 800 and activeIndex 0 gives x 990 and y 60, and leaves activeIndex at 2;
        // the next dialog lands at x 970, y 120.
        dialog.setLocation(SwingUtilities.windowForComponent(this).getLocation().
                           x
                           + SwingUtilities.windowForComponent(this).getWidth() -
                           10 * (++activeIndex),
                           30 * (++activeIndex));
        JToolBar dialogPane = new JToolBar();
        dialogPane.setFloatable(false);
        dialog.getContentPane().add(dialogPane);
        StringTokenizer tokens = new StringTokenizer(
            items, "");
        // Rows are count / 2 with two columns requested. A nonzero row count makes GridLayout
        // derive the columns itself. Example: 5 items gives 2 rows and 3 columns; a single item
        // gives 0 rows, so the 2 columns apply.
        dialogPane.setLayout(new java.awt.GridLayout(tokens.countTokens() /
            2,
            2));
        while (tokens.hasMoreTokens()) {
          try {
            String item = tokens.nextToken();
            String label = item;
            boolean isSymbol = false;
            if (item.trim().startsWith("") &&
                item.trim().endsWith("")) {
              isSymbol = true;
              label = SymbolTable.lookupProperty(
                  item.trim());
            }
            JButton entry = new JButton(
                label);
            entry.setHorizontalTextPosition(JButton.CENTER);
            entry.setVerticalTextPosition(JButton.BOTTOM);
            entry.setMargin(new Insets(0, 0, 0, 0));
            entry.setIconTextGap(0);
            if (isSymbol) {
              entry.setFont(new Font(decodeString(""), Font.PLAIN, 20));
            }
            // Unlike createPopupMenu, borders and backgrounds are removed only when the session
            // key has the marker prefix.
            if (sessionKey != null &&
                sessionKey.startsWith(decodeString(""))) {
              entry.setBorderPainted(false);
              entry.setContentAreaFilled(false);
            }
            entry.addActionListener(this);
            if (isSymbol) {
              entry.setActionCommand(item);
            }
            else {
              entry.setActionCommand(
                  (String) registry.get(
                  item));
            }
            try {
              entry.setFocusable(false);
            }
            catch (Throwable ignored) {}
            try {
              // Loads the icon by URL directly, not through loadImage. A missing resource gives a
              // null URL, the ImageIcon constructor fails, and the button keeps text only.
              java.net.URL trendUrl = getClass().getResource(
                  decodeString("")
                  + item.replace(' ', '_')
                  +
                  decodeString(""));
              entry.setIcon(new ImageIcon(trendUrl));
            }
            catch (Throwable ignored) {}
            dialogPane.add(entry);

          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }
        // Sized to the toolbar's preferred size, with no extra room for the window decoration.
        dialog.setSize(dialogPane.getPreferredSize());
        return dialog;
    }

    public JMenu createMenu(String menuName,
                                String items) {
      // Same item parsing as createPopupMenu, but producing JMenuItems in a JMenu for the
      // right-click submenus.
      JMenu menu = new JMenu(menuName);
      StringTokenizer tokens = new StringTokenizer(
          items, "");
      while (tokens.hasMoreTokens()) {
        try {

          String item = tokens.nextToken();
          String label = item;
          boolean isSymbol = false;
          if (item.trim().startsWith("") &&
              item.trim().endsWith("")) {
            isSymbol = true;
            label = SymbolTable.lookupProperty(
                item.trim());
          }
          // Symbol items get their label from SymbolTable and a 20-point font, as in the popups.
          JMenuItem entry = new JMenuItem(
              label);
          if (isSymbol) {
            entry.setFont(new Font(decodeString(""), Font.PLAIN, 20));
          }
          // Flat styling only when the session key has the marker prefix, as in createDialog.
          if (sessionKey != null &&
              sessionKey.startsWith(decodeString(""))) {
            entry.setBorderPainted(false);
            entry.setContentAreaFilled(false);
          }
          entry.addActionListener(this);
          if (isSymbol) {
            entry.setActionCommand(item);
          }
          else {
            entry.setActionCommand(
                (String) registry.get(
                item));
          }

          try {
            entry.setFocusable(false);
          }
          catch (Throwable ignored) {}
          try {
            if (!isSymbol) {
              // Non-symbol items get an icon named from the item with spaces as underscores; any
              // failure leaves a text-only item.
              Image icon = loadImage(
                  decodeString("")
                  + item.replace(' ', '_')
                  +
                  decodeString(""));
              entry.setIcon(new ImageIcon(icon));
            }
          }
          catch (Throwable ignored) {}
          menu.add(entry);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      return menu;
    }

  // Loads the image through its resource URL or by reading the raw resource bytes
  private java.awt.Image loadImage(String recentlyPromotedItemStateName) {
    // With the marker prefix, the image loads through the resource URL; otherwise the raw resource
    // bytes are read and decoded by the toolkit.
    if (sessionKey != null && sessionKey.startsWith(decodeString(""))) {
      return new ImageIcon(getClass().getResource(recentlyPromotedItemStateName)).
          getImage();
    }
    else {
      try {
        // getResourceAsStream returns null for a missing resource; the next line then throws, and
        // the catch returns null.
        java.io.InputStream decl = getClass().getResourceAsStream(
            recentlyPromotedItemStateName);
        // The buffer is sized by available() and filled with a single read.
        byte[] buff = new byte[decl.available()];
        decl.read(buff);

        return Toolkit.getDefaultToolkit().createImage(buff);
      }
      catch (Exception exc) {
        // Any exception gives null; the callers catch the failure when building the icon and keep
        // text only.
        return null;
      }

    }
  }

    // Routes a menu or toolbar command to the matching insert action.
    public void actionPerformed(ActionEvent actionevent) {
        // The flag is read once. With 0, each block below inserts and returns on a match and
        // otherwise loads the next comparison into matches, so commands are tried in a fixed order
        // and the first equal name wins. With any other value every block is skipped, and only the
        // last test runs, on the result of the first comparison.
        int flag = EquationEditorKit.flowControl;
        String s = actionevent.getActionCommand();
        // Closing every palette first means a click on a palette button dismisses the palette it
        // came from before the insert.
        hidePopupMenus();
        // Holds the result of the first comparison; each block that does not return replaces it
        // with the next one.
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
                insertEmptyFractionComponent();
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
            // After the named commands, a command whose trimmed form starts with the symbol marker
            // is tested for the closing marker too.
            matches = s.trim().startsWith("");
        }
        if (flag == 0) {
            if (matches) {
                // A command that has the opening marker but lacks the closing one falls through to
                // the grid comparisons below, like any other command.
                matches = s.trim().endsWith("");
                if (flag == 0) {
                    if (matches) {
                        // Symbol tokens arrive here because palette items carry their raw token as
                        // their command.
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
                // Fixed grid sizes come first: (1, 2), then (2, 1), (2, 2) and (3, 3).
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
        // The last comparison asks the user for a size. This test also runs when the flag is
        // nonzero, then using the first comparison's result.
        if (matches) {
            int ai[] = requestGridSize();
            if (ai == null)
                return;
            // The dialog's values are passed in reversed order: ai[1] becomes the first argument
            // and ai[0] the second.
            insertGridComponent(ai[1], ai[0]);
        }
    }

    // Shows the size dialog, creating it on first use for the owning frame or dialog.
    public int[] requestGridSize() {
        // Read once; with 0 the dialog is created if needed and shown before the values are read.
        int flag = EquationEditorKit.flowControl;
        ValueDialog dialog = editorModel;
        if (flag == 0) {
            if (dialog == null) {
                // The dialog's owner type follows the window holding this pane: a Frame ancestor
                // uses the Frame constructor, and anything else is cast to Dialog.
                if (SwingUtilities.getWindowAncestor(this) instanceof Frame)
                    editorModel = new ValueDialog((Frame) SwingUtilities.getWindowAncestor(this), true);
                else
                    editorModel = new ValueDialog((Dialog) SwingUtilities.getWindowAncestor(this), true);
            }
            // getValues is read only after setVisible returns, on the same instance every time.
            editorModel.setVisible(true);
            dialog = editorModel;
        }
        // A null array means no size; actionPerformed then inserts nothing.
        return dialog.getValues();
    }

    protected void hidePopupMenus() {
        // Hides all thirteen popups from createPopupMenus, so it must not run before they exist.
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
        // Which mouse event is the popup trigger depends on the platform: some report it on press,
        // others on release. Both handlers therefore check it.
        if (mouseevent.isPopupTrigger()) {
            rightClickMenu.show((Component) mouseevent.getSource(), mouseevent.getX(), mouseevent.getY());
        }
    }

    public void mouseReleased(MouseEvent evt)
    {
        // On release the context menu also requires the pane to be enabled; the press path has no
        // such check.
        if(evt.isPopupTrigger() && isEnabled())
            rightClickMenu.show((Component)evt.getSource(), evt.getX(), evt.getY());
    }

    void layoutContainer(Container content)
    {
    }
    static Class loadClass(String s)
    {
        try
        {
            // Used by paste to look up String. ClassNotFoundException is rethrown as an Error, so
            // callers do not have to declare it.
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // The Error carries only the message of the original exception.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    // XORs each character with a repeating five-value key; always processes index 0
    private static String decodeString(String s)
    {
        // Empty input is returned before toCharArray, so the loop below needs at least one
        // character.
        if (s.isEmpty()) return s;
        char ac[] = s.toCharArray();
        // For a one-character string, flag starts false, so the first pass runs on !flag. flag |=
        // true then lets i < ac.length end the loop after index 0.
        boolean flag = ac.length > 1;
        int i;
        for(i = 0; !flag || i < ac.length; i++)
        {
            int j = 0;
            // The key repeats every five characters, so index 5 uses the same value as index 0 and
            // index 7 the same as index 2.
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
            // XOR with the same key is its own inverse: applying this method twice returns the
            // input unchanged.
            ac[i] = (char)(ac[i] ^ j);
            flag |= true;
        }

        return new String(ac);
    }

    // Entry points for the listener classes of this package, which reach the private handlers above.

    static void relaySaveFileMenuItem(EquationEditorPane pane, ActionEvent e) {
        // The save menu item goes through saveFileHandler to saveFile; the save button reaches
        // saveFile directly below.
        pane.saveFileHandler(e);
    }

    static void relayCopyPopupMenuItem(EquationEditorPane pane, ActionEvent e) {
        pane.copyHandler(e);
    }

    static void relayCutPopupMenuItem(EquationEditorPane pane, ActionEvent e) {
        pane.cutHandler(e);
    }

    static void relayPastePopupMenuItem(EquationEditorPane pane, ActionEvent e) {
        pane.pasteHandler(e);
    }

    static void relayNewFileMenuItem(EquationEditorPane pane, ActionEvent e) {
        pane.newDocument(e);
    }

    static void relayOpenFileMenuItem(EquationEditorPane pane, ActionEvent e) {
        pane.openFileHandler(e);
    }

    static void relayExitMenuItem(EquationEditorPane pane, ActionEvent e) {
        pane.exitApplication(e);
    }

    static void relayEditMenu(EquationEditorPane pane, ActionEvent e) {
        pane.onEditMenuAction(e);
    }

    static void relayCopyMenuItem(EquationEditorPane pane, ActionEvent e) {
        pane.copyAction(e);
    }

    static void relayCutMenuItem(EquationEditorPane pane, ActionEvent e) {
        pane.cutAction(e);
    }

    static void relayPasteMenuItem(EquationEditorPane pane, ActionEvent e) {
        pane.pasteAction(e);
    }

    static void relayOpenFileButton(EquationEditorPane pane, ActionEvent e) {
        // The open button calls openFile directly, while the menu item goes through
        // openFileHandler to the same method.
        pane.openFile(e);
    }

    static void relaySaveFileButton(EquationEditorPane pane, ActionEvent e) {
        pane.saveFile(e);
    }

    static void relayPrintButton(EquationEditorPane pane, ActionEvent e) {
        pane.onPrintButtonAction(e);
    }

    static void relayCopyButton(EquationEditorPane pane, ActionEvent e) {
        pane.onCopyButtonAction(e);
    }

    static void relayCutButton(EquationEditorPane pane, ActionEvent e) {
        pane.onCutButtonAction(e);
    }

    static void relayPasteButton(EquationEditorPane pane, ActionEvent e) {
        pane.onPasteButtonAction(e);
    }

    static void relayUndoButton(EquationEditorPane pane, ActionEvent e) {
        pane.onUndoButtonAction(e);
    }

    static void relayRedoButton(EquationEditorPane pane, ActionEvent e) {
        pane.onRedoButtonAction(e);
    }

    static void relayLayoutsButton(EquationEditorPane pane, ActionEvent e) {
        // A click on layouts opens cellPopup, the same popup hovering shows.
        pane.showPopupAt(e);
    }

    static void relayFencesButton(EquationEditorPane pane, ActionEvent e) {
        // A click on fences opens editMenuPopup, the same popup hovering shows.
        pane.showEditMenu(e);
    }

    static void relayAccentsButton(EquationEditorPane pane, ActionEvent e) {
        pane.onAccentsButtonAction(e);
    }

    static void relayTrigButton(EquationEditorPane pane, ActionEvent e) {
        pane.onTrigButtonAction(e);
    }

    static void relayCalcButton(EquationEditorPane pane, ActionEvent e) {
        pane.onCalcButtonAction(e);
    }

    static void relayGreekSymbolsButton(EquationEditorPane pane, ActionEvent e) {
        pane.onGreekSymbolsButtonAction(e);
    }

    static void relayArrowsButton(EquationEditorPane pane, ActionEvent e) {
        pane.onArrowsButtonAction(e);
    }

    static void relayRelationSymbolsButton(EquationEditorPane pane, ActionEvent e) {
        pane.onRelationSymbolsButtonAction(e);
    }

    static void relayTheoryButton(EquationEditorPane pane, ActionEvent e) {
        pane.onTheoryButtonAction(e);
    }

    static void relayLogicSymbolsButton(EquationEditorPane pane, ActionEvent e) {
        pane.onLogicSymbolsButtonAction(e);
    }

    static void relayMatricesButton(EquationEditorPane pane, ActionEvent e) {
        // A click on matrices opens clearPopupMenu, the same popup hovering shows.
        pane.showMatricesMenuFromAction(e);
    }

    static void relayClearAllButton(EquationEditorPane pane, ActionEvent e) {
        pane.onClearAllButtonAction(e);
    }

    static void relayChange(EquationEditorPane pane, ChangeEvent e) {
        // Every tab switch goes through here to onTabChanged, which converts between the editor
        // and the preview.
        pane.onTabChanged(e);
    }

    static void layoutsButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        // The hover relays for palette buttons open the matching popup below the button, and they
        // do nothing while that button is disabled.
        pane.showLayoutsMenu(e);
    }

    static void fencesButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.showFencesMenu(e);
    }

    static void accentsButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.showAccentsMenu(e);
    }

    static void trigButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.showTrigMenu(e);
    }

    static void calcButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.showCalcMenu(e);
    }

    static void greekSymbolsButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.showGreekMenu(e);
    }

    static void arrowsButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.showArrowsMenu(e);
    }

    static void operatorsButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.showOperatorsMenu(e);
    }

    static void relationSymbolsButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.showRelationMenu(e);
    }

    static void theoryButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.showTheoryMenu(e);
    }

    static void logicSymbolsButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.showLogicMenu(e);
    }

    static void matricesButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.showMatricesMenu(e);
    }

    static void openFileButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        // Hover relays for the plain buttons and for defaultPane close every palette, so moving
        // off a palette dismisses it.
        pane.onOpenFileButtonMouseEntered(e);
    }

    static void saveFileButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.onSaveFileButtonMouseEntered(e);
    }

    static void copyButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.onCopyButtonMouseEntered(e);
    }

    static void pasteButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.onPasteButtonMouseEntered(e);
    }

    static void undoButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.onUndoButtonMouseEntered(e);
    }

    static void redoButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.onRedoButtonMouseEntered(e);
    }

    static void clearAllButtonMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.onClearAllButtonMouseEntered(e);
    }

    static void defaultPaneMouseEntered(EquationEditorPane pane, MouseEvent e) {
        pane.onDefaultPaneMouseEntered(e);
    }

    static void layoutsButtonMouseExited(EquationEditorPane pane, MouseEvent e) {
        // Of the mouse-exit relays, only those for undo and redo close the palettes; the others
        // reach empty handlers.
        pane.onLayoutsButtonMouseExited(e);
    }

    static void fencesButtonMouseExited(EquationEditorPane pane, MouseEvent e) {
        pane.onFencesButtonMouseExited(e);
    }

    static void accentsButtonMouseExited(EquationEditorPane pane, MouseEvent e) {
        pane.onAccentsButtonMouseExited(e);
    }

    static void trigButtonMouseExited(EquationEditorPane pane, MouseEvent e) {
        pane.onTrigButtonMouseExited(e);
    }

    static void calcButtonMouseExited(EquationEditorPane pane, MouseEvent e) {
        pane.onCalcButtonMouseExited(e);
    }

    static void openFileButtonMouseExited(EquationEditorPane pane, MouseEvent e) {
        pane.onOpenFileButtonMouseExited(e);
    }

    static void saveFileButtonMouseExited(EquationEditorPane pane, MouseEvent e) {
        pane.onSaveFileButtonMouseExited(e);
    }

    static void undoButtonMouseExited(EquationEditorPane pane, MouseEvent e) {
        // Leaving undo closes every palette, like entering it.
        pane.onUndoButtonMouseExited(e);
    }

    static void redoButtonMouseExited(EquationEditorPane pane, MouseEvent e) {
        pane.onRedoButtonMouseExited(e);
    }
}
