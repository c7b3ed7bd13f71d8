/*
 * Holds a read-only grid of Character cells for a twenty-column Swing table. The row data and
 * headers are passed to DefaultTableModel, and type and edit queries are answered from two
 * per-column arrays. Both arrays are filled in the constructor, so getColumnClass and
 * isCellEditable depend on it having run and on column indexes staying below twenty. The column
 * class comes from the static classCache field of CharacterPickerDialog, which every instance
 * shares.
 */
package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

/**
 * Table model with 20 columns, none of them editable.
 */
@SuppressWarnings("rawtypes")
class TwentyColumnTableModel extends DefaultTableModel {
    @SuppressWarnings({ "unused" })
    private final CharacterPickerDialog myParent;
    /**
     * One flag per column, looked up by column number alone; the row argument of isCellEditable
     * plays no part.
     */
    boolean[] cellEditable;
    Class[] columnClasses;
    TwentyColumnTableModel(CharacterPickerDialog parentDialog, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        myParent = parentDialog;
        // The first element stores Character.class into classCache when it is null. The nineteen
        // later elements then find it set and read the same value, so all twenty columns share one
        // class. If classCache already held another class before construction, every column
        // reports that one instead.
        columnClasses = new Class[]{
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache,
                CharacterPickerDialog.classCache == null ? (CharacterPickerDialog.classCache = Character.class) : CharacterPickerDialog.classCache };
        // Twenty false entries, matching the twenty column classes. For example, a double-click on
        // row 2, column 7 of a JTable looks up cellEditable[7], gets false, and no cell editor
        // starts.
        cellEditable = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    }
    /** {@inheritDoc} */
    public Class getColumnClass(int column) {
        // Any column of 20 or more throws ArrayIndexOutOfBoundsException, even if more than twenty
        // headers were passed to the constructor.
        return columnClasses[column];
    }
    /** {@inheritDoc} */
    public boolean isCellEditable(int row, int column) {
        // DefaultTableModel's own version returns true for every cell; here the column's flag
        // decides. This only stops editing through the table, since setValueAt called directly on
        // the model still replaces the cell value.
        return cellEditable[column];
    }
    private static String decryptClassName(String code) {
        if (code.isEmpty()) return code;
        char[] parts = code.toCharArray();
        int length = parts.length;
        // the first character is always read
        int i = 0;
        do {
            parts[i] = (char) (parts[i] ^ (i % 5 == 0 ? 7 : i % 5 == 1 ? 2 : i % 5 == 2 ? 6 : i % 5 == 3 ? 127 : 112));
            i++;
        } while (i < length);
        return new String(parts);
    }
}
