/*
 * Renders font-list entries: an entry starting with a marker prefix is shown as-is in a fixed
 * font, and any other entry is turned into a Font with Font.decode plus a suffix. The font's name
 * is drawn in that font only when it can display its own name and editor.isEnterprise is set;
 * otherwise a fallback font is used. One label is reused for every cell, so each call sets text
 * and colours again.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class FontListCellRenderer extends JLabel implements ListCellRenderer {

  private final HTMLEditor editor;

  public FontListCellRenderer(final HTMLEditor editor) {

    this.editor = editor;
    this.setOpaque(true);
  }

  @Override
  public Component
      getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
    // A null value skips this branch and goes through the font lookup below.
    if (value != null && ((String) value).startsWith(decode(""))) {
      this.setOpaque(true);
      this.setText((String) value);
      this.setFont(Font.decode(decode("")));
      this.setBackground(isSelected ? SystemColor.textHighlight : Color.white);
      this.setForeground(isSelected ? Color.white : Color.black);
      return this;
    }

    final Font font = Font.decode((String) value + decode(""));

    this.setOpaque(true);

    if (font != null) {
      // A font with this particular name gets a fixed label instead of its name.
      if (font.getName().equals(decode("")))
        this.setText(decode(""));
      else {

        this.setText(font.getName());

        // show the entry in its own font only if that font can display its
        // name and the editor allows it, otherwise use a fallback font
        if (font.canDisplayUpTo(font.getName()) == -1) {
          if (editor.isEnterprise)
            this.setFont(font);
          else
            this.setFont(Font.decode(decode("")));
        } else
          this.setFont(Font.decode(decode("")));
      }

      this.setBackground(isSelected ? SystemColor.textHighlight : Color.white);
      this.setForeground(isSelected ? Color.white : Color.black);
    } else
      this.setText(decode(""));

    // These colours cover the else branch as well, which sets only text.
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
    final char[] cipher = new char[] { 106, 118, 80, 64, 59 };

    final char[] temp = token.toCharArray();
    int i = 0;

    do {
      // The key has five chars, so index i uses key[i % 5]; the early return stops the do-while
      // from touching an empty array.
      temp[i] = (char) ((int) temp[i] ^ (int) cipher[i % 5]);
    } while (++i < temp.length);

    return new String(temp);
  }

}
