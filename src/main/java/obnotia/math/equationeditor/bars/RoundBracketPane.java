/*
 * Builds on the square bracket pane, then replaces that pane's kit with kit 3 and its brackets
 * with round parentheses.
 */
package obnotia.math.equationeditor.bars;

import obnotia.math.equationeditor.EquationEditorKit;

public class RoundBracketPane extends SquareBracketPane{
  public RoundBracketPane()
  {
    // The SquareBracketPane constructor runs first, so the assignments below overwrite its kit and
    // delimiters.
    super();
    setEditorKit(new EquationEditorKit(3));
    prefix = "(";
    suffix = ")";
  }

}
