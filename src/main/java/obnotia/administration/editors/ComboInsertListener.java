/*
 * Inserts the combo box's currently selected item into an HTML editor whenever the combo fires an
 * action, placing the item between two strings produced by decodeString. The insertion text is
 * rebuilt from the current selection on every event, and the class keeps no state beyond the
 * editor and combo references.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboInsertListener
    implements ActionListener
{

    ComboInsertListener(HTMLEditor editor, JComboBox combo)
    {
        super();
        this.editor = editor;
        _combo = combo;
    }

    public void actionPerformed(ActionEvent ae)
    {
        // getSelectedItem goes through StringBuffer.append(Object), so an empty selection inserts
        // the text "null" instead of throwing.
        editor.insertContent(new StringBuffer().append(decodeString("")).append(_combo.getSelectedItem()).append(decodeString("")).toString());
    }

    JComboBox _combo;
    private final HTMLEditor editor;

    // XOR each character with a repeating five-value key
    private static String decodeString(String s)
    {
        // Without this return, the do-while below would touch c[0] of an empty array and throw.
        if (s.isEmpty()) return s;
        char c[] = s.toCharArray();
        int i = 0;
        do
        {
            // The key position follows the character index, so indexes 0, 5 and 10 take the first
            // key value, and indexes 4, 9 and 14 reach the default branch.
            switch(i % 5)
            {
            case 0:
                c[i] ^= '(';
                break;

            case 1:
                c[i] ^= '-';
                break;

            case 2:
                c[i] ^= '\031';
                break;

            case 3:
                c[i] ^= 'b';
                break;

            default:
                c[i] ^= 'Z';
                break;
            }
            i++;
        } while(i < c.length);

        return new String(c);
    }
}
