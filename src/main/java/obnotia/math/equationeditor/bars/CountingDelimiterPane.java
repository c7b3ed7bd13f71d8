/*
 * A pane using editor kit 8, whose prefix and suffix come from unscramble4. If the editing
 * package's bindingCount is nonzero at construction, it raises the static guard by one. The panes
 * and delimiter views in this package read that guard.
 */
package obnotia.math.equationeditor.bars;

import obnotia.math.equationeditor.EquationEditorKit;

public class CountingDelimiterPane extends EquationTextPane{
  public CountingDelimiterPane()
  {
    super();
    // The guard value is read at the start of construction, and any increment builds on that
    // value.
    int state = guard;
    setEditorKit(new EquationEditorKit(8));
    prefix = unscramble4("");
    suffix = unscramble4("");
    if(obnotia.math.equationeditor.editing.EquationTextPane.bindingCount != 0){
      state++;
      guard = state;
    }
  }

  /**
   * Character i uses the key chosen by i mod 5, so the sixth character reuses the first key.
   * Because XOR undoes itself, running this twice returns the input.
   */
  private static String unscramble4(String txt) {
    // This return is needed because the do-while body runs before its test and would index element
    // 0 of an empty array.
    if (txt.isEmpty()) return txt;
    char[] array = txt.toCharArray();
    int size = array.length;
    int i = 0;

    // XOR every character with a five-value rotating key
    do
    {
          switch(i%5){
            case 0: array[i] ^= 052;
                    break;
            case 1: array[i] ^= 0172;
                    break;
            case 2: array[i] ^= 0112;
                    break;
            case 3: array[i] ^= 066;
                    break;
            default: array[i] ^= 0172;
          }
      i++;
    }
    while(i < size);
    return (new String(array));
  }

}
