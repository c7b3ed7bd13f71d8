package obnotia.math.equationeditor;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

import obnotia.math.equationeditor.editing.EditablePanel;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.views.NestedTextPane;
import obnotia.math.equationeditor.matrix.EquationPanel;
import obnotia.math.equationeditor.matrix.ScriptedTextPane;
import obnotia.math.equationeditor.matrix.StackedEquationPane;

public class EquationEditorPane
    extends JRootPane implements FocusListener, ActionListener, MouseListener {

  public static SymbolTable state = new SymbolTable();
  static String defaultIcons = null;
  public JTextPane editorPane;
  private JPopupMenu popupMenu;
  JPopupMenu editMenuPopup;
  JPopupMenu lineMenu;
  JPopupMenu accentsPopup;
  static Hashtable symbolsByCommandName2 = new Hashtable();
  JPopupMenu cellEditPopup;
  private JToolBar toolBar;
  private JTextPane previewPane;
  private EquationTextPane defaultEditorPane;
  private JTabbedPane tabbedPane;
  // Offsets the position of each newly created dialog
  int dialogCount = 0;

  public void selectParentPane() {
    java.awt.Container current = editorPane.getParent();
    while (current != null && !(current instanceof JTextPane)) {
      current = current.getParent();
    }
    if (current != null) {
      editorPane = (JTextPane) current;

    }
    else {
      editorPane = defaultEditorPane;
    }

  }

  public void selectEditorFor(NestedTextPane inputField) {
    java.awt.Container current = inputField.getParent();
    while (current != null && !(current instanceof JTextPane)) {
      current = current.getParent();
    }
    if (current != null) {
      editorPane = (JTextPane) current;
    }
    else {
      editorPane = defaultEditorPane;
    }
  }

  public void selectEditorFor(EditablePanel editablePanel) {
    java.awt.Container current = editablePanel.getParent();
    while (current != null && !(current instanceof JTextPane)) {
      current = current.getParent();
    }
    if (current != null) {
      editorPane = (JTextPane) current;
    }
    else {
      editorPane = defaultEditorPane;
    }

  }

  public void selectEditorFor(EquationPanel equationPanel2) {
    java.awt.Container current = equationPanel2.getParent();
    while (current != null && !(current instanceof JTextPane)) {
      current = current.getParent();
    }
    if (current != null) {
      editorPane = (JTextPane) current;
    }
    else {
      editorPane = defaultEditorPane;
    }
  }

  private void showPopupAt(ActionEvent actionEvent) {
    cellEditPopup.show( ( (Component) actionEvent.getSource()), 0,
                       ( (Component) actionEvent.getSource()).getHeight());
  }

  public StackedEquationPane insertEditField() {
    String text = getSelectedContent();
    JTextPane editorPane0 = editorPane;
    StackedEquationPane stackedEditor = new StackedEquationPane();
    editorPane.insertComponent(stackedEditor);
    stackedEditor.requestFocus();
    editorPane = stackedEditor.innerPane;
    stackedEditor.addFocusListener(this);
    stackedEditor.addMouseListener(this);
    insertContent(text);
    return stackedEditor;
  }

  public ScriptedTextPane insertBlockEditor() {
    String text = getSelectedContent();
    JTextPane editorPane0 = editorPane;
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
    if (!(editorPane instanceof JTextPane)) {
      return;
    }
    try {

      for (int i0 = 0; i0 < preferredContent.length(); i0++) {
        char ch = preferredContent.charAt(i0);
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        if (block != null && !block.equals(Character.UnicodeBlock.BASIC_LATIN)) {
          String command = SymbolTable.findKeyByValue("" + ch + "");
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
      exc.printStackTrace();
    }
  }

  public void applyEditorAction() {
    if(editorPane instanceof NestedTextPane)
      ((NestedTextPane) editorPane).requestCaret();
  }

  public void insertText(String petiveMatriculationGrant) {
    try {
      if (!(editorPane instanceof JTextPane)) {
        return;
      }

      ( (AbstractDocument) editorPane.getDocument()).
          insertString(editorPane.getCaretPosition(),
                       petiveMatriculationGrant, editorPane.getInputAttributes());
    }
    catch (Exception exc) {
      exc.printStackTrace();
    }
  }

    public JPopupMenu getPopupMenu() {
      return popupMenu;
    }

    public JToolBar getToolBar() {
      return toolBar;
    }

    public JTextPane getCurrentPane() {
      return editorPane;
    }

  public static void main(String[] args) {

        JFrame appFrame = new JFrame();
        appFrame.setTitle(decode(""));
        EquationEditorPane demoPane = new EquationEditorPane();
        appFrame.getContentPane().add(demoPane);
        appFrame.setSize(800, 600);
        appFrame.setLocation(200, 200);
        appFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        appFrame.setBackground(java.awt.Color.white);
        appFrame.show();

    }

    /**
   * Invoked when a component gains the keyboard focus.
   *
   * @param focus FocusEvent
   */
  public void focusGained(FocusEvent focus) {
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
      if (! (focus.getSource() instanceof JTextPane)) {
        return;
      }
      ((JTextPane) focus.getSource()).repaint();

  }

    public JPopupMenu createButtonPopupMenu2(String caption,
                                            String petiveMatriculationCertefiedTitle) {
      JPopupMenu popupMenu0 = new JPopupMenu(decode(""));
        popupMenu0.setLayout(new java.awt.BorderLayout());
        popupMenu0.setLightWeightPopupEnabled(true);

        JToolBar mainPane0 = new JToolBar();
        mainPane0.setFloatable(false);
        popupMenu0.add(mainPane0);
        JLabel jLabel1 = new JLabel(caption);
        jLabel1.setOpaque(true);
        jLabel1.setForeground(SystemColor.textHighlightText);
        jLabel1.setHorizontalAlignment(JLabel.CENTER);
        jLabel1.setBackground(SystemColor.textHighlight);
        popupMenu0.add(jLabel1, decode(""));
        StringTokenizer originalData = new StringTokenizer(
            petiveMatriculationCertefiedTitle, "");
        int contactInputId = originalData.countTokens();
        int json = 2;
        int extendedInputId = contactInputId / json;
        if (contactInputId % json > 0) {
          extendedInputId++;
        }
        mainPane0.setLayout(new java.awt.GridLayout(extendedInputId, json));

        while (originalData.hasMoreTokens()) {
          try {
            String targetElementMediaQuery = originalData.nextToken();
            String targetElementMediaFeaturesQuery = targetElementMediaQuery;
            boolean objOnlysymbolTable = false;
            if (targetElementMediaQuery.trim().startsWith("") &&
                targetElementMediaQuery.trim().endsWith("")) {
              objOnlysymbolTable = true;
              targetElementMediaFeaturesQuery = SymbolTable.lookupProperty(
                  targetElementMediaQuery.trim());
            }
            JButton txtInputButton = new JButton(
                targetElementMediaFeaturesQuery);
            txtInputButton.setHorizontalTextPosition(JButton.CENTER);
            txtInputButton.setVerticalTextPosition(JButton.BOTTOM);
            txtInputButton.setMargin(new Insets(0, 0, 0, 0));
            txtInputButton.setIconTextGap(0);
            if (objOnlysymbolTable) {
              txtInputButton.setFont(new Font(decode(""), Font.PLAIN, 20));
            }
            txtInputButton.setBorderPainted(false);
            txtInputButton.setContentAreaFilled(false);
            txtInputButton.addActionListener(this);
            if (objOnlysymbolTable) {
              txtInputButton.setActionCommand(targetElementMediaQuery);
            }
            else {
              txtInputButton.setActionCommand(
                  (String) symbolsByCommandName2.get(
                  targetElementMediaQuery));
            }
            try {
              txtInputButton.setFocusable(false);
            }
            catch (Throwable macaroniCauliflowerWalnut) {}

            try {
              if (!objOnlysymbolTable) {
                Image trendImage = loadImage(
                    decode("")
                    + targetElementMediaQuery.replace(' ', '_')
                    +
                    decode(""));
                txtInputButton.setIcon(new ImageIcon(trendImage));
              }
            }
            catch (Throwable iu) {}
            mainPane0.add(txtInputButton);
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }
        return popupMenu0;
    }

    public JDialog createDialog(String dialogName2,
                               String petiveMatriculationCertefiedTitle) {
      JDialog dialog = new JDialog( (Frame) SwingUtilities.windowForComponent(
          this),
                                   dialogName2, false);

        dialog.getRootPane().setWindowDecorationStyle(JRootPane.WARNING_DIALOG);
        dialog.getContentPane().setLayout(new java.awt.BorderLayout());
        dialog.setLocation(SwingUtilities.windowForComponent(this).getLocation().
                           x
                           + SwingUtilities.windowForComponent(this).getWidth() -
                           10 * (++dialogCount),
                           30 * (++dialogCount));
        JToolBar dialogPane = new JToolBar();
        dialogPane.setFloatable(false);
        dialog.getContentPane().add(dialogPane);
        StringTokenizer originalData = new StringTokenizer(
            petiveMatriculationCertefiedTitle, "");
        dialogPane.setLayout(new java.awt.GridLayout(originalData.countTokens() /
            2,
            2));
        while (originalData.hasMoreTokens()) {
          try {
            String targetElementMediaQuery = originalData.nextToken();
            String targetElementMediaFeaturesQuery = targetElementMediaQuery;
            boolean objOnlysymbolTable = false;
            if (targetElementMediaQuery.trim().startsWith("") &&
                targetElementMediaQuery.trim().endsWith("")) {
              objOnlysymbolTable = true;
              targetElementMediaFeaturesQuery = SymbolTable.lookupProperty(
                  targetElementMediaQuery.trim());
            }
            JButton txtInputButton = new JButton(
                targetElementMediaFeaturesQuery);
            txtInputButton.setHorizontalTextPosition(JButton.CENTER);
            txtInputButton.setVerticalTextPosition(JButton.BOTTOM);
            txtInputButton.setMargin(new Insets(0, 0, 0, 0));
            txtInputButton.setIconTextGap(0);
            if (objOnlysymbolTable) {
              txtInputButton.setFont(new Font(decode(""), Font.PLAIN, 20));
            }
            if (defaultIcons != null &&
                defaultIcons.startsWith(decode(""))) {
              txtInputButton.setBorderPainted(false);
              txtInputButton.setContentAreaFilled(false);
            }
            txtInputButton.addActionListener(this);
            if (objOnlysymbolTable) {
              txtInputButton.setActionCommand(targetElementMediaQuery);
            }
            else {
              txtInputButton.setActionCommand(
                  (String) symbolsByCommandName2.get(
                  targetElementMediaQuery));
            }
            try {
              txtInputButton.setFocusable(false);
            }
            catch (Throwable macaroniCauliflowerWalnut) {}
            try {
              java.net.URL trendUrl = getClass().getResource(
                  decode("")
                  + targetElementMediaQuery.replace(' ', '_')
                  +
                  decode(""));
              txtInputButton.setIcon(new ImageIcon(trendUrl));
            }
            catch (Throwable iu) {}
            dialogPane.add(txtInputButton);

          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }
        dialog.setSize(dialogPane.getPreferredSize());
        return dialog;
    }

    public JMenu createMenuPopup(String menuName,
                                String petiveMatriculationCertefiedTitle) {
      JMenu popupMenu0 = new JMenu(menuName);
      StringTokenizer originalData = new StringTokenizer(
          petiveMatriculationCertefiedTitle, "");
      while (originalData.hasMoreTokens()) {
        try {

          String targetElementMediaQuery = originalData.nextToken();
          String targetElementMediaFeaturesQuery = targetElementMediaQuery;
          boolean objOnlysymbolTable = false;
          if (targetElementMediaQuery.trim().startsWith("") &&
              targetElementMediaQuery.trim().endsWith("")) {
            objOnlysymbolTable = true;
            targetElementMediaFeaturesQuery = SymbolTable.lookupProperty(
                targetElementMediaQuery.trim());
          }
          JMenuItem txtInputButton = new JMenuItem(
              targetElementMediaFeaturesQuery);
          if (objOnlysymbolTable) {
            txtInputButton.setFont(new Font(decode(""), Font.PLAIN, 20));
          }
          if (defaultIcons != null &&
              defaultIcons.startsWith(decode(""))) {
            txtInputButton.setBorderPainted(false);
            txtInputButton.setContentAreaFilled(false);
          }
          txtInputButton.addActionListener(this);
          if (objOnlysymbolTable) {
            txtInputButton.setActionCommand(targetElementMediaQuery);
          }
          else {
            txtInputButton.setActionCommand(
                (String) symbolsByCommandName2.get(
                targetElementMediaQuery));
          }

          try {
            txtInputButton.setFocusable(false);
          }
          catch (Throwable macaroniCauliflowerWalnut) {}
          try {
            if (!objOnlysymbolTable) {
              Image trendImage = loadImage(
                  decode("")
                  + targetElementMediaQuery.replace(' ', '_')
                  +
                  decode(""));
              txtInputButton.setIcon(new ImageIcon(trendImage));
            }
          }
          catch (Throwable iu) {}
          popupMenu0.add(txtInputButton);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      return popupMenu0;
    }

  // Loads the image through its resource URL or by reading the raw resource bytes
  private java.awt.Image loadImage(String recentlyPromotedItemStateName) {
    if (defaultIcons.startsWith(decode(""))) {
      return new ImageIcon(getClass().getResource(recentlyPromotedItemStateName)).
          getImage();
    }
    else {
      try {
        java.io.InputStream decl = getClass().getResourceAsStream(
            recentlyPromotedItemStateName);
        byte[] buff = new byte[decl.available()];
        decl.read(buff);

        return Toolkit.getDefaultToolkit().createImage(buff);
      }
      catch (Exception exc) {
        return null;
      }

    }
  }

}
