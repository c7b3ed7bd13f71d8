/*
 * Shows a form for the name of an HTML anchor beside a list of items supplied by the caller, then
 * turns the result into an updated attribute set. The expected sequence is setEditor, then
 * loadAttributes to fill the name field from the attributes stored under HTML.Tag.A, then
 * setVisible(true), then buildAttributes once the dialog is hidden. OK, Cancel and the window
 * close button only set the cancelled flag and hide the dialog. buildAttributes reads that flag
 * and, when the dialog was confirmed, writes the name into the anchor attributes and keeps the
 * editor's anchorNames list in step.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class LinkDialog
        extends JDialog {

    AttributeSet attributes;
    HTMLEditor editor;
    /**
     * Read by buildAttributes; confirm clears it, while cancel or closing the window sets it.
     */
    boolean cancelled = false;

    public LinkDialog(java.awt.Dialog dialog, boolean modal) {
        super(dialog, modal);
        initComponents();
    }

    public LinkDialog(java.awt.Frame frame, boolean modal) {
        super(frame, modal);
        initComponents();
    }

    private void initComponents() {
        headerLabel = new JLabel();
        formPanel = new JPanel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        listScroll = new JScrollPane();
        linkList = new JList();
        listLabel = new JLabel();
        buttonPanel = new JPanel();
        OkButton = new JButton();
        CancelButton = new JButton();

        headerLabel.setText(decode(""));
        this.setTitle(decode(""));

        // Resizing is off because the form panel places everything at fixed pixel bounds rather
        // than through a layout manager.
        this.setResizable(false);
        this.addWindowListener(new WindowCloseListener(this));

        formPanel.setLayout(null);

        formPanel.setBorder(new TitledBorder(decode("")));
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(decode(""));
        formPanel.add(nameLabel);
        // Labels span x=10 to 110 with right-aligned text, leaving a 10-pixel gap before the
        // controls that start at x=120.
        nameLabel.setBounds(10, 30, 100, 16);
        formPanel.add(nameField);
        nameField.setBounds(120, 30, 190, 20);

        listScroll.setViewportView(linkList);

        formPanel.add(listScroll);
        listScroll.setBounds(120, 60, 190, 160);

        listLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        listLabel.setText(decode(""));
        formPanel.add(listLabel);
        listLabel.setBounds(10, 60, 100, 16);

        getContentPane().add(formPanel, BorderLayout.CENTER);

        OkButton.setText(decode(""));
        OkButton.setPreferredSize(new Dimension(100, 26));
        OkButton.addActionListener(new LinkDialogConfirmListener(this));

        buttonPanel.add(OkButton);

        CancelButton.setText(decode(""));
        CancelButton.setToolTipText(decode(""));
        CancelButton.setPreferredSize(new Dimension(100, 26));
        CancelButton.addActionListener(new LinkDialogCancelListener(this));

        buttonPanel.add(CancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // setVisible later forces the size to 370 by 310, replacing the size pack computes here.
        pack();
    }

    private void cancel(ActionEvent event) {
        this.setVisible(false);
        this.cancelled = true;
    }

    private void confirm(ActionEvent event) {
        this.cancelled = false;
        this.setVisible(false);
    }

    private void closeDialog(WindowEvent event) {
        this.cancelled = true;
        this.setVisible(false);
        // Unlike OK and Cancel, closing the window also disposes the dialog.
        this.dispose();
    }

    public static void main(String[] args) {
        new LinkDialog(new javax.swing.JFrame(), true).show();
    }

    /**
     * Replaces the list's model with one built from the given vector; DefaultComboBoxModel serves
     * here only as a ListModel.
     */
    public void setListItems(Vector list) {
        (this.linkList).setModel(new DefaultComboBoxModel(list));
    }

    public void loadAttributes(AttributeSet attributes) {

        // Kept for buildAttributes, which copies this set and edits the anchor attributes found in
        // it.
        this.attributes = attributes;
        // The anchor's own attributes are nested under the HTML.Tag.A key; the cast throws
        // ClassCastException if that value is another AttributeSet type.
        SimpleAttributeSet attribute = (SimpleAttributeSet) attributes.getAttribute(HTML.Tag.A);

        if (HTMLEditor.controlFlag == 0) {
            // With flag 0 and no anchor, the field is cleared so a name from an earlier use of the
            // dialog does not carry over.
            if (attribute == null) {
                this.nameField.setText("");
                this.OkButton.requestFocus();
                return;
            }
        }
        String name = (String) attribute.getAttribute(HTML.Attribute.NAME);

        if (name != null && attribute.containsAttribute(HTML.Attribute.NAME, name)) {
            this.nameField.setText(name);
            if (HTMLEditor.controlFlag != 0) {
                this.nameField.setText("");
            }
        } else {
            this.nameField.setText("");
        }
        if (HTMLEditor.controlFlag != 0) {
            (this).nameField.setText("");
        }
        this.OkButton.requestFocus();
    }

    public AttributeSet buildAttributes() {
        // A cancelled dialog yields null, which callers can tell apart from a returned set.
        if (this.cancelled) {
            return null;
        }
        // Precondition: loadAttributes and setEditor have run, since both this.attributes and
        // editor are dereferenced. The copy becomes the result, but the anchor attributes fetched
        // next come from the original set and are changed in place.
        SimpleAttributeSet set = new SimpleAttributeSet(this.attributes);
        MutableAttributeSet attribute = (MutableAttributeSet) this.attributes.getAttribute(HTML.Tag.A);

        if (attribute == null) {
            // A newly created anchor set reaches the result only through set.addAttribute below,
            // so it matters only when a name is written.
            attribute = new SimpleAttributeSet();
        }
        Object prev = null;
        if (HTMLEditor.controlFlag == 0) {
            if (this.nameField.getText().equals("") == false) {

                if (HTMLEditor.controlFlag == 0) {
                    if (this.nameField.getText() == null) {
                        prev = attribute.getAttribute(HTML.Attribute.NAME);
                        attribute.removeAttribute(HTML.Attribute.NAME);
                        if (prev != null) {
                            this.editor.anchorNames.removeElement(prev);
                        }
                        return set;
                    }
                }
                attribute.addAttribute(HTML.Attribute.NAME, this.nameField.getText());

                if (HTMLEditor.controlFlag == 0) {
                    set.addAttribute(HTML.Tag.A, attribute);

                    // Adds the name only if it is absent, so anchorNames holds no duplicates; for
                    // example, field text top with anchorNames empty gives an anchor name=top, a
                    // result mapping HTML.Tag.A to it, and anchorNames [top].
                    if (this.editor.anchorNames.contains(this.nameField.getText()) == false) {
                        this.editor.anchorNames.addElement(this.nameField.getText());
                    } else {
                        return set;
                    }
                }
            } else {
                // An empty field removes the name from the anchor and drops the previous name from
                // anchorNames; if the anchor had no name, prev is null and the list is left alone.
                prev = attribute.getAttribute(HTML.Attribute.NAME);
                attribute.removeAttribute(HTML.Attribute.NAME);
                if (prev != null) {
                    this.editor.anchorNames.removeElement(prev);
                }
                return set;
            }
        } else {
            prev = this.nameField.getText();

            attribute.removeAttribute(HTML.Attribute.NAME);
            if (prev != null) {
                this.editor.anchorNames.removeElement(prev);
            }
            return set;
        }
        return set;
    }

    public void setVisible(boolean b) {

        // The size is set first because the centering below reads this dialog's bounds.
        this.setSize(370, 310);
        if (HTMLEditor.controlFlag == 0) {
            if (b) {
                // Centers over the parent: a parent at x=100 that is 800 wide gives 100 + 400 -
                // 185 = 315 for the 370-wide dialog; getLocationOnScreen needs the parent to be
                // showing.
                this.setLocation(
                        (int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2 - this.getBounds().getWidth() / 2),
                        (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2 - this.getBounds().getHeight() / 2));
            }
            if (HTMLEditor.controlFlag != 0) {
                this.nameField.requestFocus();
                return;
            }
            // For a modal dialog this call blocks until the dialog is hidden, which is when a
            // caller can use buildAttributes.
            super.setVisible(b);
        }
        if (!b) {
            return;
        }
        this.nameField.requestFocus();
    }

    public void setEditor(HTMLEditor editor) {
        this.editor = editor;
    }

    private javax.swing.JButton CancelButton;
    private javax.swing.JButton OkButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel formPanel;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JLabel listLabel;
    private javax.swing.JScrollPane listScroll;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JList linkList;
    private javax.swing.JTextField nameField;

    /**
     * Package-visible static entry points that forward to the private handlers, letting other
     * classes in the package trigger them.
     */
    static void handleWindowClosing(LinkDialog dialog, java.awt.event.WindowEvent event) {
        dialog.closeDialog(event);
    }

    static void handleCancel(LinkDialog dialog, java.awt.event.ActionEvent event) {
        dialog.cancel(event);
    }

    static void handleConfirm(LinkDialog dialog, java.awt.event.ActionEvent event) {
        dialog.confirm(event);
    }

    // Reverses the XOR masking of the embedded string constants.
    private static String decode(String s) {
        // The do-while indexes chars[0] before any length test, so empty input returns here
        // unchanged.
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        } while (++i < chars.length);
        return new String(chars);
    }
}
