/*
 * Places an embedded Swing component inside styled text and sizes it from the component's
 * preferred size. Every inset is zero. The minimum width depends on the component's type, and the
 * height is left to ComponentView.
 */
package obnotia.math.equationeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.JTextPane;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;

import obnotia.math.equationeditor.editing.TextPaneEditor;

public class EquationComponentView extends ComponentView {
   
   private final EditorViewFactory editor;
   
   public EquationComponentView(EditorViewFactory newEditor, Element elem) {
      super(elem);
      editor = newEditor;
   }
   
   public void draw(Graphics g, Shape allocation) {}

   public short getTopInset() {
      return 0;
   }

   public short getLeftInset() {
      return 0;
   }

   public short getRightInset() {
      return 0;
   }

   public short getBottomInset() {
      return 0;
   }

   /**
    * Uses the preferred width or height, so the view never reports more room than the component
    * prefers along either axis.
    */
   public float getMaximumSpan(int axis) {
      Component c = getComponent();
      if(axis == X_AXIS) {
         return c.getPreferredSize().width;
      } else {
         return c.getPreferredSize().height;
      }
   }
   
   /**
    * Along X, a TextPaneEditor gets the wider of its two panes: main 120 and side 80 give 120. Any
    * other component gets 5 pixels over its preferred width. Y uses the superclass maximum span.
    */
   public float computeMinimumSpan(int axis) {
      Component c = getComponent();
      if(axis == X_AXIS) {
         if(c instanceof JTextPane) {
            return c.getPreferredSize().width+5;
         } else if(c instanceof TextPaneEditor) {
            return Math.max(((TextPaneEditor)c).mainPane.getPreferredSize().width, ((TextPaneEditor)c).sidePane.getPreferredSize().width);
         } else {
            return c.getPreferredSize().width+5;
         }
      } else {
         return super.getMaximumSpan(axis);
      }
   }
   
   /**
    * X is the component's preferred width; Y is left to ComponentView.
    */
   public float computePreferredSpan(int axis) {
      Component c = getComponent();
      if(axis == X_AXIS) {
         return c.getPreferredSize().width;
      } else {
         return super.getPreferredSpan(axis);
      }
   }

}
