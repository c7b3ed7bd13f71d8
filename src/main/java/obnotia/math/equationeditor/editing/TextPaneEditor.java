/*
 * EditablePanel subclass holding two public JTextPane references, plus helpers that climb its
 * parent chain. They report how far the nearest JScrollPane is and the ascent and point size of
 * the enclosing JTextPane's font, with fallbacks when none is found. addNotify runs the
 * afterAddNotify hook, which is empty here, after Swing's own addNotify.
 */
package obnotia.math.equationeditor.editing;

import java.awt.Container;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class TextPaneEditor extends EditablePanel {
  public JTextPane mainPane;
  public JTextPane sidePane;

  /**
   * With guard zero, it counts parent steps up to a JScrollPane and halves the count using integer
   * division. For panel, then pane, then viewport, then scroll pane, the count is 2 and the result
   * is 1; with no JScrollPane, the whole ancestor count is halved. With guard nonzero, it returns
   * 1 or 0 depending on whether the direct parent is a JScrollPane.
   */
  protected int distanceToScrollPane() {
    Container parent = getParent();
    int guard = EditablePanel.guard;
    int distance = 0;
    while(parent != null) {
      int buffer = parent instanceof JScrollPane?1:0;
      if(guard != 0) return buffer;
      if(buffer != 0) break;
      parent = parent.getParent();
      distance++;
    }
    return distance/2;
  }

  /**
   * Gets the ascent from the default toolkit's metrics for the nearest JTextPane ancestor's font,
   * or for EquationTextPane.defaultFont when there is none. With guard nonzero, the direct
   * parent's font is used.
   */
  protected int ascentOfFont() {
    Container parent = getParent();
    int guard = EditablePanel.guard;
    Font buffer = null;
    while(true) {
    	if(parent == null) break;
      if(guard == 0) {
        if(!(parent instanceof JTextPane)) {
          parent = parent.getParent();
          continue;
        }
      }
      break;
    }
    if(guard == 0 && parent == null) {
      buffer = EquationTextPane.defaultFont;
    } else buffer = parent.getFont();
    return Toolkit.getDefaultToolkit().getFontMetrics(buffer).getAscent();
  }

  /**
   * Returns the point size of the nearest JTextPane ancestor's font, or 12 when there is none;
   * with guard nonzero, the direct parent's font is read.
   */
  protected int fontSize() {
    Container parent = getParent();
    int guard = EditablePanel.guard;
    boolean buffer = false;
    while(true) {
      if(parent == null) break;
      if(guard == 0) {
				buffer = parent instanceof JTextPane;
        if(guard != 0) break;
        if(!buffer) {
          parent = parent.getParent();
          continue;
        }
      }
      break;
    }
    if(guard == 0) {
      if(parent == null) return 12;
		}
    return parent.getFont().getSize();
  }

  public void addNotify() {
    super.addNotify();
    afterAddNotify();
  }

  /**
   * Empty hook called right after Swing's addNotify.
   */
  public void afterAddNotify() {
  }
}
