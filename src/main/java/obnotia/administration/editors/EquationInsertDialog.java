/*
 * Runs a dialog that hosts an EquationEditorPane and, on OK, turns the edited equation into an
 * HTML fragment for an HTMLEditor. The constructors build the panels and buttons first, then
 * create the editor inside the content panel. Listener objects forward window-close, OK and Cancel
 * events through the static relay methods to the private handlers. On OK the serialized equation
 * is stored, a snapshot image is written to a temporary file, and a fragment joining that file's
 * URL with the URL-encoded equation goes to insertHtml before the dialog is disposed.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import obnotia.math.equationeditor.EquationEditorPane;

public class EquationInsertDialog extends JDialog {

  /**
   * Set by createEditor when building the editor threw; insertAndClose then returns early while
   * HTMLEditor.guardCounter is zero.
   */
  boolean editorFailed = false;
  /**
   * Snapshot file from writeImageFile, whose URL buildEmbedHtml puts into the fragment.
   */
  java.io.File imageFile;
  java.io.File textFile;
  javax.swing.text.AttributeSet attributes;
  /**
   * Set to true by Cancel and by window closing, and reset to false at the start of
   * insertAndClose.
   */
  boolean cancelled = false;
  // the equation as it stood when OK closed the dialog; the snapshot drops the editor's layout
  String mathMLContent;
  /**
   * Held as a Component, but every method casts it to EquationEditorPane; it stays null if the
   * EquationEditorPane constructor threw.
   */
  Component editor;
  HTMLEditor htmlEditor;


  /**
   * Writes the editor snapshot to a new temporary file and picks the encoder from a system
   * property. If the property is set and starts with the given prefix, the first registered writer
   * whose default write parameters are JPEG parameters encodes the image. Otherwise ImageIO.write
   * uses the named format. Both paths cast the snapshot to BufferedImage.
   */
  public void writeImageFile() throws Exception {
    java.awt.Image image = ((EquationEditorPane)editor).createSnapshot();
    short imgWidth = (short) image.getWidth(null);
    short imgHeight = (short) image.getHeight(null);
    imageFile = java.io.File.createTempFile(decryptString(""), decryptString(""));
    // The file is removed when the virtual machine exits normally, so the URL in an inserted
    // fragment lasts only for this run.
    imageFile.deleteOnExit();
    java.io.FileOutputStream out = new java.io.FileOutputStream(imageFile);
    java.io.BufferedOutputStream buffered = new java.io.BufferedOutputStream(out);
    String v = System.getProperty(decryptString(""));
    if(v != null) {
      if(v.startsWith(decryptString(""))) {
        javax.imageio.ImageWriter writer = null;
        // Walks the installed writer providers, and the loop condition stops at the first
        // JPEG-capable writer it finds.
        for(java.util.Iterator it = javax.imageio.spi.IIORegistry.getDefaultInstance()
            .getServiceProviders(javax.imageio.spi.ImageWriterSpi.class, true); writer == null && it.hasNext();) {
          javax.imageio.ImageWriter w = ((javax.imageio.spi.ImageWriterSpi)it.next()).createWriterInstance();
          if(w.getDefaultWriteParam() instanceof javax.imageio.plugins.jpeg.JPEGImageWriteParam) writer = w;
        }
        javax.imageio.stream.ImageOutputStream jpegOut = javax.imageio.ImageIO.createImageOutputStream(buffered);
        writer.setOutput(jpegOut);
        writer.write((java.awt.image.BufferedImage)image);
        // Closing the image stream flushes the encoded bytes before the buffered stream is closed
        // and the method returns early.
        jpegOut.close();
        buffered.close();
        return;
      }
      javax.imageio.ImageIO.write(
        (java.awt.image.BufferedImage)image,
        decryptString(""), buffered);
    } else {
      javax.imageio.ImageIO.write(
        (java.awt.image.BufferedImage)image,
        decryptString(""), buffered);
    }
    out.close();
  }

  /**
   * Stores the serialized equation in a new temporary file, encoded with the platform default
   * charset by getBytes; closing the buffered stream also closes the file stream.
   */
  public void writeTextFile() throws Exception {
    String s = ((EquationEditorPane)editor).getSerializedContent();
    textFile = java.io.File.createTempFile(decryptString(""), decryptString(""));
    textFile.deleteOnExit();
    java.io.FileOutputStream out = new java.io.FileOutputStream(textFile);
    java.io.BufferedOutputStream buffered = new java.io.BufferedOutputStream(out);
    buffered.write(s.getBytes());
    buffered.close();
  }

  public void insertHtml(String html) {
    // a dialog opened from an equation button has no HTML editor to insert into
    if(htmlEditor != null) htmlEditor.insertContent(html);
  }

  public void setEditorReference(HTMLEditor htmlEditor) {
    this.htmlEditor = htmlEditor;
  }

  /**
   * When the named attribute is present, its URL-decoded value becomes the editor content, undoing
   * the URL encoding that buildEmbedHtml applies.
   */
  public void applyAttributes(javax.swing.text.AttributeSet attributes) {
    if(attributes.getAttribute(decryptString("")) != null) {
      ((EquationEditorPane)editor).setContent(
        java.net.URLDecoder.decode((String)attributes.getAttribute(decryptString(""))));
    }
  }

  /**
   * Needs contentPanel, so buildLayout must run first. Any Throwable is printed, recorded in
   * editorFailed and shown in an error box instead of reaching the caller.
   */
  public void createEditor() {
    try {
      editor = new EquationEditorPane();
      ((obnotia.math.equationeditor.EquationEditorPane)editor).setMenuBarVisible(false);
      contentPanel.add(editor, BorderLayout.CENTER);
    } catch(Throwable e) {
      e.printStackTrace();
      editorFailed = true;
      JOptionPane.showMessageDialog(null, decryptString("") +
        e.getMessage(),
        decryptString(""), JOptionPane.ERROR_MESSAGE);
    }
  }

  public EquationInsertDialog(Frame frame, boolean modal, HTMLEditor editor) {
    super(frame, modal);
    htmlEditor = editor;
    buildLayout();
    createEditor();
  }

  public EquationInsertDialog(Frame frame, boolean modal) {
    this(frame, modal, null);
  }

  /**
   * Leaves htmlEditor null, so insertHtml does nothing unless setEditorReference is called.
   */
  public EquationInsertDialog(Dialog dialog, boolean modal) {
    super(dialog, modal);
    buildLayout();
    createEditor();
  }

  public void setMathMLContent(String mathml) {
    ((EquationEditorPane)editor).setContent(mathml);
  }

  /**
   * Null after Cancel or window closing; otherwise it is the OK snapshot, which is still null if
   * OK never ran.
   */
  public String getMathMLContent() {
    if(cancelled) return null;
    return mathMLContent;
  }

  private JPanel contentPanel;
  private JPanel buttonPanel;
  private JButton okButton;
  private JButton cancelButton;

  private void buildLayout() {
    contentPanel = new JPanel();
    buttonPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();

    this.setTitle(decryptString(""));
    addWindowListener(new EquationInsertDialogWindowListener(this));
    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBorder(new TitledBorder(decryptString("")));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    okButton.setText(decryptString(""));
    okButton.setPreferredSize(new Dimension(100, 26));
    okButton.addActionListener(new EquationInsertDialogOkAdapter(this));
    buttonPanel.add(okButton);
    cancelButton.setText(decryptString(""));
    cancelButton.setPreferredSize(new Dimension(100, 26));
    cancelButton.addActionListener(new EquationInsertDialogCancelAdapter(this));
    buttonPanel.add(cancelButton);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    pack();
  }

  /**
   * Before showing, sets the size to 700 by 470 and offsets the dialog from the parent's screen
   * position by half the absolute size difference. Example: a parent at x=200 that is 1000 wide
   * gives x = 200 + |500 - 350| = 350.
   */
  public void setVisible(boolean b) {
    if(b == true) {
      setSize(700, 470);
      setLocation((int)(getParent().getLocationOnScreen().x +
        Math.abs(getParent().getBounds().getWidth()/2 -
        getBounds().getWidth()/2)),
        (int)(getParent().getLocationOnScreen().y +
        Math.abs(getParent().getBounds().getHeight()/2 -
        getBounds().getHeight()/2)));
    }
    super.setVisible(b);
  }

  /**
   * Calls show directly, which bypasses this class's setVisible override, so the bounds set here
   * are kept.
   */
  public static void main(String[] args) {
    EquationInsertDialog dialog = new EquationInsertDialog(null, true, null);
    dialog.setBounds(100, 100, 700, 400);
    dialog.show();
  }

  /**
   * Writes the image first so that imageFile is current, then joins its URL with the URL-encoded
   * serialized equation. Any Throwable gives null. Cancellation gives null only while
   * HTMLEditor.guardCounter is zero.
   */
  public String buildEmbedHtml() {
    String html = null;
    try {
      if(HTMLEditor.guardCounter==0) if(cancelled) return null;
      String serialized = ((EquationEditorPane)editor).getSerializedContent();
      writeImageFile();
      String path = imageFile.toURL().toString();
      html = decryptString("") + path + decryptString("") +
        URLEncoder.encode(serialized) +
        decryptString("");
    } catch(Throwable e) {
      e.printStackTrace();
      return null;
    }
    return html;
  }

 private void handleCancelAction(ActionEvent actionEvent) {
   cancelled = true;
   dispose();
   cancelled = true;
 }

 /**
  * The serialized snapshot is stored before buildEmbedHtml writes the image, and insertHtml
  * receives null if building fails.
  */
 private void insertAndClose(ActionEvent actionEvent) {
   cancelled = false;
   if(HTMLEditor.guardCounter==0) {
     if(editorFailed) return;
   }
   mathMLContent = ((EquationEditorPane)editor).getSerializedContent();
   insertHtml(buildEmbedHtml());
   dispose();
 }

 /**
  * Hides rather than disposes; cancelled makes later result queries return null.
  */
 private void handleWindowClosing(WindowEvent windowEvent) {
   cancelled = true;
   setVisible(false);
 }

 // Entry points used by the dialog's listener classes.
 static void relayWindowClosing(EquationInsertDialog dialog, WindowEvent windowEvent) {
   dialog.handleWindowClosing(windowEvent);
 }

 static void relayInsert(EquationInsertDialog dialog, ActionEvent actionEvent) {
   dialog.insertAndClose(actionEvent);
 }

 static void relayCancel(EquationInsertDialog dialog, ActionEvent actionEvent) {
   dialog.handleCancelAction(actionEvent);
 }

 /**
  * Returns an empty input unchanged; otherwise XORs each character with one of five key values
  * chosen by its index modulo 5.
  */
 private static String decryptString(String str){
   if (str.isEmpty()) return str;
   char[] c = str.toCharArray();
   for(int i=0,len=c.length;(i==0||i<len);i++)
     c[i]=(char)(c[i]^
       ((i%5)==0?0x3a:((i%5)==1?0x30:
       ((i%5)==2?0x19:((i%5)==3?0x9:0x1)))));
   return new String(c);
 }

}
