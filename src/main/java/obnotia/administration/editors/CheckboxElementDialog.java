/*
 * Lets a user edit an HTML element's name, value, checked state and style class in a fixed-size
 * modal dialog. The owner assigns editor, calls populate with the element's current attributes,
 * shows the dialog, then calls buildAttributes, which gives null after a cancel or an edited copy
 * of those attributes. Listener classes reach the private handlers through the static relay
 * methods; OK clears the cancelled flag and cancel or window close sets it, each also hiding the
 * dialog. The static HTMLEditor.controlFlag is read throughout: when it is nonzero, populate loads
 * no values from the element, setVisible neither shows nor hides, and buildAttributes drops the
 * value attribute.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class CheckboxElementDialog extends JDialog {

    JFileChooser fileChooser;
    /**
     * Kept by populate and copied as the base of buildAttributes, so populate must run before
     * buildAttributes.
     */
    AttributeSet attributes;
    // When set, buildAttributes() returns null.
    boolean cancelled = false;

    /**
     * Assigned by the owning code, never here; populate reads the style class list from it, so it
     * must be set before the first populate.
     */
    HTMLEditor editor;

    public CheckboxElementDialog(java.awt.Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
    }

    /**
     * Places every control at pixel bounds under the null layout set below: the name field at y
     * 40, value at 70, the type combo at 100, the class combo at 130 and the buttons at 190.
     */
    private void initComponents() {
        panel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        topSeparator = new javax.swing.JSeparator();
        typeLabel = new javax.swing.JLabel();
        fieldTypeComboBox = new javax.swing.JComboBox();
        valueField = new javax.swing.JTextField();
        nameField = new javax.swing.JTextField();
        valueLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        bottomSeparator = new javax.swing.JSeparator();
        nameLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();
        classLabel = new javax.swing.JLabel();
        setTitle(xorDecode(""));
        setResizable(false);
        addWindowListener(new CheckboxElementDialogWindowListener(this));

        panel.setLayout(null);

        titleLabel.setFont(new java.awt.Font(xorDecode(""), 0, 11));
        titleLabel.setText(xorDecode(""));
        panel.add(titleLabel);
        titleLabel.setBounds(10, 10, 150, 15);

        panel.add(topSeparator);
        topSeparator.setBounds(170, 18, 250, 2);

        typeLabel.setFont(new java.awt.Font(xorDecode(""), 0, 11));
        typeLabel.setText(xorDecode(""));
        panel.add(typeLabel);
        typeLabel.setBounds(20, 100, 100, 15);

        // Editable, so an entry outside the two presets can be typed; buildAttributes only tests
        // whether the selection equals one preset string.
        fieldTypeComboBox.setEditable(true);
        fieldTypeComboBox.setFont(new java.awt.Font(xorDecode(""), 0, 11));
        fieldTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { xorDecode(""),
            xorDecode("") }));
        fieldTypeComboBox.addActionListener(new CheckboxElementFieldTypeListener(this));
        panel.add(fieldTypeComboBox);
        fieldTypeComboBox.setBounds(130, 100, 100, 20);

        valueField.setFont(new java.awt.Font(xorDecode(""), 0, 11));
        panel.add(valueField);
        valueField.setBounds(130, 70, 290, 21);

        nameField.setFont(new java.awt.Font(xorDecode(""), 0, 11));
        panel.add(nameField);
        nameField.setBounds(130, 40, 290, 21);

        valueLabel.setFont(new java.awt.Font(xorDecode(""), 0, 11));
        valueLabel.setText(xorDecode(""));
        panel.add(valueLabel);
        valueLabel.setBounds(20, 70, 100, 15);

        okButton.setFont(new java.awt.Font(xorDecode(""), 0, 11));
        okButton.setText(xorDecode(""));
        okButton.addActionListener(new CheckboxElementConfirmListener(this));
        okButton.addMouseListener(new CheckboxOkMouseListener(this));
        panel.add(okButton);
        okButton.setBounds(250, 190, 80, 25);

        cancelButton.setFont(new java.awt.Font(xorDecode(""), 0, 11));
        cancelButton.setText(xorDecode(""));
        cancelButton.addActionListener(new CheckboxElementCancelListener(this));
        panel.add(cancelButton);
        cancelButton.setBounds(340, 190, 80, 25);

        panel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 170, 400, 2);

        nameLabel.setFont(new java.awt.Font(xorDecode(""), 0, 11));
        nameLabel.setText(xorDecode(""));
        panel.add(nameLabel);
        nameLabel.setBounds(20, 40, 100, 15);

        // Editable so a class missing from the editor's list can be typed in; with verification
        // off, moving focus here skips any InputVerifier of the component losing focus.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setFocusCycleRoot(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        panel.add(styleClassComboBox);
        styleClassComboBox.setBounds(130, 130, 130, 20);

        classLabel.setText(xorDecode(""));
        panel.add(classLabel);
        classLabel.setBounds(20, 130, 60, 14);

        getContentPane().add(panel, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void focusOkButton(MouseEvent evt) {
        okButton.requestFocus();
    }

  
    private void fieldTypeChanged(ActionEvent evt) {
    }

    /**
     * Hides, then flags the cancel so buildAttributes returns null; populate never touches the
     * flag, so it stays set until confirm clears it.
     */
    private void cancel(ActionEvent evt) {
        this.setVisible(false);
        cancelled = true;
    }

    /**
     * Clears the flag before hiding, so a caller resuming after the modal show finds cancelled
     * false and gets the edited set from buildAttributes.
     */
    private void confirm(ActionEvent evt) {
        cancelled = false;
        this.setVisible(false);
    }

    private void closeCancelled(WindowEvent evt) {
        cancelled = true;
        this.setVisible(false);
    }

    /**
     * Resizes to 440 by 270 on every call, but shows or hides only when HTMLEditor.controlFlag is
     * 0; with any other value visibility is unchanged and a show does not block.
     */
    @Override
    public void setVisible(boolean vis) {
        this.setSize(440, 270);
        if(HTMLEditor.controlFlag == 0) {
            if (vis) {
                // Positions before showing so the dialog appears centred: x = parent screen x +
                // parent width / 2 - dialog width / 2, e.g. 100 + 800 / 2 - 440 / 2 = 280, and
                // likewise for y.
                this.setLocation((int) (this.getParent().getLocationOnScreen().x + this.getParent().getBounds().getWidth() / 2.0 - this.getBounds().getWidth() / 2.0), (int) (this.getParent().getLocationOnScreen().y + this.getParent().getBounds().getHeight() / 2.0 - this.getBounds().getHeight() / 2.0));
            }
            super.setVisible(vis);
        }
    }
    

    /**
     * Loads the element's attributes into the inputs and keeps attrs for buildAttributes; each
     * input takes its attribute only when it is present and controlFlag is 0, and is otherwise
     * reset, so text from an earlier use never carries over.
     */
    public void populate(AttributeSet attrs) {
        final int controlFlag = HTMLEditor.controlFlag;
        this.attributes = attrs;
        String name = (String) attrs.getAttribute(HTML.Attribute.NAME);
        if (name != null) {
            if(controlFlag != 0){
                nameField.setText("");
            } else if (attributes.containsAttribute(HTML.Attribute.NAME, name)) {
                nameField.setText(name);
                if(controlFlag != 0) {
                    nameField.setText("");
                }
            } else {
                nameField.setText("");
            }
        } else {
            nameField.setText("");
        }
        String value = (String) attrs.getAttribute(HTML.Attribute.VALUE);
        if (value != null) {
            if(controlFlag != 0){
                valueField.setText("");
            } else if (attributes.containsAttribute(HTML.Attribute.VALUE, value)) {
                valueField.setText(value);
                if(controlFlag != 0) {
                    valueField.setText("");
                }
            } else {
                valueField.setText("");
            }
        } else {
            valueField.setText("");
        }
       
        // The checked attribute, not type, selects the combo entry; lower-casing makes CHECKED and
        // Checked select the same item.
        String type = (String) attrs.getAttribute(HTML.Attribute.CHECKED);
        if (type != null) {
            if(controlFlag != 0){
                fieldTypeComboBox.setSelectedItem(xorDecode(""));
            } else if (attributes.containsAttribute(HTML.Attribute.CHECKED, type)) {
                fieldTypeComboBox.setSelectedItem(type.toLowerCase());
                if(controlFlag != 0) {
                    fieldTypeComboBox.setSelectedItem(xorDecode(""));
                }
            } else {
                fieldTypeComboBox.setSelectedItem(xorDecode(""));
            }
        } else {
            fieldTypeComboBox.setSelectedItem(xorDecode(""));
        }
        
        // The class list is rebuilt from the editor on each call, dropping any class typed in
        // before.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
        
        String styleClass = (String) attributes.getAttribute(HTML.Attribute.CLASS);
        
        // A present class is selected and the method returns here; every other path ends at index
        // -1, leaving no selection, so buildAttributes later removes the class.
        if (styleClass != null) {
            if(controlFlag == 0){
                if (attributes.containsAttribute(HTML.Attribute.CLASS, styleClass)) {
                    styleClassComboBox.setSelectedItem(styleClass);
                    if(controlFlag == 0) return;
                }
            }
            styleClassComboBox.setSelectedIndex(-1);
        } else {
            styleClassComboBox.setSelectedIndex(-1);
        }
    }

    /**
     * Returns null after a cancel; otherwise copies the stored attributes and overwrites the
     * edited keys, so attributes the dialog does not show pass through unchanged.
     */
    public AttributeSet buildAttributes() {
        final int controlFlag = HTMLEditor.controlFlag;
        if (cancelled) {
            return null;
        }
        SimpleAttributeSet set = new SimpleAttributeSet(attributes);
        // checked becomes one fixed string when the selection equals a given preset and an empty
        // string otherwise; populate always selects a non-null item, which this equals call needs.
        set.addAttribute(HTML.Attribute.CHECKED, fieldTypeComboBox.getSelectedItem().equals(xorDecode("")) ? xorDecode("")
            : "");
        set.addAttribute(HTML.Attribute.NAME, nameField.getText());
        // With flag 0 the value is written and the class set from a selection or removed when none
        // is chosen, so clearing the box deletes the class; with any other flag the value is
        // removed and the class stays as copied.
        if(controlFlag == 0){
            set.addAttribute(HTML.Attribute.VALUE, valueField.getText());
            if(this.styleClassComboBox.getSelectedItem() != null){
                set.addAttribute(HTML.Attribute.CLASS, this.styleClassComboBox.getSelectedItem());
                if(controlFlag == 0) return set;
            }
            set.removeAttribute(HTML.Attribute.CLASS);
        } else {
            set.removeAttribute(HTML.Attribute.VALUE);
        }
        return set;
    }

    public void setFileChooser(JFileChooser fc) {
        this.fileChooser = fc;
    }

    // Entry points used by the listener classes.
    static void relayWindowClosing(CheckboxElementDialog dialog, WindowEvent event) {
        dialog.closeCancelled(event);
    }

    static void relayFieldTypeChanged(CheckboxElementDialog dialog, ActionEvent event) {
        dialog.fieldTypeChanged(event);
    }

    static void relayConfirm(CheckboxElementDialog dialog, ActionEvent event) {
        dialog.confirm(event);
    }

    static void relayFocusOkButton(CheckboxElementDialog dialog, MouseEvent event) {
        dialog.focusOkButton(event);
    }

    static void relayCancel(CheckboxElementDialog dialog, ActionEvent event) {
        dialog.cancel(event);
    }

    private javax.swing.JSeparator bottomSeparator;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel classLabel;
    private javax.swing.JComboBox fieldTypeComboBox;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel panel;
    private javax.swing.JTextField valueField;
    private javax.swing.JLabel valueLabel;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JLabel typeLabel;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JSeparator topSeparator;
    private javax.swing.JTextField nameField;
    private javax.swing.JComboBox styleClassComboBox;

    // XORs each character with a repeating five-value key.
    private static String xorDecode(final String encoded) {
        // Returns empty input unchanged; the loop guard index == 0 would otherwise index into an
        // empty array.
        if (encoded.isEmpty()) return encoded;
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        // The key slot is the position mod 5, so position 7 uses the case 2 value; XOR is its own
        // inverse, so running the result through again restores the input.
        for (int index=0; index == 0 || index < length; index++) {
            int xor;
            switch(index % 5) {
                case 0: {
                    xor = 118;
                    break;
                }
                case 1: {
                    xor = 4;
                    break;
                }
                case 2: {
                    xor = 12;
                    break;
                }
                case 3: {
                    xor = 102;
                    break;
                }
                default: {
                    xor = 49;
                }
            }
            chars[index] = (char) (chars[index] ^ xor);
        }
        return new String(chars);
    }
}
