/*
 * A nested pane with editor kit 9 that wraps its formula text in single vertical bars.
 */
package obnotia.math.equationeditor.bars;

import obnotia.math.equationeditor.EquationEditorKit;

public class NormBarPane extends EquationTextPane{
  public NormBarPane()
  {
    super();
    setEditorKit(new EquationEditorKit(9));
    prefix = "|";
    suffix = "|";
  }

}
