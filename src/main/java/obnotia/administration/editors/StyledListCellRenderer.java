/*
 * Renders style-class names by looking up the matching class rule in the editor document's
 * stylesheet and using that rule's font and colours. Text comes from editor.displayNames when it
 * maps the value, otherwise the value itself.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.text.Style;
import javax.swing.text.html.StyleSheet;

class StyledListCellRenderer extends JLabel implements ListCellRenderer {

  private final HTMLEditor editor;

  public StyledListCellRenderer(final HTMLEditor editor) {

    this.editor = editor;
    this.setOpaque(true);
  }

  @Override
  public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {

    if (value != null) {
      // The editor pane's document must be an EditableHtmlDocument, or this cast throws.
      final StyleSheet doc_ss = ((EditableHtmlDocument) this.editor.getEditorPane().getDocument()).getStyleSheet();
      // The value names a CSS class, so "note" is looked up as the rule ".note"; with no such rule
      // only the text is updated.
      final Style styleDef = doc_ss.getRule("." + value.toString());

      this.setOpaque(true);
      if (editor.displayNames != null) {

        final String tmp2 = (String) editor.displayNames.get(value);
        this.setText(tmp2 == null ? (String) value : tmp2);
      } else
        this.setText((String) value);

      if (styleDef != null) {

        this.setFont(doc_ss.getFont(styleDef));
        final Color fg = doc_ss.getForeground(styleDef);

        this.setForeground(doc_ss.getForeground(styleDef));

        final Color bg = doc_ss.getBackground(styleDef);

        // If selected, use the highlight background even though this
      // style may have a background definition.
        if (isSelected)
          this.setBackground(SystemColor.textHighlight);
        else
          this.setBackground(fg.equals(Color.white) && (bg == Color.white || bg == null) ? Color.black : bg);
      }
    }
    
    return this;
  }
 
}
