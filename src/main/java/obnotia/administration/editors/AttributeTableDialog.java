/*
 * Edits a set of text attributes as a key/value table. setAttributes copies the given set and
 * shows one row per entry except the element-name attribute. After the dialog closes,
 * getAttributes returns that copy merged with the table rows, or null if the user cancelled or
 * closed the window. Removing rows deletes keys from both the table and the copy. Listener objects
 * reach the private handlers through the static relay methods.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class AttributeTableDialog extends JDialog {
    /**
     * Working copy made by setAttributes, which getAttributes starts from, so entries hidden from
     * the table still reach the result. removeSelectedRows deletes from it, so it must be set
     * before either of them runs.
     */
    SimpleAttributeSet attributes;
    /**
     * While true, getAttributes returns null; it starts false, so a dialog that was never shown
     * still yields a result.
     */
    boolean cancelled = false;
    private javax.swing.JTable attributeTable;
    private javax.swing.JPanel rowButtonPanel;
    private javax.swing.JScrollPane tableScrollPane;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton addRowButton;
    private javax.swing.JButton removeRowButton;
    private javax.swing.JPanel buttonPanel;
    static Class lastLoadedClass;
    public AttributeTableDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setResizable(false);
    }

    private void initComponents() {
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        tablePanel = new javax.swing.JPanel();
        tableScrollPane = new javax.swing.JScrollPane();
        attributeTable = new javax.swing.JTable();
        rowButtonPanel = new javax.swing.JPanel();
        addRowButton = new javax.swing.JButton();
        removeRowButton = new javax.swing.JButton();
        this.setTitle(decodeString(""));
        this.addWindowListener(new AttributeTableDialogWindowListener(this));
        okButton.setText(decodeString(""));
        okButton.setPreferredSize(new Dimension(80, 23));
        okButton.addActionListener(new AttributeDialogOkListener(this));
        buttonPanel.add(okButton);
        cancelButton.setText(decodeString(""));
        cancelButton.setPreferredSize(new Dimension(80, 23));
        cancelButton.addActionListener(new AttributeDialogCancelListener(this));
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        tablePanel.setLayout(new BorderLayout());
        tablePanel.setBorder(new TitledBorder(decodeString("")));
        attributeTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{
                decodeString(""), decodeString("")
        }));
        tableScrollPane.setViewportView(attributeTable);
        tablePanel.add(tableScrollPane, BorderLayout.CENTER);
        rowButtonPanel.setLayout(new GridBagLayout());
        addRowButton.setText(decodeString(""));
        addRowButton.addActionListener(new AttributeDialogAddRowListener(this));
        // Add fills its cell horizontally with 3-pixel gaps above and below; remove goes one grid
        // row lower.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        rowButtonPanel.add(addRowButton, gridBagConstraints);
        removeRowButton.setText(decodeString(""));
        removeRowButton.setMargin(new Insets(2, 2, 2, 2));
        removeRowButton.addActionListener(new AttributeDialogRemoveRowListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        rowButtonPanel.add(removeRowButton, gridBagConstraints);
        tablePanel.add(rowButtonPanel, BorderLayout.EAST);
        getContentPane().add(tablePanel, BorderLayout.CENTER);
        pack();
        return;
    }

    /**
     * Takes only the first selected index per pass and then re-reads the selection, because each
     * removal shifts later rows up. For example, with rows 1 and 3 selected, row 1 goes first, and
     * the old row 3, now row 2, is removed next. The button stays disabled while this runs, and
     * the loop also stops when HTMLEditor.flowFlag is non-zero.
     */
    private void removeSelectedRows(java.awt.event.ActionEvent evt) {
        int flowFlag = HTMLEditor.flowFlag;
        removeRowButton.setEnabled(false);
        DefaultTableModel model = (DefaultTableModel) (attributeTable.getModel());
        int[] selectedRows = attributeTable.getSelectedRows();
        while (selectedRows != null) {
            if (flowFlag == 0) {
                if (selectedRows.length <= 0)
                    break;
                // Column 0 holds the key, so the entry leaves the working copy as well as the
                // view.
                attributes.removeAttribute(attributeTable.getValueAt(selectedRows[0], 0));
                model.removeRow(selectedRows[0]);
                selectedRows = attributeTable.getSelectedRows();
            }
            if (flowFlag != 0) {
                break;
            }
        }
        removeRowButton.setEnabled(true);
        return;
    }

    /**
     * If left unedited, this row makes getAttributes add an attribute whose key and value are both
     * empty.
     */
    private void addEmptyRow(java.awt.event.ActionEvent evt) {
        ((DefaultTableModel) attributeTable.getModel()).addRow(new Object[]{"", ""});
        return;
    }

    private void cancel(java.awt.event.ActionEvent evt) {
        setVisible(false);
        cancelled = true;
        dispose();
    }


    /**
     * Ends any cell edit in progress so the typed value is in the model before getAttributes reads
     * it; otherwise the last edited cell would be lost. The cast assumes the editor is a
     * DefaultCellEditor. Hiding and clearing the flag need HTMLEditor.flowFlag to be zero, but
     * dispose always runs.
     */
    private void confirm(java.awt.event.ActionEvent evt) {
        int flowFlag = HTMLEditor.flowFlag;
        if (flowFlag == 0) {
            if (attributeTable.isEditing()) {
                ((DefaultCellEditor) (attributeTable.getCellEditor())).stopCellEditing();
            }
            cancelled = false;
            setVisible(false);
        }
        dispose();
        return;
    }

    /**
     * Closing the window counts as Cancel.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
        return;
    }

    public static void main(String args[]) {
        new AttributeTableDialog(new javax.swing.JFrame(), true).show();
    }

    /**
     * Forces a 500 by 350 size on every call, then centres the dialog on its parent when showing.
     * For example, a parent at x 100 that is 800 wide gives 100 + 400 - 250 = 250. The actual show
     * or hide happens only when HTMLEditor.flowFlag is zero.
     */
    public void setVisible(boolean b) {
        setSize(500, 350);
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
     * Adds every row on top of a fresh copy of attributes, so a row replaces the old value for the
     * same key. Keys removed with the button are already absent from the copy.
     */
    public AttributeSet getAttributes() {
        int flowFlag = HTMLEditor.flowFlag;
        if (cancelled) return null;
        SimpleAttributeSet set = new SimpleAttributeSet(attributes);
        for (int i = 0; i < attributeTable.getRowCount(); i++) {
            Object key = attributeTable.getValueAt(i, 0);
            Object value = attributeTable.getValueAt(i, 1);
            if (flowFlag != 0) return set;
            set.addAttribute(key, value);
            if (flowFlag != 0) break;
        }
        return set;
    }

    /**
     * Copies the set so the caller's object is left alone, then resets the model and lists the
     * entries. The element-name attribute is kept in the copy but not shown, so getAttributes
     * returns it unchanged.
     */
    public void setAttributes(AttributeSet set) {
        int flowFlag = HTMLEditor.flowFlag;
        attributes = new SimpleAttributeSet(set);
        initTable();
        Enumeration enumeration = attributes.getAttributeNames();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            Object value = attributes.getAttribute(key);
            if (key != StyleConstants.NameAttribute) {
                ((DefaultTableModel) attributeTable.getModel()).addRow(new Object[]{key, value});
            }
            if (flowFlag != 0) break;
        }
    }

    /**
     * A new model drops the rows from any earlier call. Locking the column order keeps keys in
     * column 0 and values in column 1, which the index-based reads depend on.
     */
    private void initTable() {
        attributeTable.setModel(new TwoColumnTableModel(this,
                new Object[][]{},
                new String[]{decodeString(""),
                        decodeString("")
                }));
        attributeTable.getTableHeader().setReorderingAllowed(false);
    }

    static void relayWindowClosing(AttributeTableDialog attributetabledialog, WindowEvent windowevent) {
        attributetabledialog.closeDialog(windowevent);
        return;
    }

    static void relayConfirm(AttributeTableDialog attributetabledialog, ActionEvent actionevent) {
        attributetabledialog.confirm(actionevent);
        return;
    }

    static void relayCancel(AttributeTableDialog attributetabledialog, ActionEvent actionevent) {
        attributetabledialog.cancel(actionevent);
        return;
    }

    static void relayAddRow(AttributeTableDialog attributetabledialog, ActionEvent actionevent) {
        attributetabledialog.addEmptyRow(actionevent);
        return;
    }

    static void relayRemoveRow(AttributeTableDialog attributetabledialog, ActionEvent actionevent) {
        attributetabledialog.removeSelectedRows(actionevent);
        return;
    }

    /**
     * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError with the same message.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // XORs every character with a five-value rotating key
    private static String decodeString(String s) {
        // Empty input returns at once, since the do-while would otherwise index an empty array.
        // XOR undoes itself, so the same call both encodes and decodes.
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
     * The key is chosen by position modulo 5. For example, index 7 gives 7 % 5 = 2, so 117, and
     * remainder 4 falls through to 84.
     */
    private static int keyFor(int i) {
        switch (i % 5) {
            case 0:
                return 42;
            case 1:
                return 118;
            case 2:
                return 117;
            case 3:
                return 5;
        }
        return 84;
    }
}
