/*
 * A pane with editor kit 7 whose prefix and suffix are produced by its own unscramble3 routine.
 */
package obnotia.math.equationeditor.bars;

import obnotia.math.equationeditor.EquationEditorKit;

public class TertiaryDelimiterPane extends EquationTextPane{
  public TertiaryDelimiterPane()
  {
    super();
    setEditorKit(new EquationEditorKit(7));
    prefix = unscramble3("");
    suffix = unscramble3("");
  }

  /**
   * Character i uses the key chosen by i mod 5, so the sixth character reuses the first key.
   * Because XOR undoes itself, applying the routine twice restores the input.
   */
  private static String unscramble3(String txt) {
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
            case 0: array[i] ^= 076;
                    break;
            case 1: array[i] ^= 0111;
                    break;
            case 2: array[i] ^= 0140;
                    break;
            case 3: array[i] ^= 0172;
                    break;
            default: array[i] ^= 022;
          }
      i++;
    }
    while(i < size);
    return (new String(array));
  }

}
