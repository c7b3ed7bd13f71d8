package obnotia.math.equationeditor.bars;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.EquationEditorKit;

public class AbsoluteValuePane extends EquationTextPane{
  public AbsoluteValuePane()
  {
    super();
    EditorKit equationkit = new EquationEditorKit(6);
    setEditorKit(equationkit);
    prefix = "|";
    suffix = "|";
  }

}
