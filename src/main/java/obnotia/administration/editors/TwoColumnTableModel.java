/*
 * Wraps row data and headers for a two-column Swing table in a DefaultTableModel. Both columns
 * report the class held in AttributeTableDialog.lastLoadedClass, and that shared static field is
 * set to Object.class when it is null.
 */
package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

/**
 * Table model with 2 columns.
 */
@SuppressWarnings("rawtypes")
class TwoColumnTableModel extends DefaultTableModel {
    @SuppressWarnings({ "unused" })
    private final AttributeTableDialog myParent;
    Class[] columnClasses;
    TwoColumnTableModel(AttributeTableDialog parentDialog, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        myParent = parentDialog;
        // Both entries read the same static field, so the second always matches the first. A class
        // stored there earlier replaces Object.class for both columns.
        columnClasses = new Class[]{
                AttributeTableDialog.lastLoadedClass == null ? (AttributeTableDialog.lastLoadedClass = Object.class) : AttributeTableDialog.lastLoadedClass,
                AttributeTableDialog.lastLoadedClass == null ? (AttributeTableDialog.lastLoadedClass = Object.class) : AttributeTableDialog.lastLoadedClass };
    }
    /** {@inheritDoc} */
    public Class getColumnClass(int column) {
        // With Object.class, a JTable uses its generic renderer, which shows each value's
        // toString. Indexes above 1 throw ArrayIndexOutOfBoundsException.
        return columnClasses[column];
    }
    private static String decryptClassName(String code) {
        if (code.isEmpty()) return code;
        char[] parts = code.toCharArray();
        int length = parts.length;
        // the first character is always read
        int i = 0;
        do {
            parts[i] = (char) (parts[i] ^ (i % 5 == 0 ? 18 : i % 5 == 1 ? 54 : i % 5 == 2 ? 121 : i % 5 == 3 ? 53 : 127));
            i++;
        } while (i < length);
        return new String(parts);
    }
}
