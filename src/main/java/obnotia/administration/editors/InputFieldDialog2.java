/*
 * A modal Swing dialog for editing an HTML element's NAME, VALUE, SIZE, TYPE and CLASS attributes.
 * loadAttributes copies an AttributeSet into the fields. The OK, Cancel and window-close handlers
 * hide the dialog and set the shared cancelled flag. buildAttributes then returns the fields as a
 * new attribute set, or null if the dialog was cancelled. The static HTMLEditor.controlFlag is
 * read on every call: when it is nonzero, setVisible neither shows nor hides the dialog, the
 * value, size and class fields are cleared on load, and SIZE is dropped from the result.
 */
package obnotia.administration.editors;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.text.html.HTML;

public class InputFieldDialog2 extends JDialog {

   private javax.swing.JPanel panel;
   private javax.swing.JTextField valueField;
   private javax.swing.JTextField sizeField;
   private javax.swing.JButton okButton;
   private javax.swing.JLabel classLabel;
   private javax.swing.JTextField nameField;
   private javax.swing.JLabel titleLabel;
   private javax.swing.JSeparator separatorBottom;
   private javax.swing.JLabel valueLabel;
   private javax.swing.JSeparator separatorTop;
   private javax.swing.JLabel sizeLabel;
   private javax.swing.JLabel typeLabel;
   private javax.swing.JComboBox fieldTypeComboBox;
   private javax.swing.JLabel nameLabel;
   private javax.swing.JButton cancelButton;
   private javax.swing.JComboBox styleClassComboBox;
   javax.swing.JFileChooser fileChooser;
   /**
    * Set by loadAttributes and used as the base copy in buildAttributes; it is null until
    * loadAttributes runs, so buildAttributes must come after it.
    */
   javax.swing.text.AttributeSet attributes;
   /**
    * Starts false. Cancel and window close set it true and OK sets it false; while it is true,
    * buildAttributes returns null.
    */
   boolean cancelled = false;
   /**
    * Package-private and not set by the constructor. It must be assigned before loadAttributes,
    * which always calls getStyleClassRenderer on it and calls getStyleClasses when the flag is
    * zero.
    */
   HTMLEditor editor;

   /**
    * The dialog is always modal: the super call passes true whatever value modal holds. The
    * components are built once here, and loadAttributes refills their contents.
    */
   public InputFieldDialog2(Frame parent, boolean modal) {
      super(parent, true);
      initComponents();
   }
   /**
    * The panel has no layout manager, so each component is placed in pixels by setBounds. The
    * right edges of the name and value fields, the top separator and the Cancel button all meet at
    * x = 420 (130 + 290, 170 + 250, 340 + 80).
    */
   private void initComponents() {

      panel = new javax.swing.JPanel();
      titleLabel = new javax.swing.JLabel();
      separatorTop = new javax.swing.JSeparator();
      typeLabel = new javax.swing.JLabel();
      fieldTypeComboBox = new javax.swing.JComboBox();
      sizeField = new javax.swing.JTextField();
      nameField = new javax.swing.JTextField();
      sizeLabel = new javax.swing.JLabel();
      okButton = new javax.swing.JButton();
      cancelButton = new javax.swing.JButton();
      separatorBottom = new javax.swing.JSeparator();
      nameLabel = new javax.swing.JLabel();
      valueLabel = new javax.swing.JLabel();
      valueField = new javax.swing.JTextField();
      classLabel = new javax.swing.JLabel();
      styleClassComboBox = new javax.swing.JComboBox();

      setTitle(decodeString(""));
      setResizable(false);
      addWindowListener(new InputFieldDialog2WindowListener(this));
      panel.setLayout(null);

      titleLabel.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      titleLabel.setText(decodeString("")); // NOI18N
      panel.add(titleLabel);
      titleLabel.setBounds(10, 10, 150, 15);
      panel.add(separatorTop);
      // Starts 10 px to the right of the title label, which spans x = 10 to 160.
      separatorTop.setBounds(170, 18, 250, 2);

      typeLabel.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      typeLabel.setText(decodeString(""));
      panel.add(typeLabel);
      typeLabel.setBounds(20, 130, 100, 15);

      // Because the box is editable, a typed type is accepted, and setSelectedItem also selects a
      // value that is not in the list.
      fieldTypeComboBox.setEditable(true);
      fieldTypeComboBox.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      fieldTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{
            decodeString(""), 
            decodeString(""),})); // NOI18N
      fieldTypeComboBox.addActionListener(new SourceActionListener(this));
      panel.add(fieldTypeComboBox);
      fieldTypeComboBox.setBounds(130, 130, 100, 20);

      sizeField.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      panel.add(sizeField);
      sizeField.setBounds(130, 100, 100, 21);

      nameField.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      panel.add(nameField);
      nameField.setBounds(130, 40, 290, 21);

      sizeLabel.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      sizeLabel.setText(decodeString("")); // NOI18N
      panel.add(sizeLabel);
      sizeLabel.setBounds(20, 100, 100, 15);

      okButton.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      okButton.setText(decodeString("")); // NOI18N
      // OK gets two listeners, one for its action and one for mouse events, and each is given this
      // dialog to call back into.
      okButton.addActionListener(new InputFieldDialog2OkListener(this));
      okButton.addMouseListener(new InputFieldDialog2OkMouseListener(this));
      panel.add(okButton);
      okButton.setBounds(250, 210, 80, 25);

      cancelButton.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      cancelButton.setText(decodeString("")); // NOI18N
      cancelButton.addActionListener(new InputFieldDialog2CancelListener(this));
      panel.add(cancelButton);
      cancelButton.setBounds(340, 210, 80, 25);
      panel.add(separatorBottom);
      separatorBottom.setBounds(20, 190, 400, 2);

      nameLabel.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      nameLabel.setText(decodeString("")); // NOI18N
      panel.add(nameLabel);
      nameLabel.setBounds(20, 40, 100, 15);

      valueLabel.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      valueLabel.setText(decodeString("")); // NOI18N
      panel.add(valueLabel);
      valueLabel.setBounds(20, 70, 100, 15);

      valueField.setFont(new java.awt.Font(decodeString(""), 0, 11)); // NOI18N
      panel.add(valueField);
      valueField.setBounds(130, 70, 290, 21);

      classLabel.setText(decodeString("")); // NOI18N
      panel.add(classLabel);
      classLabel.setBounds(20, 160, 60, 14);

      // Editable, so a class name that is not in the editor's list can be typed and then written
      // by buildAttributes.
      styleClassComboBox.setEditable(true);
      panel.add(styleClassComboBox);
      styleClassComboBox.setBounds(130, 160, 130, 20);

      getContentPane().add(panel, java.awt.BorderLayout.CENTER);

      // pack sizes the dialog from a panel that has only absolute bounds; setVisible replaces that
      // size with a fixed 440 x 290 on each call.
      pack();
   }

   private void focusOkButton(MouseEvent evt) {
      okButton.requestFocus(); 
   }

   private void onFieldTypeChanged(ActionEvent evt) {
   }

   /**
    * Hides first, then marks the edit as cancelled so that buildAttributes returns null.
    */
   private void cancel(ActionEvent evt) {
      setVisible(false);
      cancelled = true;

   }

   /**
    * Clears the flag before hiding, so a dialog cancelled on an earlier showing can still be
    * confirmed now.
    */
   private void confirm(ActionEvent evt) {
      cancelled = false;
      setVisible(false);

   }

   /**
    * Closing the window has the same effect as Cancel.
    */
   private void onWindowClose(WindowEvent e) {
      cancelled = true;
      setVisible(false);
 
   }

   /**
    * Resets the size to 440 x 290 on every call, including calls where the flag is nonzero and
    * nothing else happens.
    */
   public void setVisible(boolean visible) {
     
      setSize(440, 290);

      // With a nonzero flag, neither showing nor hiding reaches JDialog, so the dialog keeps its
      // current visibility.
      if (HTMLEditor.controlFlag == 0)  {
         if (visible) {
            // Centres the dialog on its parent in screen coordinates. With the parent at x = 100
            // and 800 px wide, x = 100 + 400 - 220 = 280; y is found the same way from the
            // heights. getLocationOnScreen requires the parent to be showing.
            setLocation((int)(getParent().getLocationOnScreen().x + getParent().getBounds().getWidth()/2 - getBounds().getWidth()/2),
                    (int)(getParent().getLocationOnScreen().y + getParent().getBounds().getHeight()/2 - getBounds().getHeight()/2));
         }
         
         // On a modal dialog, showing blocks the caller until a handler hides the dialog again.
         super.setVisible(visible);
      }
   }

   /**
    * Keeps a reference to atts for buildAttributes and fills the fields from it; atts must not be
    * null. The flag is read once into k so every check below sees the same value.
    */
   public void loadAttributes(javax.swing.text.AttributeSet atts) {
      int k = HTMLEditor.controlFlag;

      attributes = atts;
   
      // Each lookup is cast to String, so an attribute stored as another type throws
      // ClassCastException.
      String value = (String)atts.getAttribute(HTML.Attribute.NAME);

      // The name field is written only when a name exists and the flag is zero; otherwise it keeps
      // the text it had before.
      if (value != null && k == 0) {
         nameField.setText(value);
      }

      // VALUE and SIZE are shown only when present and the flag is zero; in every other case the
      // field is cleared, so nothing from an earlier load remains.
      value = (String)atts.getAttribute(HTML.Attribute.VALUE);

      if (value != null) {
         if (k == 0 && attributes.containsAttribute(HTML.Attribute.VALUE, value)) {
            valueField.setText(value);

            if (k != 0) valueField.setText("");
         }
         else valueField.setText("");
      }
      else valueField.setText("");

      value = (String)atts.getAttribute(HTML.Attribute.SIZE);

      if (value != null) {
         if (k == 0 && attributes.containsAttribute(HTML.Attribute.SIZE, value)) {
            sizeField.setText(value);

            if (k != 0) sizeField.setText("");
         }
         else sizeField.setText("");
      }
      else sizeField.setText("");

      value = (String)atts.getAttribute(HTML.Attribute.TYPE);
      
      // The TYPE selection and the class list are refreshed only when the flag is zero. With a
      // nonzero flag, value still holds TYPE here, and the class branch below clears the
      // selection.
      if (k == 0) {
         if (value != null && attributes.containsAttribute(HTML.Attribute.TYPE, value)) {
            // Lower-cased before selecting, so TEXT selects text.
            fieldTypeComboBox.setSelectedItem(value.toLowerCase());
         }

         // A fresh model is built from the editor on every load, so the list matches the editor's
         // current style classes.
         styleClassComboBox.setModel(new javax.swing.DefaultComboBoxModel(editor.getStyleClasses()));

         value = (String)atts.getAttribute(HTML.Attribute.CLASS);
      }

      // Index -1 clears the selection, so getSelectedItem returns null and buildAttributes then
      // removes CLASS.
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
    * Returns null after Cancel or window close. Otherwise it copies the loaded attributes and
    * overwrites them with the field values, so attributes the dialog does not edit pass through
    * unchanged.
    */
   public javax.swing.text.AttributeSet buildAttributes() {
      int k = HTMLEditor.controlFlag;

      if (cancelled) return null;

      javax.swing.text.SimpleAttributeSet atts = new javax.swing.text.SimpleAttributeSet(attributes);

      // TYPE, NAME and VALUE are always written, as empty strings when their fields are empty;
      // TYPE is the selected or typed item.
      atts.addAttribute(HTML.Attribute.TYPE, fieldTypeComboBox.getSelectedItem());
      atts.addAttribute(HTML.Attribute.NAME, nameField.getText());
      atts.addAttribute(HTML.Attribute.VALUE, valueField.getText());

      if (k == 0) {
         atts.addAttribute(HTML.Attribute.SIZE, sizeField.getText());

         // A cleared or empty class removes CLASS rather than writing an empty one. For example,
         // after setSelectedIndex(-1) the item is null and the else branch runs.
         if (styleClassComboBox.getSelectedItem() != null && !styleClassComboBox.getSelectedItem().equals("")) {
            atts.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
         }
         else {
            atts.removeAttribute(HTML.Attribute.CLASS);
         }
      }
      else {
         // With a nonzero flag, SIZE is removed and CLASS stays as it was copied from the loaded
         // set.
         atts.removeAttribute(HTML.Attribute.SIZE);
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
   static void forwardWindowClose(InputFieldDialog2 i, WindowEvent ev) {
      i.onWindowClose(ev);
   }

   static void forwardFieldTypeChanged(InputFieldDialog2 i, ActionEvent ev) {
      i.onFieldTypeChanged(ev);
   }

   static void forwardConfirm(InputFieldDialog2 i, ActionEvent ev) {
      i.confirm(ev);
   }

   static void forwardFocusOk(InputFieldDialog2 i, MouseEvent ev) {
      i.focusOkButton(ev);
   }

   static void forwardCancel(InputFieldDialog2 i, ActionEvent ev) {
      i.cancel(ev);
   }

   // XORs each character with a five-value repeating key
   private static String decodeString(String input) {
      // Empty input is returned at once, because the do-while below would otherwise index chars[0]
      // of an empty array.
      if (input.isEmpty()) return input;
      char[] chars = input.toCharArray();
      int length = chars.length;
      int i = 0;

      do {
         int e;

         // The key position cycles with i % 5, so characters 0 and 5 use the same key value.
         switch(i % 5) {
            case 0:
               e = '4';
               break;
            case 1:
               e = 'M';
               break;
            case 2:
               e = 4;
               break;
            case 3:
               e = 36;
               break;
            default:
               e = 91;
               break;
         }

         // XOR is its own inverse, so applying the same key twice gives back the input.
         chars[i] ^= e;
         i++;
      }
      while (i < length);

      return new String(chars);
   }

}
