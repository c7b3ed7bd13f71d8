/*
 * Draws the same stretched-glyph delimiters as its parent class, but with round parentheses in
 * place of braces.
 */
package obnotia.math.equationeditor.bars;

import javax.swing.text.Element;

public class GlyphParenthesisView extends GlyphDelimiterView
{
  public GlyphParenthesisView(Element owner, int axis){
    super(owner, axis);
    openChar = '(';
    closeChar = ')';
  }
}
