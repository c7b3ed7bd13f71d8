package obnotia.math.equationeditor.bars;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.EquationEditorKit;

public class SquareBracketPane extends EquationTextPane{
  public SquareBracketPane()
  {
    super();
    EditorKit equationkit = new EquationEditorKit(2);
    setEditorKit(equationkit);
    prefix = "[";
    suffix = "]";
  }

}
