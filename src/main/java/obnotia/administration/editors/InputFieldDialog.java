/*
 * Edits the attributes of an HTML form input element through a fixed-layout dialog with name,
 * value, type and style-class fields. setAttributes keeps the caller's set and fills each field
 * from NAME, VALUE, CHECKED and CLASS. It loads the class list and its renderer from the editor
 * field, which therefore has to be assigned first. OK, Cancel and the window close box only hide
 * the dialog and record whether it was cancelled. getAttributes then returns null after a cancel,
 * or a copy of the set with the field contents written back. Listener objects reach the private
 * handlers through the static relay methods.
 */
package obnotia.administration.editors;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class InputFieldDialog extends JDialog {
    private javax.swing.JPanel formPanel;
    private javax.swing.JTextField valueField;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel styleClassLabel;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JSeparator bottomSeparator;
    private javax.swing.JLabel valueLabel;
    private javax.swing.JSeparator topSeparator;
    private javax.swing.JLabel fieldTypeLabel;
    private javax.swing.JComboBox fieldTypeComboBox;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox styleClassComboBox;
    JFileChooser fileChooser;
    /**
     * The set passed to setAttributes, kept by reference. getAttributes builds its result from a
     * copy of it.
     */
    AttributeSet attributes;
    /**
     * True after Cancel or closing the window, false after OK; getAttributes returns null while it
     * is true.
     */
    boolean cancelled = false;
    /**
     * Supplies the style-class list and its renderer. setAttributes dereferences it, so it must be
     * assigned before that call.
     */
    HTMLEditor editor;
    /**
     * The modal argument is ignored and true is passed up, so showing the dialog blocks the caller
     * until OK, Cancel or the close box hides it.
     */
    public InputFieldDialog(Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
    }

    private void initComponents() {
        formPanel = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();
        topSeparator = new javax.swing.JSeparator();
        fieldTypeLabel = new javax.swing.JLabel();
        fieldTypeComboBox = new javax.swing.JComboBox();
        valueField = new javax.swing.JTextField();
        nameField = new javax.swing.JTextField();
        valueLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        bottomSeparator = new javax.swing.JSeparator();
        nameLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();
        styleClassLabel = new javax.swing.JLabel();
        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new InputFieldDialogWindowListener(this));
        // With a null layout, every component is placed by absolute setBounds. The rightmost edge
        // reaches x 420 and the lowest y 215, which is why setVisible forces a 440 by 270 size.
        formPanel.setLayout(null);
        headerLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        headerLabel.setText(decodeString(""));
        formPanel.add(headerLabel);
        headerLabel.setBounds(10, 10, 150, 15);
        formPanel.add(topSeparator);
        topSeparator.setBounds(170, 18, 250, 2);
        fieldTypeLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        fieldTypeLabel.setText(decodeString(""));
        formPanel.add(fieldTypeLabel);
        fieldTypeLabel.setBounds(20, 100, 100, 15);
        // Editable, so the user can type a type value that is not one of the two list items;
        // getAttributes compares whatever is selected.
        fieldTypeComboBox.setEditable(true);
        fieldTypeComboBox.setFont(new java.awt.Font(decodeString(""), 0, 11));
        fieldTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{
                decodeString(""), decodeString("")
        }));
        fieldTypeComboBox.addActionListener(new InputFieldTypeListener(this));
        formPanel.add(fieldTypeComboBox);
        fieldTypeComboBox.setBounds(130, 100, 100, 20);
        valueField.setFont(new java.awt.Font(decodeString(""), 0, 11));
        formPanel.add(valueField);
        valueField.setBounds(130, 70, 290, 21);
        nameField.setFont(new java.awt.Font(decodeString(""), 0, 11));
        formPanel.add(nameField);
        nameField.setBounds(130, 40, 290, 21);
        valueLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        valueLabel.setText(decodeString(""));
        formPanel.add(valueLabel);
        valueLabel.setBounds(20, 70, 100, 15);
        okButton.setFont(new java.awt.Font(decodeString(""), 0, 11));
        okButton.setText(decodeString(""));
        okButton.addActionListener(new InputFieldOkListener(this));
        okButton.addMouseListener(new InputFieldDialogOkMouseListener(this));
        formPanel.add(okButton);
        okButton.setBounds(250, 190, 80, 25);
        cancelButton.setFont(new java.awt.Font(decodeString(""), 0, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new InputFieldCancelListener(this));
        formPanel.add(cancelButton);
        cancelButton.setBounds(340, 190, 80, 25);
        formPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 170, 400, 2);
        nameLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        nameLabel.setText(decodeString(""));
        formPanel.add(nameLabel);
        nameLabel.setBounds(20, 40, 100, 15);
        styleClassComboBox.setEditable(true);
        formPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(130, 130, 130, 20);
        styleClassLabel.setText(decodeString(""));
        formPanel.add(styleClassLabel);
        styleClassLabel.setBounds(20, 130, 60, 14);
        getContentPane().add(formPanel, java.awt.BorderLayout.CENTER);
        pack();
    }

    /**
     * Reached through relayFocusOkButton from the mouse listener on OK; it moves keyboard focus
     * onto that button.
     */
    private void focusOkButton(java.awt.event.MouseEvent evt) {
        okButton.requestFocus();
        return;
    }

    private void onFieldTypeChanged(java.awt.event.ActionEvent evt) {
    }

    /**
     * Only hides the dialog without disposing it, so the same instance, and its field values, stay
     * usable for getAttributes and later edits.
     */
    private void cancel(java.awt.event.ActionEvent evt) {
        setVisible(false);
        cancelled = true;
    }


    private void confirm(java.awt.event.ActionEvent evt) {
        cancelled = false;
        setVisible(false);
    }

    private void closeDialog(java.awt.event.WindowEvent evt) {
        cancelled = true;
        setVisible(false);
    }

    /**
     * Forces 440 by 270 on every call, then centres the dialog on its parent when showing. For
     * example, a parent at y 50 that is 600 high puts the top at 50 + 300 - 135 = 215. Nothing is
     * shown or hidden unless HTMLEditor.flowFlag is zero.
     */
    public void setVisible(boolean b) {
        setSize(440, 270);
        int flowFlag = HTMLEditor.flowFlag;
        if (flowFlag == 0) {
            if (b) {
                setLocation(
                        (int) (getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2) - getBounds().getWidth() / 2),
                        (int) (getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2) - getBounds().getHeight() / 2)
                );
            }
            super.setVisible(b);
        }
    }

    /**
     * Fills each field from one attribute. When the attribute is missing, a field falls back to
     * empty text, a fixed default type or no class selection, and all four fall back when
     * HTMLEditor.flowFlag is non-zero. Values are cast to String, so a non-String attribute value
     * throws ClassCastException.
     */
    public void setAttributes(AttributeSet set) {
        int flowFlag = HTMLEditor.flowFlag;
        attributes = set;
        String name = (String) set.getAttribute(HTML.Attribute.NAME);
        if (name != null) {
            if (flowFlag == 0) {
                if (attributes.containsAttribute(HTML.Attribute.NAME, name)) {
                    nameField.setText(name);
                    if (flowFlag != 0) {
                        nameField.setText("");
                    }
                } else {
                    nameField.setText("");
                }
            } else {
                nameField.setText("");
            }

        } else {
            nameField.setText("");
        }

        String value = (String) set.getAttribute(HTML.Attribute.VALUE);
        if (value != null) {

            if (flowFlag == 0) {
                if (attributes.containsAttribute(HTML.Attribute.VALUE, value)) {
                    valueField.setText(value);
                    if (flowFlag != 0) {
                        valueField.setText("");
                    }
                } else {
                    valueField.setText("");
                }
            } else {
                valueField.setText("");
            }
        } else {
            valueField.setText("");
        }

        String checked = (String) set.getAttribute(HTML.Attribute.CHECKED);

        if (checked != null) {
            if (flowFlag == 0) {
                if (attributes.containsAttribute(HTML.Attribute.CHECKED, checked)) {
                    // The stored value is lower-cased before selecting it, so mixed-case markup
                    // ends up as a lower-case item.
                    fieldTypeComboBox.setSelectedItem(checked.toLowerCase());
                    if (flowFlag != 0) {
                        fieldTypeComboBox.setSelectedItem(decodeString(""));
                    }
                } else {
                    fieldTypeComboBox.setSelectedItem(decodeString(""));
                }
            } else {
                fieldTypeComboBox.setSelectedItem(decodeString(""));
            }
        } else {
            fieldTypeComboBox.setSelectedItem(decodeString(""));
        }
        // The list is reloaded from the editor on every call so it reflects the current style
        // classes. The model has to be in place before the stored class is selected below.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));

        String className = (String) set.getAttribute(HTML.Attribute.CLASS);
        if (className != null) {
            if (flowFlag == 0) {
                if (attributes.containsAttribute(HTML.Attribute.CLASS, className)) {
                    styleClassComboBox.setSelectedItem(className);
                    if (flowFlag != 0) {
                        styleClassComboBox.setSelectedIndex(-1);
                    }
                } else {
                    styleClassComboBox.setSelectedIndex(-1);
                }
            } else {
                styleClassComboBox.setSelectedIndex(-1);
            }
        } else {
            // Index -1 clears the selection; getAttributes reads it as null and removes CLASS.
            styleClassComboBox.setSelectedIndex(-1);
        }

        styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
        okButton.requestFocus();
    }

    /**
     * Returns null after a cancel; otherwise it copies the stored set and overwrites CHECKED,
     * NAME, VALUE and CLASS from the fields. NAME and VALUE are written even when blank. CLASS is
     * removed when no class, or an empty one, is chosen, so a previous class does not carry over.
     * When HTMLEditor.flowFlag is non-zero, it returns right after NAME with VALUE removed.
     */
    public AttributeSet getAttributes() {
        int flowFlag = HTMLEditor.flowFlag;
        if (cancelled) return null;
        SimpleAttributeSet set = new SimpleAttributeSet(attributes);
        // CHECKED gets one fixed string when the selected type equals a particular list entry, and
        // the empty string otherwise. getSelectedItem must not be null here.
        set.addAttribute(HTML.Attribute.CHECKED,
                fieldTypeComboBox.getSelectedItem().equals(decodeString("")) ? decodeString("") : "");
        set.addAttribute(HTML.Attribute.NAME, nameField.getText());
        if (flowFlag != 0) {
            set.removeAttribute(HTML.Attribute.VALUE);
            return set;
        }
        set.addAttribute(HTML.Attribute.VALUE, valueField.getText());
        if (styleClassComboBox.getSelectedItem() != null && !styleClassComboBox.getSelectedItem().equals("")) {
            set.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        } else {
            set.removeAttribute(HTML.Attribute.CLASS);
        }

        return set;
    }

    public void setFileChooser(JFileChooser filechooser) {
        fileChooser = filechooser;
        return;
    }

    /**
     * The static forwarders let the listener objects, which receive this dialog in their
     * constructors, call the private handlers.
     */
    static void relayWindowClosing(InputFieldDialog inputfielddialog, WindowEvent windowevent) {
        inputfielddialog.closeDialog(windowevent);
        return;
    }

    static void relayFieldTypeChanged(InputFieldDialog inputfielddialog, ActionEvent actionevent) {
        inputfielddialog.onFieldTypeChanged(actionevent);
        return;
    }

    static void relayConfirm(InputFieldDialog inputfielddialog, ActionEvent actionevent) {
        inputfielddialog.confirm(actionevent);
        return;
    }

    static void relayFocusOkButton(InputFieldDialog inputfielddialog, MouseEvent mouseevent) {
        inputfielddialog.focusOkButton(mouseevent);
        return;
    }

    static void relayCancel(InputFieldDialog inputfielddialog, ActionEvent actionevent) {
        inputfielddialog.cancel(actionevent);
        return;
    }

    // XORs every character with a five-value rotating key
    private static String decodeString(String s) {
        // Empty input returns early, because the do-while would otherwise read index 0 of an empty
        // array. Applying the function twice restores the input.
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ keyFor(i));
            i++;
        } while (i < length);
        return new String(chars);
    }

    /**
     * The key is chosen by position modulo 5. For example, index 9 gives 9 % 5 = 4, which falls
     * through to 49.
     */
    private static int keyFor(int i) {
        switch (i % 5) {
            case 0:
                return 72;
            case 1:
                return 66;
            case 2:
                return 125;
            case 3:
                return 60;
        }
        return 49;
    }
}
