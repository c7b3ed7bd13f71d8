/*
 * Builds a string from the direct children of a Swing View. Glyph views add their text, trimmed
 * and passed through SymbolTable.escapeMarkup. Component views add whatever the inherited
 * extractComponentText returns for their embedded component. Only one level of children is read,
 * so children of any other view type add nothing. A nonzero EditablePanel.guard stops the walk at
 * the first child and returns what has been built so far.
 */
package obnotia.math.equationeditor.editing;

import javax.swing.text.ComponentView;
import javax.swing.text.GlyphView;
import javax.swing.text.Segment;
import javax.swing.text.View;

import obnotia.math.equationeditor.SymbolTable;

public class ViewTextExtractor extends EquationTextPane {
    public ViewTextExtractor() {
    }

    public String extractText(View view) {
        String str = decodeString("");
        // The children are visited in view order, so their pieces are appended left to right.
        for (int i = 0; i < view.getViewCount(); i++) {
            View child = view.getView(i);
            // The guard is tested before the child is used, so with guard nonzero the result holds
            // only the starting value.
            if (EditablePanel.guard != 0) {
                return str;
            }
            if (child instanceof GlyphView) {
                GlyphView glyphView = (GlyphView) child;
                // GlyphView.getText returns a Segment over exactly this child's document range.
                Segment segment = glyphView.getText(child.getStartOffset(), child.getEndOffset());
                // trim drops leading and trailing whitespace before escaping, so a run "x + 1 \n"
                // contributes "x + 1".
                str = str + SymbolTable.escapeMarkup(segment.toString().trim());
            }
            if ((child instanceof ComponentView)) {
                // Embedded components are turned into text by the inherited extractComponentText
                // and appended without trimming or escaping.
                str = str + extractComponentText(((ComponentView) child).getComponent());
            }
        }
        str = str + decodeString("");
        return str;
    }

    // Undoes the position-dependent XOR applied to this class's string literals.
    private static String decodeString(String encoded) {
        // An empty input must return here, because the do-while reads chars[0] before it checks
        // the length.
        if (encoded.isEmpty()) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
