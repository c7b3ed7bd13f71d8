/*
 * A nested equation pane that installs editor kit 6 and wraps its formula text in vertical bars.
 */
package obnotia.math.equationeditor.bars;

import obnotia.math.equationeditor.EquationEditorKit;

public class AbsoluteValuePane extends EquationTextPane{
  public AbsoluteValuePane()
  {
    super();
    setEditorKit(new EquationEditorKit(6));
    prefix = "|";
    suffix = "|";
  }

}
