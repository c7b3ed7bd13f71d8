/*
 * Base class for the bracket panes: a nested text pane that builds a formula string by walking its
 * root view tree. getFormulaText emits the prefix, then the text of each top-level child gathered
 * by collectText, then the suffix. collectText recurses through child views. It keeps nonblank
 * glyph text, asks nested panes for their own formula text, and takes placeholders from editable
 * panels. Subclass constructors set prefix, suffix and their own editor kit, replacing the kit
 * installed here.
 */
package obnotia.math.equationeditor.bars;

import java.awt.Component;

import javax.swing.text.GlyphView;
import javax.swing.text.View;

import obnotia.math.equationeditor.EquationComponentView;
import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.editing.EditablePanel;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class EquationTextPane extends NestedTextPane implements EditorMarker{

  public EquationTextPane()
  {
    super();
    setEditorKit(new EquationEditorKit(4));
  }
  /**
   * Subclass constructors assign these after super(), so getFormulaText wraps the body in that
   * subclass's delimiters.
   */
  String prefix="";
  String suffix="";
  
  /**
   * This is static, so one value is shared by every pane and by the delimiter views that read it
   * while painting. It starts at zero.
   */
  public static int guard;

  public String getFormulaText()
  {
    int state = guard;
    // The root view comes from the UI delegate, so this call needs the pane's UI to be installed.
    View view = getUI().getRootView(this);
    String result = "";
    result += unscramble("");
    result += unscramble("");
    result += prefix;
    result += unscramble("");
    // Each top-level child is flattened by collectText. For example, children yielding "a" and
    // "+b" give the body "a+b".
    for(int i=0; i<view.getViewCount(); i++){
      View cv = view.getView(i);
      result += collectText(cv);
    if(state!=0)
    return result;
    if(state!=0){
    obnotia.math.equationeditor.editing.EquationTextPane.bindingCount++;
    break;
    }
    }
    result += unscramble("");
    result += suffix;
    result += unscramble("");
    result += unscramble("");
    return result;
  }


  /**
   * Walks the children of v in order and concatenates what each one contributes. Container views
   * recurse, so text nested at any depth is reached.
   */
  String collectText(View v)
  {
    int state = guard;
    String result = "";

    for(int i=0; i<v.getViewCount(); i++)
    {
      View cv = v.getView(i);
      boolean isGlyph = cv instanceof GlyphView;
      // A glyph view adds its raw text, including surrounding spaces, but only when trimming
      // leaves something. Runs made only of whitespace add nothing.
      if(state==0 && isGlyph){
        String txtRepresentation = ((GlyphView)cv).getText(cv.getStartOffset(), cv.getEndOffset()).toString();
        String tokens = txtRepresentation.trim();
        if( !tokens.equals("") )
        {
          tokens=
          unscramble("")+ txtRepresentation +unscramble("");
          result += tokens;
        }
      }
      else if(state==0 ? cv instanceof EquationComponentView : isGlyph){
      Component inner = ((EquationComponentView)cv).getComponent();
      // A nested pane adds its whole formula, including its own delimiters, which is how brackets
      // inside brackets come out nested in the text.
      if(state==0 && (inner instanceof NestedTextPane) ){
        result += ((NestedTextPane)inner).getFormulaText();
      }
      else if(state==0 ? inner instanceof EditablePanel : inner instanceof NestedTextPane)
      result += ((EditablePanel)inner).getPlaceholder();
      if(state!=0)
      result += collectText(cv);
      }
      else
      {
        // Views that are neither glyphs nor embedded components, such as boxes and paragraphs, are
        // treated as containers and searched recursively.
        result += collectText(cv);
      }
      if(state!=0)
      break;
    }

    return result;
  }

  /**
   * Character i uses the key chosen by i mod 5. This return is needed because the do-while would
   * otherwise index element 0 of an empty array.
   */
  private static String unscramble(String txt) {
    if (txt.isEmpty()) return txt;
    char[] array = txt.toCharArray();
    int size = array.length;
    int i = 0;

    // XOR every character with a five-value rotating key
    do
    {
          switch(i%5){
            case 0: array[i] ^= 0166;
                    break;
            case 1: array[i] ^= 0127;
                    break;
            case 2: array[i] ^= 0044;
                    break;
            case 3: array[i] ^= 0154;
                    break;
            default: array[i] ^= 0054;
          }
      i++;
    }
    while(i < size);
    return (new String(array));
  }

}
