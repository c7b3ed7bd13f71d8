package obnotia.math.equationeditor.bars;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.EquationEditorKit;

public class NormBarPane extends EquationTextPane{
  public NormBarPane()
  {
    super();
    EditorKit equationkit = new EquationEditorKit(9);
    setEditorKit(equationkit);
    prefix = "|";
    suffix = "|";
  }

}
