/*
 * A modal Swing dialog for editing an HTML element's NAME, COLS, ROWS and CLASS attributes,
 * together with its text content. loadAttributes fills the fields and the text area, taking the
 * text from the Document stored under StyleConstants.ModelAttribute. The OK, Cancel and
 * window-close handlers hide the dialog and set the shared cancelled flag. buildAttributes returns
 * a copy of the loaded set updated from the fields, or null if the dialog was cancelled. When the
 * static HTMLEditor.controlFlag is nonzero, setVisible does nothing but resize, most fields load
 * empty, and ROWS is removed from the result.
 */
package obnotia.administration.editors;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.text.html.HTML;

public class TextAreaDialog extends JDialog {

   private javax.swing.JPanel panel;
   private javax.swing.JTextArea valueArea;
   private javax.swing.JTextField colsField;
   private javax.swing.JButton okButton;
   private javax.swing.JLabel classLabel;
   private javax.swing.JTextField nameField;
   private javax.swing.JTextField rowsField;
   private javax.swing.JLabel titleLabel;
   private javax.swing.JLabel rowsLabel;
   private javax.swing.JSeparator separatorBottom;
   private javax.swing.JLabel valueLabel;
   private javax.swing.JSeparator separatorTop;
   private javax.swing.JLabel colsLabel;
   private javax.swing.JLabel nameLabel;
   private javax.swing.JButton cancelButton;
   private javax.swing.JComboBox styleClassComboBox;
   private javax.swing.JScrollPane scrollPane;
   javax.swing.JFileChooser fileChooser;
   /**
    * Set by loadAttributes and copied by buildAttributes, so buildAttributes needs loadAttributes
    * to have run first.
    */
   javax.swing.text.AttributeSet attributes;
   /**
    * True after Cancel or window close and false after OK; buildAttributes returns null while it
    * is true.
    */
   boolean cancelled = false;
   /**
    * Package-private and not set by the constructor; loadAttributes calls it on every load, so it
    * must be assigned first.
    */
   HTMLEditor editor;

   /**
    * The dialog is always modal, because super receives true whatever modal holds.
    */
   public TextAreaDialog(Frame parent, boolean modal) {
      super(parent, true);
      initComponents();
   }
   /**
    * Absolute pixel layout, with the text area's scroll pane spanning y = 70 to 140, and the cols,
    * rows and class rows below it at y = 150, 180 and 210.
    */
   private void initComponents() {

      panel = new javax.swing.JPanel();
      titleLabel = new javax.swing.JLabel();
      separatorTop = new javax.swing.JSeparator();
      rowsLabel = new javax.swing.JLabel();
      rowsField = new javax.swing.JTextField();
      nameField = new javax.swing.JTextField();
      colsLabel = new javax.swing.JLabel();
      okButton = new javax.swing.JButton();
      cancelButton = new javax.swing.JButton();
      separatorBottom = new javax.swing.JSeparator();
      nameLabel = new javax.swing.JLabel();
      valueLabel = new javax.swing.JLabel();
      colsField = new javax.swing.JTextField();
      scrollPane = new javax.swing.JScrollPane();
      valueArea = new javax.swing.JTextArea();
      classLabel = new javax.swing.JLabel();
      styleClassComboBox = new javax.swing.JComboBox();

      setTitle(decodeString(""));
      setResizable(false);
      addWindowListener(new TextAreaDialogWindowListener(this));

      panel.setLayout(null);

      titleLabel.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      titleLabel.setText(decodeString("")); // NOI18N
      panel.add(titleLabel);
      titleLabel.setBounds(10, 10, 150, 15);
      panel.add(separatorTop);
      separatorTop.setBounds(170, 18, 250, 2);

      rowsLabel.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      rowsLabel.setText(decodeString("")); // NOI18N
      panel.add(rowsLabel);
      rowsLabel.setBounds(20, 180, 100, 15);

      rowsField.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      panel.add(rowsField);
      rowsField.setBounds(130, 180, 100, 21);

      nameField.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      panel.add(nameField);
      nameField.setBounds(130, 40, 290, 21);

      colsLabel.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      colsLabel.setText(decodeString("")); // NOI18N
      panel.add(colsLabel);
      colsLabel.setBounds(20, 150, 100, 15);

      okButton.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      okButton.setText(decodeString("")); // NOI18N
      okButton.addActionListener(new TextAreaDialogOkListener(this));
      okButton.addMouseListener(new TextAreaDialogOkMouseListener(this));
      panel.add(okButton);
      // The buttons sit at y = 260 and end at 285, inside the 340 px height that setVisible sets.
      okButton.setBounds(250, 260, 80, 25);

      cancelButton.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      cancelButton.setText(decodeString("")); // NOI18N
      cancelButton.addActionListener(new TextAreaDialogCancelListener(this));
      panel.add(cancelButton);
      cancelButton.setBounds(340, 260, 80, 25);
      panel.add(separatorBottom);
      separatorBottom.setBounds(20, 250, 400, 2);

      nameLabel.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      nameLabel.setText(decodeString("")); // NOI18N
      panel.add(nameLabel);
      nameLabel.setBounds(20, 40, 100, 15);

      valueLabel.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      valueLabel.setText(decodeString("")); // NOI18N
      panel.add(valueLabel);
      valueLabel.setBounds(20, 70, 100, 15);

      colsField.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      panel.add(colsField);
      colsField.setBounds(130, 150, 100, 21);

      // The text area sits inside a scroll pane so that text longer than the 290 x 70 box can
      // still be reached.
      scrollPane.setViewportView(valueArea);

      panel.add(scrollPane);
      scrollPane.setBounds(130, 70, 290, 70);

      classLabel.setText(decodeString("")); // NOI18N
      panel.add(classLabel);
      classLabel.setBounds(20, 210, 60, 14);

      // Editable, so a class that is not in the editor's list can be typed and is then written by
      // buildAttributes.
      styleClassComboBox.setEditable(true);
      panel.add(styleClassComboBox);
      styleClassComboBox.setBounds(130, 210, 130, 20);

      getContentPane().add(panel, java.awt.BorderLayout.CENTER);

      // The size that pack gives is replaced by the fixed 440 x 340 that setVisible sets.
      pack();
   }

   private void focusOkButton(MouseEvent evt) {
      okButton.requestFocus();
   }

   /**
    * Hides first, then marks the edit as cancelled so that buildAttributes returns null.
    */
   private void cancel(ActionEvent evt) {
      setVisible(false);
      cancelled = true;

   }

   /**
    * Clears any earlier cancel before hiding, so this showing's fields are used.
    */
   private void confirm(ActionEvent evt) {
      cancelled = false;
      setVisible(false);

   }

   /**
    * Closing the window is handled the same way as Cancel.
    */
   private void onWindowClose(WindowEvent e) {
      cancelled = true;
      setVisible(false);

   }

   /**
    * Resets the size to 440 x 340 on every call; when the flag is nonzero, the dialog is neither
    * shown nor hidden.
    */
   public void setVisible(boolean visible) {

      setSize(440, 340);

      if (HTMLEditor.controlFlag == 0) {
         if (visible) {
            // Centres the dialog on its parent: a parent at y = 50 and 600 px high gives y = 50 +
            // 300 - 170 = 180 for the 340-high dialog. The parent must be showing for
            // getLocationOnScreen.
            setLocation((int)(getParent().getLocationOnScreen().x + getParent().getBounds().getWidth()/2 - getBounds().getWidth()/2),
                    (int)(getParent().getLocationOnScreen().y + getParent().getBounds().getHeight()/2 - getBounds().getHeight()/2));
         }

         super.setVisible(visible);
      }
   }

   /**
    * Keeps atts for buildAttributes and fills each field from it; atts must not be null. k holds
    * one reading of the flag for every check.
    */
   public void loadAttributes(javax.swing.text.AttributeSet atts) {
      int k = HTMLEditor.controlFlag;

      attributes = atts;

      String value = (String)atts.getAttribute(HTML.Attribute.NAME);

      // The name is shown only when present and the flag is zero; in every other case the field is
      // cleared.
      if (value != null) {
         if (k == 0 && attributes.containsAttribute(HTML.Attribute.NAME, value)) {
            nameField.setText(value);

            if (k != 0) nameField.setText("");
         }
         else nameField.setText("");
      }
      else nameField.setText("");

      javax.swing.text.Document doc = (javax.swing.text.Document)atts.getAttribute(javax.swing.text.StyleConstants.ModelAttribute);

      // The text comes from the Document under ModelAttribute rather than from a VALUE attribute;
      // buildAttributes writes it back under VALUE.
      if (doc != null && k == 0 && attributes.containsAttribute(javax.swing.text.StyleConstants.ModelAttribute, doc)) {
         try {
            // getText(0, getLength()) reads the whole document. If it throws, the exception is
            // swallowed and the text area keeps its previous text.
            valueArea.setText(doc.getText(0, doc.getLength()));
         }
         catch(Exception e) {
         }
      }
      else {
         valueArea.setText("");
      }

      // COLS and ROWS follow the same rule: shown only when present and the flag is zero, cleared
      // otherwise.
      value = (String)atts.getAttribute(HTML.Attribute.COLS);

      if (value != null) {
         if (k == 0 && attributes.containsAttribute(HTML.Attribute.COLS, value)) {
            colsField.setText(value);

            if (k != 0) colsField.setText("");
         }
         else colsField.setText("");
      }
      else colsField.setText("");

      value = (String)atts.getAttribute(HTML.Attribute.ROWS);

      if (value != null) {
         if (k == 0 && attributes.containsAttribute(HTML.Attribute.ROWS, value)) {
            rowsField.setText(value);

            if (k != 0) rowsField.setText("");
         }
         else rowsField.setText("");
      }
      else rowsField.setText("");

      // Rebuilt from the editor on every load, whatever the flag.
      styleClassComboBox.setModel(new javax.swing.DefaultComboBoxModel(editor.getStyleClasses()));

      value = (String)atts.getAttribute(HTML.Attribute.CLASS);

      // With no CLASS, or a nonzero flag, index -1 clears the selection, so buildAttributes later
      // sees null and removes CLASS.
      if (value != null) {
         if (k == 0 && attributes.containsAttribute(HTML.Attribute.CLASS, value)) {
            styleClassComboBox.setSelectedItem(value);

            if (k != 0) styleClassComboBox.setSelectedIndex(-1);
         }
         else styleClassComboBox.setSelectedIndex(-1);
      }
      else styleClassComboBox.setSelectedIndex(-1);

      styleClassComboBox.setRenderer(editor.getStyleClassRenderer());

      okButton.requestFocus();
   }

   /**
    * Returns null if the dialog was cancelled; otherwise it copies the loaded set so that
    * attributes the dialog does not edit pass through unchanged.
    */
   public javax.swing.text.AttributeSet buildAttributes() {
      int k = HTMLEditor.controlFlag;

      if (cancelled) return null;

      javax.swing.text.SimpleAttributeSet atts = new javax.swing.text.SimpleAttributeSet(attributes);

      // NAME, VALUE (the text area's content) and COLS are always written, as empty strings when
      // their fields are empty.
      atts.addAttribute(HTML.Attribute.NAME, nameField.getText());
      atts.addAttribute(HTML.Attribute.VALUE, valueArea.getText());
      atts.addAttribute(HTML.Attribute.COLS, colsField.getText());

      if (k == 0) {
         atts.addAttribute(HTML.Attribute.ROWS, rowsField.getText());

         // A null or empty class removes CLASS rather than writing an empty value.
         if (styleClassComboBox.getSelectedItem() != null && !styleClassComboBox.getSelectedItem().equals("")) {
            atts.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
         }
         else {
            atts.removeAttribute(HTML.Attribute.CLASS);
         }
      }
      else {
         // With a nonzero flag, ROWS is removed and CLASS keeps whatever the copied set held.
         atts.removeAttribute(HTML.Attribute.ROWS);
      }

      return atts;
   }

   public void setFileChooser(javax.swing.JFileChooser fileChooser) {
      this.fileChooser = fileChooser;
   }

   /**
    * These static package-level methods each pass an event on to the matching private handler of
    * the given dialog.
    */
   static void forwardWindowClose(TextAreaDialog i, WindowEvent ev) {
      i.onWindowClose(ev);
   }

   static void forwardConfirm(TextAreaDialog i, ActionEvent ev) {
      i.confirm(ev);
   }

   static void forwardFocusOk(TextAreaDialog i, MouseEvent ev) {
      i.focusOkButton(ev);
   }

   static void forwardCancel(TextAreaDialog i, ActionEvent ev) {
      i.cancel(ev);
   }

   // XORs each character with a five-value repeating key
   private static String decodeString(String input) {
      // Empty input returns at once, because the do-while would otherwise touch chars[0] of an
      // empty array.
      if (input.isEmpty()) return input;
      char[] chars = input.toCharArray();
      int length = chars.length;
      int i = 0;

      do {
         int e;

         // i % 5 cycles through the key, so positions 0, 5, 10 and so on share one key value.
         switch(i % 5) {
            case 0:
               e = '6';
               break;
            case 1:
               e = 'Y';
               break;
            case 2:
               e = '}';
               break;
            case 3:
               e = 'L';
               break;
            default:
               e = 41;
               break;
         }

         // XOR is its own inverse, so a second pass with the same key restores the input.
         chars[i] ^= e;
         i++;
      }
      while (i < length);

      return new String(chars);
   }

}
