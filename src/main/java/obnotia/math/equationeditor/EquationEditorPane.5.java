package obnotia.math.equationeditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Stack;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.text.View;

import obnotia.math.equationeditor.text.TextExtractor;
import obnotia.math.equationeditor.mathml.DocumentLoader;
import obnotia.math.equationeditor.text.EquationTextPane;
import obnotia.math.equationeditor.views.NestedTextPane;
import obnotia.math.equationeditor.bars.AbsoluteValuePane;
import obnotia.math.equationeditor.views.bars.FractionPane;
import obnotia.math.equationeditor.bars.RoundBracketPane;
import obnotia.math.equationeditor.bars.SecondaryDelimiterPane;
import obnotia.math.equationeditor.bars.SquareBracketPane;
import obnotia.math.equationeditor.matrix.EquationPanel;

// Root pane of the equation editor: handlers for its popup menus and toolbar buttons, the
// clipboard and file actions, and the insertion of formula components.
public class EquationEditorPane extends JRootPane implements FocusListener, ActionListener, MouseListener {
    public static SharedContext sharedContext = new SharedContext();

    static String sharedText = null;

    // set while a snapshot is being painted
    boolean dirty = false;

    /*
     *
     * Menu items
     *
     */

    // context menus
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


    /*
     *
     * Misc
     *
     */
    private Clipboard clipboard;

    JFileChooser fileChooser;

    EquationPanel equationPanel;

    // pane that currently receives inserted content
    public JTextPane editorPane;

    Stack undoStack = new Stack();

    private JPopupMenu contextMenu2;

    private JButton trigButton;

    private JButton fencesButton;

    private JScrollPane scrollPane;

    private JToolBar toolBar;

    private JButton theoryButton;

    private JButton logicSymbolsButton;

    private JButton layoutsButton;

    private JButton accentsButton;

    private JTextPane previewPane;

    private JScrollPane previewScroll;

    private JButton arrowsButton;

    private JMenuBar menuBar;

    private EquationTextPane defaultPane;

    private JButton greekSymbolsButton;

    private JButton calcButton;

    private JButton matricesButton;

    private JSeparator separator;

    private JButton relationSymbolsButton;

    private JTabbedPane tabbedPane;

    private JButton operatorsButton;

    // flavor class looked up on the first paste
    static Class cachedClass;

    private void ignoreAction(ActionEvent e) {

    }

    private void exitApplication(ActionEvent e) {
        // close editor
        System.exit(0);
    }

    private void ignoreMouse(MouseEvent e) {}


    private void ignoreMouse2(MouseEvent e) {}

    private void hideMenusOnClick(MouseEvent e) {
        hidePopupMenus();
    }

    private void hideMenusOnClick2(MouseEvent e) {
        hidePopupMenus();
    }

    private void ignoreAction2(ActionEvent e) {
    }

    private void ignoreAction3(ActionEvent e) {
    }

    private void showMatricesMenu(MouseEvent e) {
        // show previously created menu
        if (!matricesButton.isEnabled())
            return;
        clearPopupMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void showMatricesMenuFromAction(ActionEvent e) {
        if (!matricesButton.isEnabled())
            return;
        clearPopupMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void onTabChanged(ChangeEvent e) {
        if (tabbedPane.getSelectedIndex() == 0) {
            setToolBarEnabled(true);
            setContent(previewPane.getText());
        } else {
            previewPane.setText(getSerializedContent());
            setToolBarEnabled(false);
        }
    }

    public void setToolBarFocusable(boolean b) {
        int no = toolBar.getComponentCount();

        for (int i = 0; i < no; i++) {

            Component cc = toolBar.getComponentAtIndex(i);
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
        int no = toolBar.getComponentCount();
        for (int i = 0; i < no; i++) {
            toolBar.getComponentAtIndex(i).setEnabled(b);
        }

    }

    public void reset() {
    }

    private void ignoreAction4(ActionEvent e) {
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

    private void ignoreAction5(ActionEvent e) {
    }

    private void cutAction(ActionEvent e) {
        cut();
    }

    private void pasteAction(ActionEvent e) {
        paste();
    }

    private void cutAction2(ActionEvent e) {
        cut();
    }

    private void copyAction(ActionEvent e) {
        copy();
    }

    private void showGreekMenu(MouseEvent e) {
        if (!greekSymbolsButton.isEnabled())
            return;

        colorMenuPopup.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void showLogicMenu(MouseEvent e) {
        if (!logicSymbolsButton.isEnabled())
            return;

        fontMenu.show((Component) e.getSource(), 0, ((Component) e.getSource())
                .getHeight());
    }

    private void ignoreAction6(ActionEvent e) {
    }

    private void showTheoryMenu(MouseEvent e) {
        if (!theoryButton.isEnabled())
            return;

        accentsMenuPopup.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void ignoreAction7(ActionEvent e) {
    }

    private void showRelationMenu(MouseEvent e) {
        if (!relationSymbolsButton.isEnabled())
            return;

        fencesMenuPopup.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void showOperatorsMenu(MouseEvent e) {
        if (!operatorsButton.isEnabled())
            return;

        accentMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void showArrowsMenu(MouseEvent e) {
        if (!arrowsButton.isEnabled())
            return;

        arrowMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void ignoreAction8(ActionEvent e) {
    }

    private void ignoreAction9(ActionEvent e) {
    }

    private void ignoreMouse3(MouseEvent e) {
    }

    private void showTrigMenu(MouseEvent e) {
        if (!trigButton.isEnabled())
            return;

        operatorPopupMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void ignoreAction10(ActionEvent e) {
    }

    private void hideMenusOnClick3(MouseEvent e) {
        hidePopupMenus();
    }

    private void hideMenusOnClick4(MouseEvent e) {
        hidePopupMenus();
    }

    private void hideMenusOnClick5(MouseEvent e) {
        hidePopupMenus();
    }

    private void pasteAction2(ActionEvent e) {
        paste();
    }

    private void copyAction2(ActionEvent e) {
        copy();
    }

    private void hideMenusOnClick6(MouseEvent e) {
        hidePopupMenus();
    }

    private void hideMenusOnClick7(MouseEvent e) {
        hidePopupMenus();
    }

    private void hideMenusOnClick8(MouseEvent e) {
        hidePopupMenus();
    }

    private void hideMenusOnClick9(MouseEvent e) {
        hidePopupMenus();
    }

    private void hideMenusOnClick10(MouseEvent e) {
        hidePopupMenus();
    }

    private void ignoreMouse4(MouseEvent e) {
    }

    private void showCalcMenu(MouseEvent e) {
        if (!calcButton.isEnabled())
            return;

        contextMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void ignoreAction11(ActionEvent e) {
    }

    private void ignoreMouse5(MouseEvent e) {
    }

    private void showAccentsMenu(MouseEvent e) {
        if (!accentsButton.isEnabled())
            return;

        accentsMenu.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void ignoreMouse6(MouseEvent e) {
    }

    private void showFencesMenu(MouseEvent e) {
        if (!fencesButton.isEnabled())
            return;

        editMenuPopup.show((Component) e.getSource(), 0,
                ((Component) e.getSource()).getHeight());
    }

    private void ignoreMouse7(MouseEvent e) {
    }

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
        String content = getSerializedContent();
        if (fileChooser == null)
            fileChooser = new JFileChooser();

        fileChooser.showSaveDialog(this);
        File f = fileChooser.getSelectedFile();
        if (f == null)
            return;

        {
            try {

                // write the contents
                FileOutputStream out = new FileOutputStream(f);
                out.write(content.getBytes());
                out.close();

            } catch (Throwable e1) {
            }

        }

    }

    private void ignoreAction12(ActionEvent e) {
    }

    private void ignoreAction13(ActionEvent e) {
    }

    private void newDocument(ActionEvent e) {
        defaultPane.setText("");
        editorPane = defaultPane;
    }

    public void cut() {
        // first, copy the selection
        copy();

        ((EquationTextPane) editorPane).replaceSelection("");
    }

    public void copy() {
        // copy contents
        int startPos = Math.min(editorPane.getSelectionStart(),
                editorPane.getSelectionEnd());
        int endPos = Math.max(editorPane.getSelectionStart(), editorPane
                .getSelectionEnd());

        // merge result
        String res = decodeString("") + //$NON-NLS-1$
                ((EquationTextPane) editorPane).getTextBetween(startPos, endPos) +
                decodeString("");//$NON-NLS-1$

        Clipboard clp = getClipboard(this);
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
        if (startPos == endPos)
            return decodeString(""); //$NON-NLS-1$

        // merge result
        String res = decodeString("") + //$NON-NLS-1$
                ((EquationTextPane) editorPane).getTextBetween(startPos, endPos) +
                decodeString(""); //$NON-NLS-1$

        return res;

    }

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
        int result = (int) v.getPreferredSpan(View.Y_AXIS)
                + defaultPane.getMargin().top + defaultPane.getMargin().bottom;
        return result;
    }

    /**
     * Get a snapshot of the current width and the preferred height
     */
    public Image createSnapshot() {
        int border = 1;
        int width = defaultPane.getSize().width;
        int height = getPreferredHeight();
        Image img = defaultPane.createImage(width, height);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        defaultPane.setEditable(false);
        // get a quick snapshot
        setRendering(true);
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

    public JEditorPane getEditorPane() {
        return this.defaultPane;
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        defaultPane.setEditable(b);
    }

    public void showEditorOnly(boolean b) {
        this.getContentPane().remove(tabbedPane);
        this.getContentPane().add(scrollPane, decodeString(""));//$NON-NLS-1$
        scrollPane.setBorder(null);
    }

    public void setRendering(boolean b) {
        dirty = b;
    }

    public boolean isRendering() {
        return dirty;
    }

    public void setContent(String text) {
        defaultPane.setText(""); //$NON-NLS-1$
        editorPane = defaultPane;
        if (text == null)
            return;
        if (!text.equals("")) { //$NON-NLS-1$

            // create a document loader, and traverse the parse
            DocumentLoader loader = new DocumentLoader(this);
            loader.parseString(text);
            loader.traverse();

            getClipboard(this.defaultPane);

        }
    }

    public void insertContent(String text) {
        // create a document loader, and traverse the parse
        DocumentLoader loader = new DocumentLoader(this);
        loader.parseString(text);
        loader.traverse();
    }

    public void paste() {
        try {
            Clipboard clp = getClipboard(this);
            if (clp == null)
                return;

            Transferable tr = clp.getContents(this);
            if (tr == null)
                return;

            // parse the widget, and create contents
            String txt = null;
            DataFlavor[] flavors = tr.getTransferDataFlavors();
            int index = 0;
            for (int i = 0; i < flavors.length; i++) {
                // get representation class
                Class repClass = flavors[i].getRepresentationClass();
                if (cachedClass == null)
                    cachedClass = loadClass(decodeString(""));
                if (repClass == cachedClass) {
                    index = i;
                    break;
                }
            }

            // we have the specific flavor, or the first one
            txt = (String) tr.getTransferData(flavors[index]);
            // now, create a parser, and a tree builder, and visitor
            DocumentLoader loader = new DocumentLoader(this);
            loader.parseString(txt);
            loader.traverse();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Clipboard getClipboard(Component comp) {
        boolean canReach = true;
        // explicitly check for security permissions
        try {
            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                // try to get access
                sm.checkSystemClipboardAccess();
            }
        } catch (SecurityException e) {
            canReach = false;
        }
        // fall back to a private clipboard
        Clipboard clipboard = null;
        if (canReach) {
            clipboard = comp.getToolkit().getSystemClipboard();
        } else {
            if (this.clipboard == null) {
                this.clipboard = new Clipboard(decodeString("")); //$NON-NLS-1$
            }
            clipboard = this.clipboard;
        }
        return clipboard;
    }

    private void openFile(ActionEvent e) {
        if (fileChooser == null)
            fileChooser = new JFileChooser();

        fileChooser.showOpenDialog(this);
        File f = fileChooser.getSelectedFile();
        if (f == null)
            return;

        // create a document loader, and traverse the parse
        DocumentLoader loader = new DocumentLoader(this);
        loader.parseFile(f);
        loader.traverse();

    }

    private void showEditMenu(ActionEvent e) {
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

    public RoundBracketPane insertRoot() {
        // take the current selection
        String text = getSelectedContent();
        // remember the current pane
        JTextPane oldRoot = editorPane;
        RoundBracketPane cell = new RoundBracketPane();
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

    public FractionPane insertFraction() {
        // take the current selection
        String text = getSelectedContent();
        // remember the current pane
        JTextPane oldRoot = editorPane;
        FractionPane cell = new FractionPane();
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

    public AbsoluteValuePane insertSymbol() {
        // the selection is read but not inserted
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

        return cell;
    }


}
