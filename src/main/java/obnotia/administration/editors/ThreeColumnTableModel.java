/*
 * Backs a three-column Swing table by handing the row data and headers to DefaultTableModel and
 * reporting a fixed class for each column: strings in the outer columns and Boolean in the middle
 * one. The column types are read from static class fields on SelectEditorDialog. That means every
 * model built reuses whatever classes those shared fields hold at construction time.
 */
package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

/**
 * Table model with 3 columns.
 */
@SuppressWarnings("rawtypes")
class ThreeColumnTableModel extends DefaultTableModel {
    @SuppressWarnings({ "unused" })
    private final SelectEditorDialog myParent;
    Class[] columnClasses;
    ThreeColumnTableModel(SelectEditorDialog parentDialog, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        myParent = parentDialog;
        // Each static field is assigned only when it is still null; otherwise its current value is
        // taken. If cachedClassN already holds some other class, columns 0 and 2 report that class
        // instead of String.class.
        columnClasses = new Class[]{
                SelectEditorDialog.cachedClassN == null ? (SelectEditorDialog.cachedClassN = String.class) : SelectEditorDialog.cachedClassN,
                SelectEditorDialog.cachedClassO == null ? (SelectEditorDialog.cachedClassO = Boolean.class) : SelectEditorDialog.cachedClassO,
                SelectEditorDialog.cachedClassN == null ? (SelectEditorDialog.cachedClassN = String.class) : SelectEditorDialog.cachedClassN };
    }
    /** {@inheritDoc} */
    public Class getColumnClass(int column) {
        // A JTable using this model picks its renderer and editor from this answer, so column 1
        // shows as a check box. Column 3 or higher throws ArrayIndexOutOfBoundsException, whatever
        // the header count.
        return columnClasses[column];
    }
    private static String decryptClassName(String code) {
        if (code.isEmpty()) return code;
        char[] parts = code.toCharArray();
        int length = parts.length;
        // the first character is always read
        int i = 0;
        do {
            parts[i] = (char) (parts[i] ^ (i % 5 == 0 ? 13 : i % 5 == 1 ? 122 : i % 5 == 2 ? 37 : i % 5 == 3 ? 11 : 45));
            i++;
        } while (i < length);
        return new String(parts);
    }
}
