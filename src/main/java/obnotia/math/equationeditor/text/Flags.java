/*
 * Holds the single static switch, suppressed, which TextExtractor inherits and reads to choose its
 * extraction path.
 */
package obnotia.math.equationeditor.text;


public class Flags {
  public static boolean suppressed = false;

}
