package obnotia.math.equationeditor.bars;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.EquationEditorKit;

public class RoundBracketPane extends SquareBracketPane{
  public RoundBracketPane()
  {
    super();
    EditorKit equationkit = new EquationEditorKit(3);
    setEditorKit(equationkit);
    prefix = "(";
    suffix = ")";
  }

}
