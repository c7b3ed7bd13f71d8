/*
 * Maps each list value to its label, using editor.displayNames when it is set, and substitutes
 * fallback text for null or empty values. Colours follow the selection state; the single label is
 * reused for every cell.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class TextListCellRenderer extends JLabel implements ListCellRenderer {

  private final HTMLEditor editor;

  public TextListCellRenderer(final HTMLEditor editor) {

    this.editor = editor;
    setOpaque(true);
  }

  public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
    this.setOpaque(true);

    if (editor.displayNames != null && value != null) {

      final String tmp = (String) editor.displayNames.get(value);

      // Precedence: a mapped display name wins, then an empty value gets the fallback text, then
      // the value itself; for example "x" mapped to "Y" shows "Y".
      this.setText(tmp != null ? tmp : value.equals("") ? decode("") : (String) value);

      this.setBackground(isSelected ? SystemColor.textHighlight : Color.white);
      this.setForeground(isSelected ? Color.white : Color.black);

    } else
      this.setText(value == null ? decode("") : value.equals("") ? decode("") : (String) value);

    // Applies to both branches, since the else branch sets only text.
    this.setBackground(isSelected ? SystemColor.textHighlight : Color.white);
    this.setForeground(isSelected ? Color.white : Color.black);

    return this;
  }

  /**
   * Method to decode the encoded string.
   *
   * @param token The String to be decoded.
   *
   * @return The decoded String.
   */
  private static String decode(final String token) {
    if (token.isEmpty()) return token;
    final char[] cipher = new char[] { 96, 70, 9, 9, 43 };

    final char[] temp = token.toCharArray();
    int i = 0;

    do {
      // XORs each char with the key cycled by index, so index 6 uses key[1]; the early return
      // keeps the do-while off an empty array.
      temp[i] = (char) ((int) temp[i] ^ (int) cipher[i % cipher.length]);
    } while (++i < temp.length);

    return new String(temp);
  }

}
