/*
 * Shows a modal Swing dialog for editing an HTML form element's name, action, method and enctype
 * attributes. A caller passes the element's current attributes to setAttributes, which fills the
 * fields, and then shows the dialog. OK, Cancel or closing the window hides it and records in
 * cancelled whether the edit was accepted. getAttributes then returns null for a cancelled edit,
 * or a copy of the stored set with the edited values merged in. Several steps read
 * HTMLEditor.flowGuard and take a different path when it is nonzero, and every display string
 * passes through decode, a position-keyed character XOR.
 */
package obnotia.administration.editors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class FormDialog extends JDialog {
    public FormDialog( java.awt.Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        titleLabel = new JLabel();
        topSeparator = new JSeparator();
        methodLabel = new JLabel();
        methodComboBox = new JComboBox();
        enctypeField = new JTextField();
        actionField = new JTextField();
        enctypeLabel = new JLabel();
        nameField = new JTextField();
        nameLabel = new JLabel();
        sectionSeparator = new JSeparator();
        sectionLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        bottomSeparator = new JSeparator();
        actionLabel = new JLabel();

        setTitle(decode(""));
        setResizable(false);
        // Closing the window goes through onWindowClosing, which sets cancelled, so a caller
        // treats it the same as pressing Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                FormDialog.handleWindowClosing(FormDialog.this, evt);
            }
        });

        // With no layout manager each child keeps the exact bounds set below; the size that pack
        // computes is later replaced by the fixed size applied in setVisible.
        contentPanel.setLayout(null);

        titleLabel.setFont(new java.awt.Font(decode(""), 0, 11));
        titleLabel.setText(decode(""));
        contentPanel.add(titleLabel);
        titleLabel.setBounds(10, 10, 150, 15);

        contentPanel.add(topSeparator);
        topSeparator.setBounds(170, 18, 250, 2);

        methodLabel.setFont(new java.awt.Font(decode(""), 0, 11));
        methodLabel.setText(decode(""));
        contentPanel.add(methodLabel);
        methodLabel.setBounds(20, 70, 100, 15);

        // Because the box is editable, JComboBox accepts a selected item that is not one of the
        // two listed entries, so setAttributes can show any method value and the user can type
        // one.
        methodComboBox.setEditable(true);
        methodComboBox.setFont(new java.awt.Font(decode(""), 0, 11));
        methodComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{decode(""), decode("")}));
        contentPanel.add(methodComboBox);
        methodComboBox.setBounds(130, 70, 100, 20);

        enctypeField.setFont(new java.awt.Font(decode(""), 0, 11));
        contentPanel.add(enctypeField);
        enctypeField.setBounds(130, 100, 290, 21);

        actionField.setFont(new java.awt.Font(decode(""), 0, 11));
        contentPanel.add(actionField);
        actionField.setBounds(130, 40, 290, 21);

        enctypeLabel.setFont(new java.awt.Font(decode(""), 0, 11));
        enctypeLabel.setText(decode(""));
        contentPanel.add(enctypeLabel);
        enctypeLabel.setBounds(20, 100, 100, 15);

        nameField.setFont(new java.awt.Font(decode(""), 0, 11));
        contentPanel.add(nameField);
        nameField.setBounds(130, 200, 290, 21);

        nameLabel.setFont(new java.awt.Font(decode(""), 0, 11));
        nameLabel.setText(decode(""));
        contentPanel.add(nameLabel);
        nameLabel.setBounds(20, 200, 100, 15);

        contentPanel.add(sectionSeparator);
        sectionSeparator.setBounds(100, 170, 320, 2);

        sectionLabel.setFont(new java.awt.Font(decode(""), 0, 11));
        sectionLabel.setText(decode(""));
        contentPanel.add(sectionLabel);
        sectionLabel.setBounds(10, 160, 80, 16);

        okButton.setFont(new java.awt.Font(decode(""), 0, 11));
        okButton.setText(decode(""));
        // The OK and Cancel listeners route through static helpers into the private handlers,
        // which set cancelled and hide the dialog.
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FormDialog.handleOk(FormDialog.this, evt);
            }
        });

        contentPanel.add(okButton);
        okButton.setBounds(250, 270, 80, 25);

        cancelButton.setFont(new java.awt.Font(decode(""), 0, 11));
        cancelButton.setText(decode(""));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FormDialog.handleCancel(FormDialog.this, evt);
            }
        });

        contentPanel.add(cancelButton);
        cancelButton.setBounds(340, 270, 80, 25);

        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 250, 400, 2);

        actionLabel.setFont(new java.awt.Font(decode(""), 0, 11));
        actionLabel.setText(decode(""));
        contentPanel.add(actionLabel);
        actionLabel.setBounds(20, 40, 100, 15);

        getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Marks the edit as rejected so a later getAttributes returns null.
     */
    private void onCancel(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
        this.cancelled = true;
    }

    /**
     * Clears cancelled, so a dialog that was cancelled earlier and is reused reports the new edit.
     */
    private void onOk(java.awt.event.ActionEvent evt) {
        this.cancelled = false;
        this.setVisible(false);
    }

    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        this.cancelled = true;
        this.setVisible(false);
    }

    public void setVisible(boolean visible) {
        // The size is set before centering so that getBounds below already sees the 440 by 340
        // dialog; the size is applied even when flowGuard is nonzero, though the dialog is then
        // neither moved nor shown or hidden.
        this.setSize(440, 340);
        if (HTMLEditor.flowGuard == 0) {
            if (visible) {
                // Centers on the parent: for a parent at x 100 that is 800 wide, x is 100 + 400 -
                // 220 = 280, and y is worked out the same way. getLocationOnScreen requires the
                // parent to be showing on screen.
                this.setLocation((int) (this.getParent().getLocationOnScreen().x + (this.getParent().getBounds().getWidth() / 2) - (this.getBounds().getWidth() / 2)), (int) (this.getParent().getLocationOnScreen().y + (this.getParent().getBounds().getHeight() / 2) - (this.getBounds().getHeight() / 2)));
            }
            super.setVisible(visible);
        }
    }

    /**
     * Keeps the set for getAttributes and fills each field from it. A field is given the stored
     * value only when the attribute is present, containsAttribute confirms it and flowGuard is
     * zero; otherwise the field is emptied.
     */
    public void setAttributes(AttributeSet set) {
        this.attributes = set;
        // The cast expects String values; any other value type throws ClassCastException.
        String str = (String) set.getAttribute(HTML.Attribute.NAME);
        if (str != null) {
            if (HTMLEditor.flowGuard != 0) {
                this.nameField.setText("");
            } else if (this.attributes.containsAttribute(HTML.Attribute.NAME, str)) {
                this.nameField.setText(str);
                if (HTMLEditor.flowGuard != 0) {
                    this.nameField.setText("");
                }
            } else {
                this.nameField.setText("");
            }
        } else {
            this.nameField.setText("");
        }
        String str1 = (String) set.getAttribute(HTML.Attribute.ACTION);
        if (str1 != null) {
            if (HTMLEditor.flowGuard != 0) {
                this.actionField.setText("");
            } else if (this.attributes.containsAttribute(HTML.Attribute.ACTION, str1)) {
                this.actionField.setText(str1);
                if (HTMLEditor.flowGuard != 0) {
                    this.actionField.setText("");
                }
            } else {
                this.actionField.setText("");
            }
        } else {
            this.actionField.setText("");
        }
        String str2 = (String) set.getAttribute(HTML.Attribute.METHOD);
        // The method box is left unchanged when METHOD is absent, so it keeps its earlier
        // selection. The value is lowercased before it is selected.
        if (HTMLEditor.flowGuard == 0) {
            if (str2 != null) {
                if (this.attributes.containsAttribute(HTML.Attribute.METHOD, str2)) {
                    this.methodComboBox.setSelectedItem(str2.toLowerCase());
                }
            }
            // str2 is reused to hold ENCTYPE. When flowGuard is nonzero it still holds METHOD,
            // which then fails the flowGuard test below, so enctype ends up empty.
            str2 = (String) set.getAttribute(HTML.Attribute.ENCTYPE);
        }
        String str3 = str2;
        if (str3 != null) {
            if (HTMLEditor.flowGuard == 0) {
                if (this.attributes.containsAttribute(HTML.Attribute.ENCTYPE, str3)) {
                    this.enctypeField.setText(str3);
                    if (HTMLEditor.flowGuard == 0) {
                        // Returning here skips the clearing line below, which is reached only when
                        // no enctype was written.
                        return;
                    }
                }
            }
        }
        this.enctypeField.setText("");
    }

    /**
     * Requires an earlier setAttributes call, because copying a null set into the
     * SimpleAttributeSet fails.
     */
    public AttributeSet getAttributes() {
        if (this.cancelled) {
            return null;
        }
        // Starting from a copy keeps every attribute the dialog does not edit. A field left blank
        // adds nothing, so any value for it copied from the stored set stays in place.
        SimpleAttributeSet set = new SimpleAttributeSet(this.attributes);
        // METHOD is written every time, with whatever item the box holds, including a typed one.
        set.addAttribute(HTML.Attribute.METHOD, this.methodComboBox.getSelectedItem());
        // The flag b is reused for each field in turn: it holds the emptiness of action, then
        // name, then enctype, and each is added only when non-empty.
        boolean b = this.actionField.getText().equals("");
        if (HTMLEditor.flowGuard == 0) {
            if (!b) {
                set.addAttribute(HTML.Attribute.ACTION, this.actionField.getText());
            }
            b = this.nameField.getText().equals("");
        }
        if (HTMLEditor.flowGuard == 0) {
            if (!b) {
                set.addAttribute(HTML.Attribute.NAME, this.nameField.getText());
            }
            b = this.enctypeField.getText().equals("");
        }
        if (!b) {
            set.addAttribute(HTML.Attribute.ENCTYPE, this.enctypeField.getText());
        }
        return set;
    }

    public void setFileChooser(JFileChooser chooser) {
        this.fileChooser = chooser;
    }


    /**
     * Package-level static bridges let the anonymous listeners reach the private handlers.
     */
    static void handleWindowClosing(FormDialog dialog, java.awt.event.WindowEvent evt) {
        dialog.onWindowClosing(evt);
    }

    static void handleCancel(FormDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.onCancel(evt);
    }

    static void handleOk(FormDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.onOk(evt);
    }

    private JTextField enctypeField;
    private JTextField actionField;
    private JPanel contentPanel;
    private JButton okButton;
    private JSeparator bottomSeparator;
    private JLabel enctypeLabel;
    private JLabel actionLabel;
    private JTextField nameField;
    private JComboBox methodComboBox;
    private JLabel sectionLabel;
    private JSeparator topSeparator;
    private JLabel methodLabel;
    private JSeparator sectionSeparator;
    private JButton cancelButton;
    private JLabel titleLabel;
    private JLabel nameLabel;
    AttributeSet attributes;
    JFileChooser fileChooser;
    boolean cancelled = false;

    /**
     * XOR is its own inverse, so running decode twice restores the input; an empty string is
     * returned at once, before the do-while could index into it.
     */
    private static String decode(String s) {
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int len = chars.length;
        int index = 0;
        // XOR with a five-value repeating key; the first character is always read
        do {
            int key;
            // The key depends only on the position modulo 5; for example index 7 gives 7 % 5 = 2
            // and uses the case 2 key, the same key as index 2.
            switch (index % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < len);
        return new String(chars);
    }
}
