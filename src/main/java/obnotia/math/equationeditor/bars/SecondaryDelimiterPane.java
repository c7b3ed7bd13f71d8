/*
 * A pane with editor kit 5 whose prefix and suffix are produced by its own unscramble2 routine.
 */
package obnotia.math.equationeditor.bars;

import obnotia.math.equationeditor.EquationEditorKit;

public class SecondaryDelimiterPane extends EquationTextPane{
  public SecondaryDelimiterPane()
  {
    super();
    setEditorKit(new EquationEditorKit(5));
    prefix = unscramble2("");
    suffix = unscramble2("");
  }

  /**
   * Character i uses the key chosen by i mod 5. Because XOR undoes itself, the same routine both
   * encodes and decodes a string.
   */
  private static String unscramble2(String txt) {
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
            case 0: array[i] ^= 075;
                    break;
            case 1: array[i] ^= 064;
                    break;
            case 2: array[i] ^= 034;
                    break;
            case 3: array[i] ^= 022;
                    break;
            default: array[i] ^= 030;
          }
      i++;
    }
    while(i < size);
    return (new String(array));
  }

}
