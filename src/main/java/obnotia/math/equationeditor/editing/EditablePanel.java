/*
 * White JPanel base for embedded equation pieces; it walks the Swing parent chain and the child
 * tree. findEquationContainer climbs to the nearest EquationEditorPane, which decides opacity.
 * requestEditorFocus climbs to the enclosing text pane and moves its caret past this panel, and
 * collectText gathers formula text depth-first. addMouseListener also registers an
 * EquationEditorPane listener on nested EquationTextPanes. The static guard is zero on the normal
 * path and switches these walks to short-circuit branches.
 */
package obnotia.math.equationeditor.editing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import obnotia.math.equationeditor.EquationEditorPane;


public class EditablePanel extends JPanel {

  /**
   * Shared by all instances and also read by TextPaneEditor, RedoAction and UndoAction; the
   * methods in this class copy it into a local variable on entry.
   */
  public static int guard = 0;

  public EditablePanel() {
    setBackground(Color.white);
  }

  /**
   * Returns the nearest EquationEditorPane ancestor, or null if there is none or guard is nonzero.
   * The walk starts at the parent, so the panel itself is never returned.
   */
  public EquationEditorPane findEquationContainer() {
    int guard = EditablePanel.guard;
    Container parent = this;
    while((parent = parent.getParent()) != null) {
      if(guard == 0 && parent instanceof EquationEditorPane) {
        return (EquationEditorPane)parent;
      }
    }
    return null;
  }

  /**
   * Opacity follows the enclosing EquationEditorPane's isRendering, so the panel must sit inside
   * such a pane whenever Swing asks.
   */
  public boolean isOpaque() {
    boolean rendering = findEquationContainer().isRendering();
    return rendering;
  }

  public String getPlaceholder() {
    return xorString("");
  }

  /**
   * With guard zero, an EquationTextPane contributes its formula text and an EditablePanel its
   * placeholder, and neither is descended into. Any other container concatenates its children's
   * text in order, and a non-container leaf gives an empty string.
   */
  protected String collectText(Component comp) {
    String result = "";
    int guard = EditablePanel.guard;
    if(guard == 0) {
      if(comp instanceof EquationTextPane) {
        result += ((EquationTextPane)comp).getFormulaText();
        return result;
      }
      if(comp instanceof EditablePanel) {
        result += ((EditablePanel)comp).getPlaceholder();
        return result;
      }
      if(!(comp instanceof Container)) {
        return result;
      }
    } else if(!(comp instanceof EquationTextPane)) {
      return result;
    }
    // With guard nonzero, only an EquationTextPane reaches this point, and the loop returns after
    // its first child.
    Component[] subComponents = ((Container)comp).getComponents();
    for(int i = 0; i < subComponents.length; i++) {
      result += collectText(subComponents[i]);
      if(guard != 0) {
        return result;
      }
    }
    return result;
  }

  /**
   * Empty in this class.
   */
  public void attachPane(JTextPane newPane) {
  }

  /**
   * With guard zero, it climbs to the first JTextPane ancestor and returns quietly if there is
   * none. It treats that ancestor as an EquationTextPane, puts the caret at the offset the pane
   * reports as this panel's end, shows the caret and grabs focus.
   */
  public void requestEditorFocus() {
    Container parent = getParent();
    int guard = EditablePanel.guard;
    while((parent != null) && guard == 0 && !(parent instanceof JTextPane)){

      parent = parent.getParent();
    }
    if(guard == 0) {
      if(parent == null) return;
      ((EquationTextPane)parent).setCaretPosition(
          ((EquationTextPane)parent).getEndOffsetOf(this));
      ((EquationTextPane)parent).getCaret().setVisible(true);
    }
   ((EquationTextPane)parent).grabFocus();
  }

  /**
   * Registers the listener on the panel itself first, then, for an EquationEditorPane listener, on
   * the nested EquationTextPanes, so clicks on embedded text reach the same listener.
   */
  public void addMouseListener(MouseListener l) {
    super.addMouseListener(l);
    registerMouseListeners(l, this);
  }

  void registerMouseListeners(MouseListener listener, Container container) {
    int guard = EditablePanel.guard;
    boolean instance = listener instanceof EquationEditorPane;
    if(guard == 0) {
      if(!instance) {
        return;
      }
      instance = false;
    }
    // With guard zero, instance has been reset to false, so the loop starts at index 0. Recursion
    // enters every child Container, including the EquationTextPanes just registered.
    for(int i = instance?1:0; i < container.getComponentCount(); i++) {
      boolean nested = container.getComponent(i) instanceof EquationTextPane;
      if(guard == 0) {
        if(nested) {
          container.getComponent(i).addMouseListener(listener);
        }
        nested = container.getComponent(i) instanceof Container;
      }
      if(nested) {
        registerMouseListeners(listener, (Container)container.getComponent(i));
      }
      if(guard != 0) {
        return;
      }
    }
  }

  /**
   * Uses the same index-mod-5 XOR scheme as the other classes but with its own five key
   * characters; empty input comes back unchanged.
   */
  private static String xorString(String input) {
    if (input.isEmpty()) return input;
    char[] encrypted = input.toCharArray();
    int length = encrypted.length;
    int i = 0;
    // the first character is decoded before the length is checked
    do {
switch (i % 5) {
case 0:
      encrypted[i] ^= '1';
break;
case 1:
      encrypted[i] ^= 'I';
break;
case 2:
      encrypted[i] ^= '\023';
break;
case 3:
      encrypted[i] ^= 'f';
break;
default:
      encrypted[i] ^= 'r';
}
        i++;
    } while(i < length);
    return new String(encrypted);
  }
}
