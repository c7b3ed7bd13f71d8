/*
 * A nested pane with editor kit 2 that wraps its formula text in square brackets. RoundBracketPane
 * extends it and overrides both.
 */
package obnotia.math.equationeditor.bars;

import obnotia.math.equationeditor.EquationEditorKit;

public class SquareBracketPane extends EquationTextPane{
  public SquareBracketPane()
  {
    super();
    setEditorKit(new EquationEditorKit(2));
    prefix = "[";
    suffix = "]";
  }

}
