/*
 * Shows a small undecorated window whose content pane is moved into the editor's layered pane at
 * the popup layer, so it appears as an overlay inside the editor. The three-argument constructor
 * ties it to an HTMLEditor and listens for that editor's size changes. Each resize, while not
 * dismissed, recenters and resizes the overlay and then runs checkCodeBase. The first button
 * schedules a UrlOpenTask and disposes the window; the second marks the popup dismissed, detaches
 * the overlay and hands focus back to the editor pane. Static helpers give other classes in the
 * package access to the private fields and handlers.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class DragReleaseHandler extends javax.swing.JWindow implements ComponentListener {

  /**
   * Set only by the three-argument constructor; with the other constructors it stays null.
   */
  HTMLEditor editor;
  /**
   * Window height captured once the constructor has added its extra 50 pixels; componentResized
   * uses it as the overlay height whenever the editor is taller.
   */
  int _popupHeight = 0;
  /**
   * While true, componentResized does nothing, so the overlay is no longer repositioned and
   * checkCodeBase no longer runs.
   */
  boolean dismissed = false;
  private javax.swing.JButton OkButton;
  private javax.swing.JEditorPane infoPane;
  private javax.swing.JButton BuyButton;
  private javax.swing.JLabel iconLabel;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JPanel contentPanel;

  /**
   * Builds the form with no owner and no editor, so no resize listener is registered; main uses
   * this form.
   */
  public DragReleaseHandler() {
    initComponents();
  }

  public DragReleaseHandler(final Frame owner) {
    super(owner);
    initComponents();
  }

  public DragReleaseHandler(final Frame owner, final HTMLEditor editor) {
    super(owner);
    initComponents();
    this.editor = editor;
    editor.addComponentListener(this); // follow the editor's size changes
    
    this.infoPane.setContentType(decode(""));
    this.infoPane.setText(decode(""));
    // Fixes the info pane's preferred height at 80 pixels and keeps the width it got from the pack
    // in initComponents.
    this.infoPane.setPreferredSize(new Dimension(infoPane.getWidth(), 80));

    this.contentPanel.setBorder(new BevelBorder(BevelBorder.LOWERED,
        new Color(51, 102, 255), new Color(102, 153, 255), new Color(51, 102, 255), new Color(102, 153, 255)));
    // Adds 50 pixels to the packed height; _popupHeight then records this larger value.
    this.setSize(this.getWidth(), this.getHeight() + 50);

    // A component has only one parent, so adding the content pane to the editor's layered pane
    // takes it out of this window and shows it above the editor's normal layers.
    editor.getLayeredPane().add(getContentPane(), JLayeredPane.POPUP_LAYER);

    _popupHeight = this.getHeight();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {

    // Lays out the icon label on the west, the info pane in the centre, and the two buttons along
    // the south, then packs the window to their preferred sizes.
    iconLabel = new javax.swing.JLabel();
    contentPanel = new javax.swing.JPanel();
    infoPane = new javax.swing.JEditorPane();
    buttonPanel = new javax.swing.JPanel();
    OkButton = new javax.swing.JButton();
    BuyButton = new javax.swing.JButton();
    
    setBackground(new java.awt.Color(31, 78, 155));
    // A window-closing event runs onWindowClosing, which ends the whole JVM.
    addWindowListener(new java.awt.event.WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent evt) {
        onWindowClosing(evt);
      }

    });

    iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(decode(""))));

    iconLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
    iconLabel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED,
        new Color(51, 102, 255), new Color(102, 153, 255), new Color(51, 102, 255), new Color(102, 153, 255)));
    iconLabel.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mousePressed(java.awt.event.MouseEvent evt) {
        onLabelClick(evt);
      }
    });

    getContentPane().add(iconLabel, java.awt.BorderLayout.WEST);

    contentPanel.setLayout(new java.awt.BorderLayout());

    infoPane.setEditable(false);
    infoPane.setToolTipText("");
    infoPane.setContentType(decode(""));
    contentPanel.add(infoPane, java.awt.BorderLayout.CENTER);

    OkButton.setText(decode(""));
    OkButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        onOkAction(evt);
      }
    });

    buttonPanel.add(OkButton);

    // This button runs onCloseAction, the dismiss path, not a purchase step.
    BuyButton.setText(decode(""));
    BuyButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        onCloseAction(evt);
      }
    });

    buttonPanel.add(BuyButton);

    contentPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

    getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

    this.pack();
  }

  /**
   * The Thread serves only as a Runnable: invokeLater runs it on the event dispatch thread after
   * pending events, so the task runs after this dispose has returned.
   */
  private void onOkAction(ActionEvent editorActionEvent) {

    final UrlOpenTask urlOpenTask = new UrlOpenTask(this);
    SwingUtilities.invokeLater(new Thread(urlOpenTask));
    this.dispose();
  }

  /**
   * Sets dismissed first, so resize events after this point leave the overlay alone; then hides
   * the content pane, removes it from the layered pane and returns keyboard focus to the editor.
   */
  private void onCloseAction(ActionEvent editorActionEvent) {

    this.dismissed = true;
    this.dispose();
    getContentPane().setVisible(false);
    Container thisContentPaneParent = getContentPane().getParent();
    thisContentPaneParent.remove(getContentPane());

    editor.getEditorPane().requestFocus();
  }

  private void onLabelClick(MouseEvent evt) {
    
  }

  private void onWindowClosing(WindowEvent evt) {
    
    // Terminates the JVM, including the host editor, not just this window.
    System.exit(0);
  }

  /**
   * @param args the command line arguments
   */
  public
      static void main(String args[]) {
    DragReleaseHandler popup = new DragReleaseHandler();
    popup.show();

  }

  /**
   * Passing false turns the resize handling and checkCodeBase back on.
   */
  public void setDismissed(final boolean dismissed) {

    this.dismissed = dismissed;
  }

  @Override
  public void componentHidden(final ComponentEvent e) {

  }

  @Override
  public void componentMoved(final ComponentEvent e) {

  }

  @Override
  public void componentResized(final ComponentEvent e) {

    // Example: editor 800x600 and overlay 400x150 give location (200, 225); with _popupHeight 150
    // and an editor only 100 high, the height test fails and the overlay is clamped to 100.
    if (!dismissed) {
      
      // After onCloseAction the content pane has no parent, so layout is skipped here.
      if (getContentPane().getParent() != null) {
        final Component component = (Component)e.getSource();
        
        getContentPane().setLocation(component.getWidth() / 2 - getContentPane().getWidth() / 2,
                                     component.getHeight() / 2 - getContentPane().getHeight() / 2);
  
        if (getContentPane().getHeight() < component.getHeight())
          getContentPane().setSize(new Dimension((int) getSize().getWidth(), _popupHeight));
        else
          getContentPane().setSize(new Dimension((int) getSize().getWidth(), component.getHeight()));
      }
      
      // Runs on every resize while the popup is not dismissed.
      this.checkCodeBase();
    }
  }

  @Override
  public void componentShown(final ComponentEvent e) {

  }

  /**
   * Takes the code base from the editor's hostApplet when the editor sits in a JFrame and has one,
   * otherwise from the editor itself. Any Throwable leaves codeBase null. A code base that starts
   * with one of the three listed prefixes ends the check; otherwise a TrialExpiryChecker is built
   * with this popup and anything it throws is swallowed.
   */
  void checkCodeBase() {

    try {
      String codeBase = null;

      try {
        if (SwingUtilities.windowForComponent(this.editor) instanceof JFrame && this.editor.hostApplet != null)
          codeBase = this.editor.hostApplet.getCodeBase().toString();
        else {
          final URL cdBase = this.editor.getCodeBase();
          // A null code base stays null, and isListed then matches none of the prefixes.
          if (cdBase != null)
            codeBase = this.editor.getCodeBase().toString();
        }
      } catch (Throwable nsME) {
      }

      // no further check for the listed code bases
      if (isListed(codeBase, decode(""))
              || isListed(codeBase, decode(""))
              || isListed(codeBase, decode("")))
        return;

      try {
        new TrialExpiryChecker(this);
      } catch (Throwable t) {
      }
      
    } catch (Throwable t) {
      t.printStackTrace();
    }

  }
  
  // a blank listed code base matches no code base
  private static boolean isListed(final String codeBase, final String listed) {
    // Example: code base "ab/c" with listed prefix "ab/" returns true; a null code base always
    // returns false.
    return codeBase != null && listed.length() > 0 && codeBase.startsWith(listed);
  }

  /**
   * Package access to private members: getExpiryLabel returns the info pane and getErrorLabel the
   * icon label, so callers can set their content.
   */
  static javax.swing.JEditorPane getExpiryLabel(final DragReleaseHandler popup) {
    return popup.infoPane;
  }

  static javax.swing.JLabel getErrorLabel(final DragReleaseHandler popup) {
    return popup.iconLabel;
  }

  /**
   * dispatchMouseReleased routes to onLabelClick, onPrimaryAction to onOkAction, and
   * onSecondaryAction to onCloseAction.
   */
  static void dispatchWindowClosing(final DragReleaseHandler popup, final WindowEvent evt) {
    popup.onWindowClosing(evt);
  }

  static void dispatchMouseReleased(final DragReleaseHandler popup, final MouseEvent evt) {
    popup.onLabelClick(evt);
  }

  static void onPrimaryAction(final DragReleaseHandler popup, final ActionEvent evt) {
    popup.onOkAction(evt);
  }

  static void onSecondaryAction(final DragReleaseHandler popup, final ActionEvent evt) {
    popup.onCloseAction(evt);
  }

  /**
   * Method to decode the encoded string.
   *
   * @param token The String to be decoded.
   *
   * @return The decoded String.
   */
  private static String decode(final String token) {
    // The do-while reads temp[0] before its test, so an empty token must return early.
    if (token.isEmpty()) return token;
    final char[] cipher = new char[] { 110, 36, 93, 77, 36 };

    final char[] temp = token.toCharArray();
    int i = 0;

    do {
      // XORs each char with the key cycled by index, so index 7 uses key[7 % 5] = key[2]; applying
      // the same key again restores the input.
      temp[i] = (char) ((int) temp[i] ^ (int) cipher[i % cipher.length]);
    } while (++i < temp.length);

    return new String(temp);
  }

}
